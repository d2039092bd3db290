/*
 * Stand-in for AutoCompleteView (com.mobisys.android.autocompleteview, mobisys' AutoCompleteView
 * library), which no registry serves, written from the app's callers (layouts place it; the app
 * sets its text, hint, focus and listeners like any AutoCompleteTextView's): an
 * AutoCompleteTextView whose suggestions are the RequestDispatcher's response (asked off the main
 * thread) turned into rows by the AutoCompleteResponseParser; a row shows its item's toString().
 */
package com.mobisys.android.autocompleteview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteView extends AutoCompleteTextView {

    public interface AutoCompleteResponseParser {
        ArrayList<? extends Object> parseAutoCompleteResponse(String response);
    }

    public interface RequestDispatcher {
        /** Called off the main thread. */
        String getResponse();
    }

    private AutoCompleteResponseParser parser;
    private RequestDispatcher requestDispatcher;

    public AutoCompleteView(Context context) {
        super(context);
    }

    public AutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParser(AutoCompleteResponseParser parser) {
        this.parser = parser;
        setSuggestionAdapter();
    }

    public void setRequestDispatcher(RequestDispatcher requestDispatcher) {
        this.requestDispatcher = requestDispatcher;
        setSuggestionAdapter();
    }

    private void setSuggestionAdapter() {
        if (!(getAdapter() instanceof SuggestionAdapter)) setAdapter(new SuggestionAdapter(getContext()));
    }

    /** Rows from the dispatcher and parser; none until both are set. */
    private class SuggestionAdapter extends ArrayAdapter<Object> {
        private List<Object> rows = new ArrayList<>();

        SuggestionAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Object> found = new ArrayList<>();
                    if (requestDispatcher != null && parser != null) {
                        ArrayList<?> parsed = parser.parseAutoCompleteResponse(requestDispatcher.getResponse());
                        if (parsed != null) found.addAll(parsed);
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    rows = (List<Object>) results.values;
                    if (results.count > 0) notifyDataSetChanged();
                    else notifyDataSetInvalidated();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return String.valueOf(resultValue);
                }
            };
        }
    }
}
