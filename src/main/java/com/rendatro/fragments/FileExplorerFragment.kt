/*
 * Lets the user browse device storage folder by folder and act on the media files it finds. The
 * starting folder comes from the saved path in Settings, or the external storage root if none is
 * saved. setup builds a FolderAdapter over the sorted listing, and openFolder then swaps that
 * adapter's array in place and saves the new path. The nested adapter picks a row layout per entry
 * (folder, playable media, other file) and wires play, local playback and a queue/playlist popup.
 * While the view exists, the activity's auto-complete box is disabled and shows a label;
 * onDestroyView restores it.
 */
package com.rendatro.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v7.view.SupportMenuInflater
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.view.menu.MenuPopupHelper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.rendatro.R
import com.rendatro.core.Analytics
import com.rendatro.core.PlaylistManager
import com.rendatro.core.Settings
import com.rendatro.db.Media
import com.rendatro.events.QueueAddedEvent
import com.rendatro.utils.PlayUtil
import com.rendatro.utils.PlaylistUtil
import com.mobisys.android.autocompleteview.AutoCompleteView
import java.io.File
import lib.theme.Theme
import lib.thumbnail.Thumbnail
import lib.thumbnail.ThumbnailRetriever
import lib.utils.FileUtil
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class FileExplorerFragment : Fragment() {

    /**
     * Created in setup; openFolder and goUpFolder use it, so setup must run first.
     */
    lateinit var adapter: FolderAdapter
    /**
     * Kept across view recreation because the instance is retained; it is seeded from startFolder
     * only while still uninitialized.
     */
    lateinit var currentFolder: File
    /**
     * The limit where the back key stops climbing.
     */
    val rootFolder = Environment.getExternalStorageDirectory()
    /**
     * Evaluated once when the fragment is constructed, so later path changes in Settings do not
     * move an existing instance.
     */
    var startFolder = when {
        Settings.getLocalFileCurrentPath() == null -> Environment.getExternalStorageDirectory()
        else -> File(Settings.getLocalFileCurrentPath())
    }
    /**
     * Last visible row of the folder most recently left, used when climbing back up; only one
     * level is remembered, so each deeper open overwrites it.
     */
    var scrollPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        Settings.setWasInFileExplorer(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With the instance retained, fields such as currentFolder and scrollPosition survive a
        // configuration change.
        retainInstance = true
        // Prevents a recreated view from jumping back to startFolder.
        if (!this::currentFolder.isInitialized) {
            currentFolder = startFolder
        }
        Analytics.event(this.javaClass.simpleName)
        return inflater.inflate(R.layout.fragment_file_explorer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
        view.isFocusableInTouchMode = true
        view.requestFocus()
        // Consumes only a non-down back event (the release) and only when goUpFolder actually
        // moved; at rootFolder it returns false, so the activity handles back normally.
        view.setOnKeyListener { _, i, event -> event.action != KeyEvent.ACTION_DOWN && (i == KeyEvent.KEYCODE_BACK && goUpFolder(false)) }

        initAutoComplete()
    }

    fun setup() {
        if (!startFolder.exists()) {
            startFolder.mkdirs()
        }

        view!!.findViewById<TextView>(R.id.text_path).text = currentFolder.absolutePath
        // listFiles gives null if the path is not a readable directory; sortFiles and the adapter
        // accept null, and getItemCount then reports 0 rows.
        val files = currentFolder.listFiles()
        sortFiles(files)

        adapter = FolderAdapter(requireActivity(), files)
        // Stores the scroll position before leaving so goUpFolder can bring that row back into
        // view.
        adapter.onFolderOpen = Action1 {
            scrollPosition = (view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager)
                    .findLastVisibleItemPosition()
            openFolder(it)
        }
        view!!.findViewById<ImageButton>(R.id.button_back).setOnClickListener { goUpFolder(true) }

        // The SD card button stays visible only when FileUtil reports an SD path.
        val sdPath = FileUtil.getSDPath()
        if (sdPath != null) {
            view!!.findViewById<ImageButton>(R.id.button_sd).setOnClickListener { openFolder(sdPath) }
        } else {
            view!!.findViewById<ImageButton>(R.id.button_sd).visibility = View.GONE
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    /**
     * goAllUp true (toolbar button) may climb above rootFolder; false (back key) stops there. For
     * example, with the back key at rootFolder it returns false; with the button, it opens
     * rootFolder's parent.
     */
    fun goUpFolder(goAllUp: Boolean): Boolean {
        if (!goAllUp && rootFolder.absolutePath == currentFolder.absolutePath) {
            return false
        }
        // Null at the filesystem root; then the saved path is cleared and false is returned.
        val path = currentFolder.parentFile?.absolutePath
        Log.i("button_back", "$path")
        when {
            path != null -> {
                openFolder(path)
            view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager!!.scrollToPosition(scrollPosition)
            return true
            }
            else -> Settings.setLocalFileCurrentPath(null)
        }
        return false
    }

    /**
     * Reuses the existing adapter instead of building a new one, so the RecyclerView keeps its
     * layout manager; a null listing becomes an empty array.
     */
    fun openFolder(path: String) {
        view!!.findViewById<TextView>(R.id.text_path).text = path
        currentFolder = File(path)
        val files = currentFolder.listFiles()

        sortFiles(files)
        adapter.files = files ?: arrayOf()
        adapter.notifyDataSetChanged()

        // save current path
        Settings.setLocalFileCurrentPath(path)
    }

    /**
     * Sorts by name, then stably by isDirectory descending, so folders come first and each group
     * stays in name order. For example, [c, b.mp3, a] where a and c are folders ends as [a, c,
     * b.mp3]. Name comparison is case-sensitive, so "Zed" sorts before "apple".
     */
    fun sortFiles(files: Array<File>?) {
        if ((files?.size ?: 0) > 1) {
            files?.sortBy { it.name }
        }
        if ((files?.size ?: 0) > 1) {
            files?.sortByDescending { it.isDirectory }
        }
    }

    private var autoComplete: AutoCompleteView? = null
    private var subscriptions: CompositeSubscription? = null

    private fun initAutoComplete() {
        // Looked up in the activity rather than this fragment's view, so the box lives outside the
        // fragment.
        autoComplete = activity?.findViewById(R.id.auto_complete)
        autoComplete?.setText("browsing local files")
        autoComplete?.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes initAutoComplete so other screens get an empty, enabled box.
        autoComplete?.setText("")
        autoComplete?.isEnabled = true
    }


    /**
     * files may be null, in which case it shows no rows. onFolderOpen is the fragment's hook for
     * folder clicks.
     */
    class FolderAdapter(internal var activity: Activity, var files: Array<File>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var onFolderOpen: Action1<String>? = null

        override fun getItemCount() = files?.size ?: 0

        /**
         * viewType values come from getItemViewType: 0 folder, 1 playable media, anything else
         * another file.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View
            when (viewType) {
                0 -> { // folder
                    view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_folder, viewGroup, false)
                }
                1 -> {    // file media
                    view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_media_found, viewGroup, false)
                }
                else -> {
                    view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_file, viewGroup, false)
                }
            }
            // One ViewHolder class serves all three layouts; lookups for views missing from a
            // layout yield null.
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ViewHolder

            // Non-null here because getItemCount returns 0 when files is null, so no bind happens.
            val file = files!![position]

            when (getItemViewType(position)) {
                0 -> { // folder
                    holder.text_folder.text = file.name
                    holder.itemView.setOnClickListener { onFolderOpen?.call(file.absolutePath) }

                    holder.image_folder.setColorFilter(Theme.getThemeColor(activity, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN)
                    holder.text_folder.setTextColor(activity.getResources().getColor(R.color.black))
                }
                1 -> { // media file
                    // A fresh Media is built on every bind from the file's path and extension.
                    val media = createMedia(file)

                    // Placeholder shown until a thumbnail arrives; only an exact "mp4" extension
                    // gets the video icon.
                    holder.image_thumbnail.setImageResource(if (file.extension == "mp4") R.drawable.ic_videocam_black_24dp else R.drawable.ic_audiotrack_black_24dp)

                    if (media.isImage()) {
                        Thumbnail.loadRounded(media.thumbnail, R.drawable.ic_album_black_24dp, holder.image_thumbnail)
                    } else {
                        // The bitmap is fetched asynchronously, and post hands the result back to
                        // the view's thread before it touches the ImageView.
                        ThumbnailRetriever.requestBitmap(file.absolutePath).continueWith { task ->
                            if (task.result != null) {
                                holder.image_thumbnail.post {
                                    holder.image_thumbnail.setImageBitmap(task.result)
                                }
                            }
                        }
                    }

                    holder.text_title.text = file.name
                    holder.button_play.setOnClickListener { PlayUtil.openPickerAndPlay(activity, media, false) }

                    // The later SDK check overrides button_stream_by_phone's visibility, so only
                    // button_options' state here is final.
                    if (media.isImage()) {
                        holder.button_options.visibility = View.INVISIBLE
                        holder.button_stream_by_phone.visibility = View.INVISIBLE
                    } else {
                        holder.button_options.visibility = View.VISIBLE
                        holder.button_stream_by_phone.visibility = View.VISIBLE
                    }

                    holder.button_stream_by_phone.setImageResource(R.drawable.ic_phone_android_black_24dp)
                    holder.button_stream_by_phone.setOnClickListener {
                        PlayUtil.playLocally(activity, media)
                    }
                    // Hidden on KitKat (API 19) and older, shown otherwise.
                    holder.button_stream_by_phone.visibility = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) View.GONE else View.VISIBLE
                    holder.button_options.setOnClickListener { showItemMenu(it, media) }
                }

                2 -> {
                    holder.text_title.text = file.name
                }
            }
        }

        /**
         * MenuBuilder and MenuPopupHelper are restricted support-library classes, hence the lint
         * suppression; they allow a popup with forced icons.
         */
        @SuppressLint("RestrictedApi")
        private fun showItemMenu(view: View, media: Media) {
            val menuBuilder = MenuBuilder(view.context)
            val menuPopupHelper = MenuPopupHelper(view.context, menuBuilder, view)
            menuPopupHelper.setForceShowIcon(true)
            SupportMenuInflater(view.context).inflate(R.menu.menu_item_found, menuBuilder)

            // Hidden because each media row already has its own phone button.
            menuBuilder.findItem(R.id.action_play_phone).isVisible = false
            menuBuilder.setCallback(object : MenuBuilder.Callback {
                override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                    when (item.itemId) {
                        // Each queue action updates the queue through PlaylistUtil first and then
                        // posts QueueAddedEvent so subscribers can react.
                        R.id.action_queue_first -> {
                            PlaylistUtil.queueFirst(media)
                            EventBus.getDefault().post(QueueAddedEvent(media))
                        }
                        R.id.action_queue_next -> {
                            PlaylistUtil.queueNext(media)
                            EventBus.getDefault().post(QueueAddedEvent(media))
                        }
                        R.id.action_queue_last -> {
                            PlaylistUtil.queueLast(media)
                            EventBus.getDefault().post(QueueAddedEvent(media))
                        }
                        R.id.action_add_to_playlist -> PlaylistManager.showAddToPlaylist(activity, media)
                    }
                    // Reports every selection as handled, including ids not matched above.
                    return true
                }

                override fun onMenuModeChange(menu: MenuBuilder) {}

            })
            menuPopupHelper.show()
        }

        /**
         * Case-insensitive, so "Song.MP3" counts as playable; this decides view type 1.
         */
        fun isPlayable(file: File): Boolean {
            val ext = file.extension.toLowerCase()
            return ext == "mp4" || ext == "mp3" || ext == "mkv" || ext == "m4a" || ext == "m4v"
                    || ext == "jpg" || ext == "jpeg" || ext == "png"
        }

        /**
         * Maps the lowercase extension to a MIME type: m4v becomes video/mp4, jpeg becomes
         * image/jpg, and unknown extensions leave type null. For images, thumbnail is set to
         * media.id(), which onBindViewHolder passes to Thumbnail.loadRounded.
         */
        fun createMedia(file: File): Media {
            val ext = file.extension.toLowerCase()
            val media = Media()
            media.uri = file.absolutePath
            media.title = file.name
            media.type = when (ext) {
                "mp4" -> "video/mp4"
                "mp3" -> "audio/mp3"
                "m4a" -> "audio/m4a"
                "m4v" -> "video/mp4"
                "mkv" -> "video/x-matroska"
                "jpg" -> "image/jpg"
                "jpeg" -> "image/jpg"
                "png" -> "image/png"
                else -> null
            }
            if (media.isImage()) media.thumbnail = media.id()
            return media
        }

        /**
         * Directories are checked first, so a folder named "clip.mp4" still shows as a folder.
         */
        override fun getItemViewType(position: Int): Int {
            val file = files!![position]
            return when {
                file.isDirectory -> 0
                isPlayable(file) -> 1
                else -> 2   // unsupported file
            }
        }

        /**
         * Looks up every id regardless of which layout was inflated; binding reads only the fields
         * its view type uses.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // Media file
            var text_title = itemView.findViewById<TextView>(lib.videoview.R.id.text_title)
            var image_thumbnail = itemView.findViewById<ImageView>(lib.videoview.R.id.image_thumbnail)
            // Folder
            var image_folder = itemView.findViewById<ImageView>(R.id.image_folder)
            var text_folder = itemView.findViewById<TextView>(R.id.text_folder)
            var text_desc = itemView.findViewById<TextView>(R.id.text_desc)
            var button_play = itemView.findViewById<ImageButton>(R.id.button_play)
            var button_stream_by_phone = itemView.findViewById<ImageButton>(R.id.button_stream_by_phone)
            var button_options = itemView.findViewById<ImageButton>(R.id.button_options)
        }
    }
}
