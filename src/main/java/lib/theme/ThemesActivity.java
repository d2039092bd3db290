/*
 * Lists every Theme_<n> style as a tile colored with that style's primary color. When a tile is
 * tapped, the activity finishes with RESULT_OK and an intent that carries the tile's index under
 * "themeIndex" with the ACTION_CHANGING action. The activity does not store the choice itself;
 * whoever receives the result must do so.
 */
package lib.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lib.external.AutofitRecyclerView;

public class ThemesActivity extends AppCompatActivity {

    public final static int REQUEST_CODE = 9929;
    public final static String ACTION_CHANGING = "ACTION_CHANGING";


    AutofitRecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        recyclerView = (AutofitRecyclerView) findViewById(R.id.recycler_view);

        populateThemes();
    }

    void populateThemes() {
        List<Integer> colors = new ArrayList<>();
        // List position equals the theme number, which lets a tapped position map straight back to
        // Theme_<position>.
        for (int i=0;i<Theme.themeCount;i++) {
            int theme = Theme.getIdentifierFromTheme(this, "Theme_" + i);
            int color = Theme.getColorFromTheme(this, theme);
            colors.add(color);
        }

        MyAdapter adapter = new MyAdapter(colors);
        recyclerView.setAdapter(adapter);
    }

    void finishWithTheme(int tid) {
        Intent data = new Intent();
        // For example, tapping the fifth tile sends themeIndex 4, which Theme.getTheme resolves as
        // "Theme_4" once it is stored as the preference.
        data.putExtra("themeIndex", tid);
        data.setAction(ACTION_CHANGING);
        setResult(RESULT_OK, data);
        finish();
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<Integer> themes;

        public MyAdapter(List<Integer> t) {
            themes = t;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            int color = themes.get(position);

            viewHolder.itemView.setBackgroundColor(color);
            // The listener is set on every bind because recycled item views still carry the
            // previous position's listener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithTheme(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return themes==null?0:themes.size();
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
