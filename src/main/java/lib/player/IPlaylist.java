/*
 * Describes a playlist as paired getters and setters for title, thumbnail, id and ix, plus the
 * list of IMedia entries it holds.
 */
package lib.player;

import java.util.List;

import lib.imedia.IMedia;

public interface IPlaylist {
    void title(String title);
    String title();

    void thumbnail(String value);
    String thumbnail();

    void id(String id);
    String id();

    List<IMedia> medias();

    int ix();
    void ix(int value);
}
