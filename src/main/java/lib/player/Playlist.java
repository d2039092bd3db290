/*
 * Plain playlist whose public fields sit behind the IPlaylist accessors, with _ix marking a
 * position in _medias. The id and title setters leave their fields as they are, so besides direct
 * field writes only thumbnail(String) and ix(int) change its state.
 */
package lib.player;

import java.util.ArrayList;
import java.util.List;

import lib.imedia.IMedia;

public  class Playlist implements IPlaylist {
    public String _id;
    public String _title;
    public String _thumbnail;
    public List<? extends IMedia> _medias = new ArrayList<>();
    public int _ix;

    @Override
    public String id() {
        return _id;
    }

    @Override
    public void id(String value) {

    }

    @Override
    public String title() {
        return _title;
    }

    @Override
    public void title(String value) {

    }

    @Override
    public String thumbnail() {
        return _thumbnail;
    }

    @Override
    public void thumbnail(String value) {
        _thumbnail = value;
    }

    @Override
    public List medias() {
        return _medias;
    }

    @Override
    public int ix() {
        return _ix;
    }

    @Override
    public void ix(int ix) {
        _ix = ix;
    }
}
