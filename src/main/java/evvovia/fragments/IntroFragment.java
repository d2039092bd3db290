/*
 * Shows the intro screen, whose image posts a NavigatingEvent for R.id.nav_local_files on the
 * default EventBus, and hides searchBar while its view exists, restoring it when the view is torn
 * down.
 */
package evvovia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendatro.R;
import com.rendatro.events.NavigatingEvent;

import org.greenrobot.eventbus.EventBus;

public class IntroFragment extends Fragment {

    public EditText searchBar;

    @BindView(R.id.image_roku)
    ImageView image_roku;

    public IntroFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_, container, false);
        ButterKnife.bind(this, view);

        // Clicks do not switch screens here; whatever subscribes to NavigatingEvent performs the
        // navigation.
        image_roku.setOnClickListener(v -> EventBus.getDefault().post( new NavigatingEvent(R.id.nav_local_files)));

        if (searchBar != null)
            searchBar.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the hide in onCreateView; the null check covers a searchBar that was never set.
        if (searchBar != null)
            searchBar.setVisibility(View.VISIBLE);
        super.onDestroyView();
    }

}
