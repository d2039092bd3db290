/*
 * Lists local images with jpg, jpeg or png extensions as they stream in from Mediastore. load
 * binds an adapter over an empty list and then subscribes to the image observable. Each item
 * passes through ImageTypeMapper, which fills in a missing MIME type, and is then appended on the
 * main thread. Tapping a photo hands it to PlayUtil.openPickerAndPlay.
 */
package com.rendatro.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.rendatro.R
import com.rendatro.db.Media
import com.rendatro.utils.PlayUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_photos.*
import lib.Mediastore
import lib.imedia.IMedia
import lib.thumbnail.Thumbnail
import lib.utils.UriUtil
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class LocalPhotosFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_photos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        load()
    }

    fun load() {
        // The adapter holds this same list instance, so items added later in the subscriber become
        // visible once the adapter is notified.
        val photos = ArrayList<Media>() // local list to update
        val adapter = PhotosRecyclerViewAdapter(photos)
        adapter.onItemClick = Consumer { photo ->
            PlayUtil.openPickerAndPlay(activity!!, photo, false)
        }

        recycler_view.adapter = adapter

        // onBackpressureDrop discards items whenever the downstream falls behind, so not every
        // matching image is guaranteed to reach the list.
        Mediastore.createImageObservable(context, Media::class.java, arrayOf("jpg", "jpeg", "png"))
            .onBackpressureDrop()
            .map(ImageTypeMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                photos.add(it as Media)
                // The position is that of the item just appended. For example, after the first add
                // the size is 1, so position 0 is notified.
                recycler_view?.adapter?.notifyItemChanged(photos.size - 1)
            }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object ImageTypeMapper: Func1<IMedia?, IMedia?> {
        override fun call(o: IMedia?): IMedia? {
            return ensureImageType(o)
        }

        fun ensureImageType(media: IMedia?): IMedia? {
            // derive the MIME type from the file extension if it is missing
            if (media != null && media.type() == null) {
                // Only a null type is replaced. The new type is "image/" followed by whatever
                // UriUtil.getFileExtension returns for the media id.
                media.type("image/" + UriUtil.getFileExtension(media.id()))
            }

            return media
        }
    }

    class PhotosRecyclerViewAdapter(val photos: List<Media>)
            : RecyclerView.Adapter<PhotosRecyclerViewAdapter.ViewHolder>() {

        /**
         * Stays null until load assigns it; while it is null, taps on a row do nothing.
         */
        var onItemClick: Consumer<Media>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val b = photos[position]
            // The media id itself is passed to Thumbnail.loadRounded as the image source.
            Thumbnail.loadRounded(b.id(), R.drawable.ic_album_white_24dp, holder.image_thumbnail)

            holder.itemView.setOnClickListener {
                Log.d("aaaaaaaaa", "click")
                onItemClick?.accept(b)
            }
        }

        override fun getItemCount(): Int {
            return photos.size
        }

        inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
            val image_thumbnail: ImageView = mView.findViewById(R.id.image_thumbnail)
        }
    }
}
