/*
 * Shows the apps (channels) installed on the device reached through RokuUtil and lets the user
 * launch one. onCreateView clears the host activity's search box and inflates the layout.
 * onViewCreated makes sure there is a connection, then calls load. load asks the service for the
 * app list and installs an AppsAdapter on the main thread. Tapping a row launches that app behind
 * a progress dialog; on success, an EventBus event asks for navigation to the remote screen.
 */
package com.rendatro.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.connectsdk.core.AppInfo
import com.connectsdk.service.capability.Launcher
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.LaunchSession
import com.rendatro.R
import com.rendatro.events.NavigatingEvent
import com.mobisys.android.autocompleteview.AutoCompleteView
import kotlinx.android.synthetic.main.fragment_channels.*
import lib.thumbnail.Thumbnail
import org.greenrobot.eventbus.EventBus
import unnamed.RokuUtil

class ChannelsFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Clear the search field
        val inputSearch: AutoCompleteView? = activity?.findViewById(R.id.auto_complete) as AutoCompleteView
        // The search box belongs to the activity, not this fragment, so it is cleared before the
        // layout is inflated and a query from another screen does not carry over.
        inputSearch?.setText("")

        return inflater.inflate(R.layout.fragment_channels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When not connected, load runs only if the connect task's result is true, so a failed
        // connection leaves the list empty.
        if (!RokuUtil.isConnected()) {
            RokuUtil
                .connect(activity!!)
                .continueWith {
                    if (it.result) {
                        load()
                    }
                }
        } else {
            load()
        }
    }

    fun load() {

        // If getRokuService returns null, nothing is requested. The listener may be called off the
        // main thread, so the adapter is set inside runOnUiThread.
        RokuUtil.getRokuService()?.getAppList(object : Launcher.AppListListener {
            override fun onSuccess(apps: MutableList<AppInfo>?) {
                activity?.runOnUiThread {
                    // The reply can arrive after the fragment is detached or its view is
                    // destroyed; these guards skip the update in either case.
                    val act = activity ?: return@runOnUiThread
                    if (view == null) return@runOnUiThread
                    recycler_view?.adapter = AppsAdapter(act, apps)
                }
            }
            // Errors are ignored and the list stays as it was.
            override fun onError(error: ServiceCommandError?) { }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The activity is kept for the progress dialog and for reconnecting. apps may be null, and
     * getItemCount then reports 0 rows.
     */
    class AppsAdapter(var activity: Activity, var apps: MutableList<AppInfo>?)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_app, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ViewHolder
            val app = apps!![position]
            // The icon URL is built by the service from the app id. It is null when there is no
            // service, and is passed to Thumbnail.load together with a drawable.
            Thumbnail.load(RokuUtil.getRokuService()?.getAppIconUrl(app.id),
                R.drawable.ic_album_white_24dp, holder.image_thumbnail
            )

            holder.itemView.setOnClickListener {
                if (RokuUtil.isConnected()) {
                    launchApp(app)
                } else {
                    // launchApp is chained to the connect task, so it runs only after that task
                    // has completed.
                    RokuUtil.connect(activity).continueWith {
                        launchApp(app)
                    }
                }
            }

        }

        fun launchApp(appInfo: AppInfo) {
            // The same dialog is hidden in both listener callbacks, so it closes on success and on
            // error alike.
            val pr = ProgressDialog(activity)
            pr.setTitle("Launching ${appInfo.name} channel")
            pr.show()

            RokuUtil.getRokuService()?.launchApp(appInfo.id, object : Launcher.AppLaunchListener {
                override fun onSuccess(obj: LaunchSession?) {
                    pr.hide()
                    // Posting NavigatingEvent with nav_remote on the default bus lets its
                    // subscribers switch to the remote screen after a successful launch.
                    EventBus.getDefault().post(NavigatingEvent(R.id.nav_remote))
                }

                override fun onError(error: ServiceCommandError?) {
                    pr.hide()
                }
            })
        }


        override fun getItemCount(): Int {
            return apps?.size ?: 0
        }

        class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
            /**
             * The id comes from lib.videoview's R class, not from com.rendatro.R.
             */
            var image_thumbnail: ImageView = itemView.findViewById<View>(lib.videoview.R.id.image_thumbnail) as ImageView
        }
    }

}
