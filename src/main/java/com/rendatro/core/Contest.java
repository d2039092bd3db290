/*
 * Shows a contest dialog and a leaderboard of invite counts. show decides whether ContestFragment
 * appears. From that dialog the user can open the invite flow, open TopUsersFragment, or opt out
 * through a checkbox stored in shared preferences. TopUsersFragment loads all invites from the
 * server, counts them per user key and ranks the counts with sortByCount. It then fills a list on
 * the UI thread, marks the current user's row, and reveals a button when that user is in the top
 * three.
 */
package com.rendatro.core;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Task;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.db.User;
import com.rendatro.fragments.InviteFragment;
import com.rendatro.web_api.AppApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.thumbnail.Thumbnail;

public class Contest {

    /**
     * This flag is static, so it resets only when the process restarts. It stops a second
     * automatic showing in the same run.
     */
    static boolean shownThisRun;
    final static String PREF_SHOULD_SHOW = "contest_should_show";

    public static boolean shouldShow() {
        return PreferenceManager.getDefaultSharedPreferences(App.Context())
                .getBoolean(PREF_SHOULD_SHOW, true);
    }

    /**
     * commit() writes synchronously, so the new value is stored before this method returns.
     */
    public static void setShouldShow(boolean val) {
        PreferenceManager.getDefaultSharedPreferences(App.Context())
                .edit()
                .putBoolean(PREF_SHOULD_SHOW, val)
                .commit();
    }

    public static void show(Activity activity, boolean force) {
        if (App.AppOptions.contestEndDate == null)
            return;

        // A forced call skips these checks but still needs an end date. An unforced call also
        // needs the preference on, no earlier showing this run, contestShow set and at least 6 app
        // opens; with 5 opens nothing shows.
        if (!force && (!shouldShow() || shownThisRun || !App.AppOptions.contestShow || Settings.getAppOpenCount() < 6))
            return;

        shownThisRun = true;
        final ContestFragment contest = new ContestFragment();
        contest.show(((AppCompatActivity) activity)
                .getSupportFragmentManager(), contest.getClass().getSimpleName());
    }

    public static class ContestFragment extends DialogFragment {

        public ContestFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_contest, container, false);

            TextView textView = (TextView) view.findViewById(R.id.text);

            textView.setText(textView.getText().toString() + App.AppOptions.contestEndDate);

            view.findViewById(R.id.button_invite).setOnClickListener(this::onInviteClicked);
            view.findViewById(R.id.button_top).setOnClickListener(this::onTopClicked);
            view.findViewById(R.id.check).setOnClickListener(Contest.ContestFragment::onCheckToggled);

            ImageView imageView1 = (ImageView) view.findViewById(R.id.imageView);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            Thumbnail.loadRounded("http://media.example/img/contest-prize-1.jpg", R.drawable.ic_earth, imageView1);
            Thumbnail.loadRounded("http://media.example/img/contest-prize-2.jpg", R.drawable.ic_earth, imageView2);

