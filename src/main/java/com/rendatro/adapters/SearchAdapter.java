/*
 * Lists search results as rows showing a title and a URL, and tapping a row posts a
 * GoToBrowserEvent with that result's URL on the default EventBus. Results live in the public
 * SearchResults list, which starts empty and is read on every bind and every count.
 */
package com.rendatro.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.R;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.search.SearchItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable, so whoever changes it must notify the adapter, since nothing here
     * observes the list.
     */
    public List<SearchItem> SearchResults = new ArrayList<>();
    Activity activity;

    public SearchAdapter(Activity a) {
        activity = a;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        SearchItem item = SearchResults.get(position);
        holder.text_title.setText(item.title);
        holder.text_url.setText(item.url);

        // The item is captured on each bind, so a recycled row's listener always opens the result
        // the row currently shows.
        holder.itemView.setOnClickListener((view) -> openResult(item, view));

    }

    private static void openResult(SearchItem item, View view) {
        EventBus.getDefault().post(new GoToBrowserEvent(item.url, 3));
    }

    @Override
    public int getItemCount() {
        // The null check covers SearchResults being set to null from outside, which then shows no
        // rows.
        return (SearchResults == null) ? 0 : SearchResults.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(lib.videoview.R.id.text_title)
        TextView text_title;

        @BindView(R.id.text_url)
        TextView text_url;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
