/*
 * Implements a remote-control screen that forwards button taps and hardware key presses to the
 * service held by RokuUtil. Buttons are wired in bind() once the view exists, and each one either
 * sends its command at once or connects first and sends it in the continuation. Key presses arrive
 * as OnKeyDown events over EventBus, which is subscribed only between onViewCreated and
 * onDestroyView, and are sent as single characters. Failed button commands raise a connection
 * alert through the activity, and the screen is held in portrait while resumed.
 */
package com.rendatro.fragments

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import com.rendatro.R
import com.rendatro.events.NavigatingEvent
import com.rendatro.events.OnKeyDown
import com.mobisys.android.autocompleteview.AutoCompleteView

import lib.utils.KeyboardUtil
import lib.utils.Utils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.RokuUtil

class RemoteFragment : Fragment() {
	/**
	 * Passed to Utils.vibrate by every send method except send_keypress.
	 */
	val VIBRATE_DURATION: Long = 10

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Clears the activity's shared auto-complete field each time this view is built; the
		// non-null cast requires the activity layout to contain R.id.auto_complete.
		val autoCompleteView = activity?.findViewById<View>(R.id.auto_complete) as AutoCompleteView
		autoCompleteView.setText("")
		return inflater.inflate(R.layout.fragment_remote, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Starts connecting early so later taps usually find RokuUtil already connected. bind()
		// must follow super.onViewCreated because it relies on requireView().
		if (!RokuUtil.isConnected)
			RokuUtil.connect(activity!!)
		bind()
		EventBus.getDefault().register(this)
	}

	override fun onDestroyView() {
		// Pairs with the register call in onViewCreated; EventBus rejects registering the same
		// subscriber twice, so a rebuilt view needs this unregister first.
		EventBus.getDefault().unregister(this)
		super.onDestroyView()
	}

	/**
	 * Every key other than back and delete becomes a character keypress. For example, pressing A
	 * gives unicodeChar 97, which is sent as 'a'.
	 */
	@Subscribe
	fun onEvent(event: OnKeyDown) {
		// back
		if (event.keyCode == 4)
			return

		// delete key triggers instant replay
		if (event.keyCode == 67) {
			sendInstantReply()
			return
		}

		val keyChar = event.keyEvent.unicodeChar.toChar()
		if (RokuUtil.isConnected) {
			send_keypress(keyChar)
		} else {
			// When disconnected, the character is captured before connecting, so the continuation
			// sends the key that was pressed even if it runs later.
			RokuUtil.connect(activity!!).continueWith {
				send_keypress(keyChar)
			}
		}
	}

	/**
	 * Both callbacks are empty and nothing vibrates, so a keypress, unlike a button command, gives
	 * no feedback on success or failure.
	 */
	fun send_keypress(c: Char) {
		// The safe call means nothing is sent while rokuService is null, even if isConnected was
		// true.
		RokuUtil.rokuService?.keyPress(c, object : ResponseListener<Any?> {
			override fun onError(error: ServiceCommandError?) {
			}

			override fun onSuccess(res: Any?) {
			}
		})
	}

	/**
	 * A single shared listener with no fragment reference; navigation is left to whichever
	 * subscriber handles NavigatingEvent.
	 */
	private object NavigateChannelsListener : View.OnClickListener {
		override fun onClick(view: View) {
			EventBus.getDefault().post(NavigatingEvent(R.id.nav_channels))
		}
	}

	/**
	 * Every button except channels and keyboard follows the same rule: send if
	 * RokuUtil.isConnected, otherwise call connect and send from its continuation.
	 */
	fun bind() {
		requireView().findViewById<ImageButton>(R.id.button_channels).setOnClickListener(NavigateChannelsListener)
		requireView().findViewById<ImageButton>(R.id.button_keyboard).setOnClickListener {
			// Focus is taken off the shared search field before the soft keyboard is shown.
			val autoCompleteView = activity?.findViewById<View>(R.id.auto_complete) as AutoCompleteView
			autoCompleteView.clearFocus()
			KeyboardUtil.show(activity);
		}
		requireView().findViewById<ImageButton>(R.id.button_back).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendBack()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendBack()
				}

			}
		}
		requireView().findViewById<ImageButton>(R.id.button_home).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendHome()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendHome()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_ok).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendOk()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendOk()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_left).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendLeft()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendLeft()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_up).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendUp()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendUp()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_right).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendRight()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendRight()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_down).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendDown()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendDown()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_instant_reply).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendInstantReply()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendInstantReply()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_info).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendInfo()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendInfo()
				}
			}
		}
		requireView().findViewById<ImageButton>(R.id.button_rewind).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendRewind()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendRewind()
				}

			}
		}
		requireView().findViewById<ImageButton>(R.id.button_play_pause).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendPause()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendPause()
				}

			}
		}
		requireView().findViewById<ImageButton>(R.id.button_forward).setOnClickListener {
			if (RokuUtil.isConnected) {
				sendFastForward()
			} else {
				RokuUtil.connect(activity!!).continueWith {
					sendFastForward()
				}

			}
		}
	}

	/**
	 * In all send methods, the vibration runs right after the command is issued rather than inside
	 * a callback, so it fires whether or not the command later fails; only onError shows an alert.
	 */
	private fun sendInfo() {
		RokuUtil.rokuService?.info(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendInstantReply() {
		RokuUtil.rokuService?.instantReplay(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendFastForward() {
		RokuUtil.rokuService?.fastForward(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendPause() {
		RokuUtil.rokuService?.pause(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendRewind() {
		RokuUtil.rokuService?.rewind(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendDown() {
		RokuUtil.rokuService?.down(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendRight() {
		RokuUtil.rokuService?.right(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendUp() {
		RokuUtil.rokuService?.up(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendLeft() {
		RokuUtil.rokuService?.left(object : ResponseListener<Any> {
			override fun onSuccess(response: Any) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendOk() {
		RokuUtil.rokuService?.ok(object : ResponseListener<Any> {
			override fun onSuccess(response: Any?) {
			}

			override fun onError(error: ServiceCommandError) {
				alertError()
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendHome() {
		RokuUtil.rokuService?.home(object : ResponseListener<Any> {
			override fun onError(error: ServiceCommandError?) {
				alertError()
			}

			override fun onSuccess(response: Any?) {
			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	private fun sendBack() {
		RokuUtil.rokuService?.back(object : ResponseListener<Any> {
			override fun onError(error: ServiceCommandError?) {
				alertError()
			}

			override fun onSuccess(res: Any?) {

			}
		})
		Utils.vibrate(context, VIBRATE_DURATION)
	}

	/**
	 * Skips the alert when the fragment has no activity, for instance when a response arrives
	 * after it was detached.
	 */
	fun alertError() {
		if (activity != null)
			RokuUtil.alertConnectionError(activity!!)
	}

	override fun onResume() {
		super.onResume()
		// Locks the activity to portrait only while this screen is resumed.
		activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
	}

	override fun onPause() {
		super.onPause()
		// Restores sensor-driven rotation so other screens are not left locked in portrait.
		activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
	}
}
