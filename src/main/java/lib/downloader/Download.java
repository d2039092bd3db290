/*
 * SugarORM record for one download, keyed by a unique file path, holding the source url, byte
 * counts and request headers stored as JSON. Static queries classify rows as pending or complete
 * by comparing bytesWritten with bytesTotal, and createTableIfNotExists builds the table with a
 * single delayed retry before adding the headers column.
 */
package lib.downloader;

import android.content.Context;
import android.util.Log;

import bolts.Task;

import com.orm.SugarDb;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.List;

@Table
public class Download  extends SugarRecord
{
    /**
     * Counts table-creation failures; only a value of exactly 1 after a call schedules the retry.
     */
    static @Ignore int tableCreateAttempts = 0;
    static final String TAG = Download.class.getSimpleName() ;

    @Unique
    public String filePath;

    public String url;
    public long bytesTotal;
    public long bytesWritten;

    public  String headers;

    public Download() { }

    /**
     * Returns 0 when the total is unknown (0); otherwise, for example, 50 of 200 bytes gives 25.0.
     */
    public double getPercentage()
    {
        if(bytesTotal==0) return 0;
        return  (bytesWritten * 1.0f / bytesTotal * 100);
    }

    /**
     * Matches on the FILE_PATH column and returns the first match, or null.
     */
    public static Download get(String destFilePath)
    {
        return Select.from(Download.class)
        .where("FILE_PATH = ?", new String[]{destFilePath})
        .first();
    }

    /**
     * Pending means fewer bytes written than the total, or a total of 0; getAllComplete matches
     * equal, non-zero counts.
     */
    public static List<Download> getAllPending()
    {
        return Download.find(Download.class, "BYTES_WRITTEN < BYTES_TOTAL OR 0 = BYTES_TOTAL");
    }

    public  static  List<Download> getAllComplete()
    {
        return Download.find(Download.class, "BYTES_WRITTEN = BYTES_TOTAL AND 0 <> BYTES_TOTAL" );
    }

    public  static  List<Download> getAll()
    {
        return Select.from(Download.class).list();
    }

    public static  boolean exists(String url)
    {
        List<Download> items = Download.find(Download.class, "url = ?", url);
        return !items.isEmpty();
    }

    public  static  void delete(String url)
    {
        Download.deleteAll( Download.class, "url = ? ", url);
    }

    public  static boolean isComplete(String url)
    {
        List<Download> items = Download.find(Download.class, "url = ? and BYTES_WRITTEN = BYTES_TOTAL and 0 <> BYTES_TOTAL", url);
        return ( !items.isEmpty());
    }

    /**
     * A first failure schedules one retry after 5000 ms and skips the ALTER; when that retry
     * succeeds, or fails again (count 3), the ALTER runs. Its error, such as an already existing
     * column, is ignored.
     */
    public   static void createTableIfNotExists(Context context)
    {
        SugarDb db = new SugarDb(context);
        try
        {
            String query = "CREATE TABLE IF NOT EXISTS DOWNLOAD( ID INTEGER PRIMARY KEY AUTOINCREMENT, FILE_PATH TEXT UNIQUE, URL TEXT NOT NULL,  BYTES_TOTAL INTEGER , BYTES_WRITTEN INTEGER );";
            db.getDB().execSQL(query);
            Log.i(TAG, "createTableIfNotExists" );
        }
        catch (Exception e)
        {
            Log.e(TAG, "createTableIfNotExists: " + e.getMessage());
            tableCreateAttempts ++;
            e.printStackTrace();
        }

        if(tableCreateAttempts == 1)
        {
            tableCreateAttempts ++;
            Task.delay(5000).continueWith (task ->  retryCreateTable(context, task)) ;
        }
        else
        {
            try
            {
                db.getDB().execSQL("ALTER TABLE DOWNLOAD ADD COLUMN HEADERS TEXT");
            }
            catch (Exception e)
            {
            }
        }
    }

    private static Object retryCreateTable(Context context, Task task) throws Exception
    {
        createTableIfNotExists(context);
        return  null;
    }
}
