/*
 * Renders Download records as list rows showing the file name, size, a progress bar and a
 * percentage, and lets the remove button drop a record from the backing list.
 */
package lib.downloader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import lib.utils.Utils;

public class DownloadAdapter extends ArrayAdapter<Download>
{
    Context context;
    List<Download> items;

    public DownloadAdapter(Context context, int resource, List<Download> items)
    {
        super(context, resource, items);

        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context passed in must be an Activity because of this cast, and each call inflates a
        // new row rather than reusing convertView.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View view = inflater.inflate(R.layout.item_download, parent, false);
        TextView txtTitle = (TextView)view.findViewById(R.id.text_title);
        ImageButton btnRemove = (ImageButton)view.findViewById(R.id.button_remove);
        ProgressBar progress = (ProgressBar)view.findViewById(R.id.progress);
        TextView txtSize = (TextView)view.findViewById(R.id.text_size);
        TextView txtPercent = (TextView)view.findViewById(R.id.text_percentage);

        final Download download=items.get(position);

        view.setTag(download.url);
        txtTitle.setText(new File(download.filePath).getName());
        btnRemove.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the in-memory list changes; the database record and the file stay.
                items.remove(download);
                notifyDataSetChanged();
            }
        });

        // The cast truncates, so 25.9 shows as 25, while the text below prints the full double,
        // for example "25.9%".
        progress.setProgress( (int)download.getPercentage());
        txtSize.setText(Utils.formatSize(download.bytesTotal));
        txtPercent.setText(download.getPercentage() + "%");

        return view;
    }
}
