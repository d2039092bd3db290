/*
 * Dialog that lists the hosts stored through BlockHost and, when given a url, offers to block that
 * url's host. Blocking adds the host both to ContentTypeRequester.EXCLUDE_HOSTS, the in-memory
 * set, and to BlockHost storage. Removing a row undoes both and refreshes the adapter. Without a
 * url, the block panel is hidden and only the list is shown.
 */
package com.rendatro.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.rendatro.R
import com.rendatro.db.BlockHost

import lib.mediafinder.ContentTypeRequester
import lib.utils.UriUtil
import lib.utils.Utils

@SuppressLint("ValidFragment")
class BlockHostsFragment(val url: String? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container:
    ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_block_hosts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (url != null) {
            // This parsed host string is what gets shown, stored and later removed from the
            // in-memory set.
            val host = UriUtil.parseHostWithProtocol(url)

            requireView().findViewById<TextView>(R.id.text_host).text = host
            requireView().findViewById<Button>(R.id.button_cancel).setOnClickListener {
                dismiss()
            }
            requireView().findViewById<Button>(R.id.button_block).setOnClickListener {
                ContentTypeRequester.EXCLUDE_HOSTS.add(host)
                BlockHost.add(host)
                Utils.toast(context, "blocked: $host")
                dismiss()
            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_block).visibility = View.GONE
        }

        // The list is read once when the view is created; blocking a host dismisses the dialog
        // rather than adding a row.
        val blockHosts = BlockHost.getAll()
        requireView().findViewById<ListView>(R.id.list_view).adapter =
                BlockHostAdapter(getActivity()!!, R.layout.item_simple_removable, blockHosts)


    }

    private class BlockHostAdapter(context: Context, resource: Int, var hosts:
    MutableList<BlockHost>) : ArrayAdapter<BlockHost>(context, resource, hosts) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.item_simple_removable, parent, false)
            val host = getItem(position)!!

            view.findViewById<TextView>(lib.videoview.R.id.text_title).text = host.host
            view.findViewById<View>(R.id.button_remove).setOnClickListener {
                // Deletes the stored record and drops it from hosts, which is the same list the
                // adapter was built on. It then removes the host string from the in-memory set and
                // redraws.
                host.delete()

                hosts.remove(host)

                // remove from immediate list
                ContentTypeRequester.EXCLUDE_HOSTS.remove(host.host)

                notifyDataSetChanged()
            }
            return view
        }
    }
}
