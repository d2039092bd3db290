/*
 * Runs one query against two search providers at once and lists the combined results. newInstance
 * stores the query in the arguments, and onCreateView sets up the adapter and starts the search.
 * Results are added to the adapter as they arrive but shown only when the stream ends. An empty
 * result set opens a site search in the browser instead.
 */
package com.rendatro.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.adapters.SearchAdapter;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.search.Fmovies;
import com.rendatro.search.SearchItem;
import com.rendatro.search._123Movies;

import lib.features.R;
import lib.utils.SmoothProgress.SmoothProgressStartEvent;
import lib.utils.SmoothProgress.SmoothProgressStopEvent;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchBarFragment extends Fragment {
    SearchAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * The query travels in the arguments bundle so it is available again if the framework
     * recreates the fragment.
     */
    public static SearchBarFragment newInstance(String query) {
        SearchBarFragment fragment = new SearchBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.rendatro.R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        // Created before the search starts, since addResult writes into it.
        adapter = new SearchAdapter(getActivity());
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_view.setAdapter(adapter);

        search(getArguments().getString("query"));

        return view;
    }

    void search(String query) {
        EventBus.getDefault().post(new SmoothProgressStartEvent());
        Fmovies fmovies = new Fmovies();
        _123Movies _123movies = new _123Movies();
        // Results from both providers interleave as they arrive, and an error from either ends the
        // merged stream. Work is subscribed on the io scheduler and items are delivered on the
        // main thread; items are dropped if the main thread falls behind.
        fmovies.search(query)
                .mergeWith(_123movies.search(query))
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addResult, throwable -> {
                    onSearchError(throwable);
                    onSearchComplete(query);
                }, () -> onSearchComplete(query));
    }

    /**
     * Errors are swallowed here; the subscriber still runs onSearchComplete so the progress
     * indicator is stopped after a failure.
     */
    private static void onSearchError(Throwable throwable) {
    }

    /**
     * Only collects the item; the adapter is refreshed once, in onSearchComplete.
     */
    private void addResult(SearchItem item) {
        adapter.SearchResults.add(item);
    }

    private void onSearchComplete(String query) {
        if (adapter.SearchResults.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // With no results, falls back to a web search for the encoded query.
            EventBus.getDefault().post(new GoToBrowserEvent(BrowserFragment.getSiteSearchQuery(query), 3));
        }

        // Runs after both the success and the fallback branch, so the indicator started in search
        // always stops.
        EventBus.getDefault().post(new SmoothProgressStopEvent());
    }

}