            Analytics.event(this.getClass().getSimpleName());
            return view;
        }

        private void onInviteClicked(View view) {
            InviteFragment.openInviteIntent(getActivity());
        }

        private void onTopClicked(View view) {
            final TopUsersFragment topUsersFragment = new TopUsersFragment();
            topUsersFragment.show(getActivity().getSupportFragmentManager(), topUsersFragment.getClass().getSimpleName());
        }

        private static void onCheckToggled(View view) {
            final CheckBox checkBox = (CheckBox) view;
            // A checked box turns automatic showing off, and an unchecked one turns it back on.
            setShouldShow(!checkBox.isChecked());
        }
    }

    /**
     * Orders entries by value, highest first, with ties broken by key in descending order. Values
     * are sorted in descending order. For each value, the first remaining key (keys are also
     * sorted descending) that holds that value is taken and removed, so each key is used once.
     * Example: {a=1, b=3, c=3} gives keys [c, b, a] and values [3, 3, 1], which yields {c=3, b=3,
     * a=1}. Keys must be Comparable at runtime for the key sort to work, and the cost grows
     * quadratically with the map size.
     */
    static <K, V extends Comparable<? super V>> LinkedHashMap<K, V> sortByCount(HashMap<K, V> map) {
        List<K> keys = new ArrayList<>(map.keySet());
        List<V> values = new ArrayList<>(map.values());
        Collections.sort(keys, Collections.reverseOrder());
        Collections.sort(values, Collections.reverseOrder());

        LinkedHashMap<K, V> sortedMap = new LinkedHashMap<>();
        for (V val : values) {
            Iterator<K> keyIt = keys.iterator();
            while (keyIt.hasNext()) {
                K key = keyIt.next();
                if (map.get(key).equals(val)) {
                    keyIt.remove();
                    sortedMap.put(key, val);
                    break;
                }
            }
        }
        return sortedMap;
    }

    public static class TopUsersFragment extends DialogFragment {

        /**
         * Starts empty, so the list shows no rows before loading finishes. Once loaded, it holds
         * the LinkedHashMap from countInvites, whose iteration order is the ranking that
         * getEntryAt and setupWinnerButton depend on.
         */
        HashMap<String, Integer> inviteCounts = new HashMap<>();

        public TopUsersFragment() {

        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_contest_top_users, container, false);
            TextView tv = (TextView) view.findViewById(R.id.text_key);
            tv.setText("your user key: " + User.getInstance().key);

            final ListView listView = (ListView) view.findViewById(lib.videoview.R.id.list_view);
            // The invites are counted in the first continuation. The list is built in the second,
            // which runs on the UI thread because it touches views.
            AppApi.getAllInvites().continueWith(this::computeInviteCounts)
                    .continueWith((task) -> populateList(view, listView, inflater, container, task),
                            Task.UI_THREAD_EXECUTOR);

            Analytics.event(this.getClass().getSimpleName());
            return view;
        }

        private HashMap computeInviteCounts(Task<List<Invite>> t) throws Exception {
            // Stores the counts in the field as well as returning them, because the adapter reads
            // the field directly.
            inviteCounts = countInvites(t.getResult());
            return inviteCounts;
        }

        private Object populateList(View rootView, final ListView view, final LayoutInflater inflater,
                                    final ViewGroup container, Task<HashMap> t) throws Exception {
            if (t.getResult() == null)
                return null;

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1) {
                @Override
                public @NonNull
                View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // Each row is inflated fresh from the entry at its position; convertView is
                    // never reused.
                    View tv = inflater.inflate(android.R.layout.simple_list_item_1, container, false);
                    Map.Entry<String, Integer> item = getEntryAt(position);

                    TextView text = (TextView) tv.findViewById(android.R.id.text1);
                    text.setText(String.format("%s invited %s users", item.getKey(), item.getValue()));

                    if (item.getKey().equals(User.getInstance().key)) {
                        tv.setBackgroundColor(getResources().getColor(R.color.holo_green_dark));
                        text.setText("(you) " + text.getText());
                    }
                    return tv;
                }

                @Override
                public int getCount() {
                    // The row count comes from inviteCounts, not from items added to the adapter,
                    // which stays empty.
                    return inviteCounts.size();
                }
            };

            setupWinnerButton(getActivity(), rootView);
            view.setAdapter(adapter);
            return null;
        }

        void setupWinnerButton(Activity activity, View view) {
            final Button button = (Button) view.findViewById(R.id.button);
            button.setVisibility(View.GONE);
            if (App.AppOptions.contestEndDate == null || !App.AppOptions.contestShowWinners) {
                return;
            }

            // show winner button if user is among the top three.
            int i = 0;
            for (Map.Entry<String, Integer> map : inviteCounts.entrySet()) {
                if (i++ > 2)
                    break;
                if (map.getKey().equals(User.getInstance().key)) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(Contest.TopUsersFragment::ignore);
                    break;
                }
            }
        }

        /**
         * Walks the ordered entries up to the given index, so each lookup takes linear time. An
         * index past the end gives null.
         */
        Map.Entry<String, Integer> getEntryAt(int position) {
            int i = 0;
            for (Map.Entry<String, Integer> map : inviteCounts.entrySet()) {
                if (i++ == position)
                    return map;
            }
            return null;
        }

        /**
         * Counts invites per key and then ranks them: keys [x, y, x] give x=2, y=1. A null list
         * gives an empty map. The returned value is typed as HashMap but is a LinkedHashMap in
         * ranked order.
         */
        HashMap<String, Integer> countInvites(List<Invite> invites) {
            final HashMap<String, Integer> hashMap = new HashMap<>();

            if (invites == null)
                return hashMap;

            for (Invite invite : invites) {
                if (!hashMap.containsKey(invite.key))
                    hashMap.put(invite.key, 0);

                int count = hashMap.get(invite.key);
                hashMap.put(invite.key, ++count);
            }
            LinkedHashMap<String, Integer> sorted = sortByCount(hashMap);
            return sorted;
        }

        private static void ignore(View v) {

        }
    }
}
