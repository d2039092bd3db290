/*
 * What the Kotlin Android Extensions compiler plugin would have generated for
 * res/layout/fragment_playing.xml (kotlinx.android.synthetic.main.fragment_playing.*): no plugin
 * makes these under Kotlin 2.x, so they are written out as plain extension properties that look
 * each view up in the fragment's view. Only the views PlayingFragment uses.
 */
package kotlinx.android.synthetic.main.fragment_playing

import android.support.v4.app.Fragment
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import lib.player.R

/**
 * Each of these throws when the fragment has no view, where the plugin's accessors give null.
 */
val Fragment.image_thumbnail: ImageView get() = view!!.findViewById(R.id.image_thumbnail)
val Fragment.text_title: TextView get() = view!!.findViewById(R.id.text_title)
val Fragment.text_position: TextView get() = view!!.findViewById(R.id.text_position)
val Fragment.text_duration: TextView get() = view!!.findViewById(R.id.text_duration)
val Fragment.seek_bar: SeekBar get() = view!!.findViewById(R.id.seek_bar)
val Fragment.button_play: ImageButton get() = view!!.findViewById(R.id.button_play)
val Fragment.button_pause: ImageButton get() = view!!.findViewById(R.id.button_pause)
val Fragment.button_rew: ImageButton get() = view!!.findViewById(R.id.button_rew)
val Fragment.button_ff: ImageButton get() = view!!.findViewById(R.id.button_ff)
val Fragment.button_back: ImageButton get() = view!!.findViewById(R.id.button_back)
val Fragment.button_next: ImageButton get() = view!!.findViewById(R.id.button_next)
val Fragment.button_stream_phone: ImageButton get() = view!!.findViewById(R.id.button_stream_phone)
val Fragment.button_subtitle: ImageButton get() = view!!.findViewById(R.id.button_subtitle)
val Fragment.button_volume_down: ImageButton get() = view!!.findViewById(R.id.button_volume_down)
val Fragment.button_volume_up: ImageButton get() = view!!.findViewById(R.id.button_volume_up)
