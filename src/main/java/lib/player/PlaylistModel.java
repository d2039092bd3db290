/*
 * Plain data holder for a playlist's descriptive fields and media ids; mediaIds starts as an empty
 * list and tags stays null until assigned.
 */
package lib.player;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaylistModel {
    public String id;
    public String title;
    public String description;
    public String thumbnail;
    public List<String> mediaIds = new ArrayList<>();
    public Date updated;
    public Date date;
    public List<String> tags;
    public int mediaCount;
    public int subscribers;
}
