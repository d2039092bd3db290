/*
 * Binds a list of Language objects to rows showing a flag, a language name and a region name. A
 * tap on a row passes that row's Language to the onSelected consumer.
 */
package lib.localization

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import io.reactivex.functions.Consumer

class LanguageRecyclerViewAdapter(private val languages: List<Language>) :
    RecyclerView.Adapter<LanguageRecyclerViewAdapter.ViewHolder>() {

    var onSelected: Consumer<Language>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = languages[position]
        // The image is cleared for flag 0 because a recycled row could still show the previous
        // row's flag.
        if (language.flag > 0) {
            holder.image_flag.setImageDrawable(holder.itemView.resources.getDrawable(language.flag))
        } else holder.image_flag.setImageDrawable(null)

        holder.text_language.text = language.lang
        // region is null for unknown codes, which leaves the text view empty.
        holder.text_region.text = language.region

        // onSelected is read at click time, not bind time, so it can be assigned after the rows
        // are bound.
        holder.itemView.setOnClickListener { onSelected?.accept(language) }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val text_language: TextView = mView.findViewById(R.id.text_language)
        val text_region: TextView = mView.findViewById(R.id.text_region)
        val image_flag: ImageView = mView.findViewById(R.id.image_flag)
    }
}
