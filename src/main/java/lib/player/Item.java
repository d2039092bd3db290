/*
 * Plain data holder for a media item's descriptive fields; all fields are public and unvalidated.
 */
package lib.player;

import java.util.Date;
import java.util.List;

public class Item {
    public String title;
    public String description;
    public String id;
    public String type;
    public Date date;
    public String thumbnail;
    public long duration;
    public List<String> tags;
}
