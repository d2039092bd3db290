/*
 * Turns a list of strings into RecyclerView rows. Each row is inflated from the support spinner
 * dropdown layout, and its string is written into the text1 view. The list given to the
 * constructor is kept by reference, so each bind reads the list's current contents at that
 * position.
 */
package com.rendatro.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BrowserAutoCompleteAdapter extends RecyclerView.Adapter<BrowserAutoCompleteAdapter.viewHolder> {
    public Action1<String> onSelected;
    /**
     * The empty list here is replaced by the constructor argument. A null argument is tolerated by
     * getItemCount, which then reports zero rows.
     */
    List<String> items = new ArrayList<>();

    public BrowserAutoCompleteAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);

        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        holder.text1.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        return items == null ? 0 : items.size();
    }

    public final class viewHolder extends RecyclerView.ViewHolder {
        @BindView(android.R.id.text1)
        TextView text1;

        public viewHolder(View itemView) {
            super(itemView);
            // Binding expects android.R.id.text1 inside the inflated row layout; if that layout
            // lacks it, binding throws.
            ButterKnife.bind(this, itemView);
        }
    }

}
