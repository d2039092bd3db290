/*
 * Inflates activity_downloads and gives its list_downloads ListView a DownloadAdapter, which draws
 * every record from Download.getAll() with the item_download row layout; all of this happens in
 * onCreate.
 */
package lib.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Lists the download records, with each one's size and progress, as stored when the screen opens.
 */
public class DownloadsActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);

        ListView list = (ListView) findViewById(R.id.list_downloads);
        list.setAdapter(new DownloadAdapter(this, R.layout.item_download, Download.getAll()));
    }
}
