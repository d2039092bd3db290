/*
 * Stores per-video playback positions in a Sugar ORM table and mirrors them in the static
 * positionsMap. getPositions loads the map from every row on first use. save and updatePosition
 * write both the table and the map, while fillPositions and getAllFull copy the stored positions
 * onto Media objects. maintain occasionally trims old rows once the map grows large.
 */
package com.rendatro.db;

import android.util.Log;

import bolts.Task;

import com.google.gson.annotations.Expose;
import com.rendatro.web_api.MediaApi;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.orm.dsl.Table;
import com.orm.dsl.Unique;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import lib.imedia.IMedia;

@Table
public class History extends SugarRecord {

    @Expose(deserialize = false, serialize = false)
    public long orderNumber;
    @Unique
    public String _id;
    public long position;

    @Ignore
    static final int MAX_COUNT = 200;

    /**
     * In-memory id-to-position copy, filled once from the table and then kept current by save,
     * updatePosition and deleteAll.
     */
    @Ignore
    public static HashMap<String, Long> positionsMap = new HashMap<>();

    @Ignore
    private static boolean positionsLoaded = false;

    public static void save(String videoId, long position) {
        History h = new History();
        h._id = videoId;
        h.position = position;
        h.orderNumber = Calendar.getInstance().getTimeInMillis();
        h.save();

        // This goes through getPositions, so the first save triggers the one-time load from the
        // table.
        getPositions().put(videoId, position);
        maintain();
        Log.i("HISTORY", String.format("saved position: %s, %s", position, videoId));
    }

    public static HashMap<String, Long> getPositions() {
        // The load runs once per process; rows written later reach the map only through save or
        // updatePosition.
        if (!positionsLoaded) {
            positionsLoaded = true;
            List<History> all = Select.from(History.class).list();
            for (History h : all) {
                positionsMap.put(h._id, h.position);
            }
        }
        return positionsMap;
    }

    public static void fillPositions(List<Media> all) {
        HashMap<String, Long> positions = History.getPositions();

        for (IMedia y : all) {
            if (positions.containsKey(y.id())) {
                Long time = positions.get(y.id());
                y.position(time);
            }
        }
    }

    public static Task updatePosition(String id, long position){
        return Task.callInBackground(() -> {
            getPositions().put(id, position);
            // The position is bound as a string; an id with no row changes nothing in the table,
            // but the map still gains the entry.
            executeQuery("UPDATE HISTORY SET POSITION = ? WHERE _id = ?", position + "", id);
            return null;
        });
    }

    public static boolean has(String id) {
        List<History> list = find(History.class, "_id = ?", id);
        return !list.isEmpty();
    }

    public static Task<List<Media>> getAllFull() {
        // The table read runs on the calling thread before MediaApi.getByIds is called.
        List<History> historyList = Select.from(History.class).orderBy("ORDER_NUMBER DESC").list();

        List<String> ids  = new ArrayList<>();
        for(History h : historyList) {
            ids.add(h._id);
        }
        
        return MediaApi.getByIds(ids).continueWith(task -> {
            // assign position values
            if (task.getResult() != null) {
                for (Media media : task.getResult()) {
                    for (History h: historyList) {
                        // Each returned media's uri is compared against every history id, so the
                        // work grows with the product of the two list sizes; a media with no
                        // matching row keeps its position.
                        if (h._id.equals(media.uri)) {
                            media.position = h.position;
                            break;
                        }
                    }
                }
            }
            return task.getResult();
        });

    }

    public static void deleteAll() {
        deleteAll(History.class);
        // positionsLoaded stays true, so the cleared map is not reloaded from the table.
        positionsMap.clear();
    }

    public static void maintain() {
        Random rand = new Random();
        // Continues on about one call in 20, and only when the map holds at least MAX_COUNT (200)
        // ids.
        if (rand.nextInt() % 20 != 0)
            return;

        if (positionsMap.size() < MAX_COUNT) {
            return;
        }

        List<History> list = Select.from(History.class).orderBy("ORDER_NUMBER DESC").list();
        int start = list.size() - 1;
        int end = MAX_COUNT / 2;
        // Deletes rows past index 100 in the newest-first select result, leaving 101 rows; the map
        // keeps entries for the deleted ids.
        for (int i = start; i > end; i--) {
            History b = list.get(i);
            b.delete();
        }
    }

}
