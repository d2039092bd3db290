/*
 * Adds to PlaylistModel's fields an ordered media list, a current index _mediaIx and listener
 * lists for change, refreshing, refreshed and new-media events. Adding, inserting and removing
 * keep _mediaIx on the same item where they can and then fire OnChanged, and the sorts restore it
 * by finding the playing item again. Items are matched by id(), both to reject duplicates and for
 * lookup and removal. The listener methods, AddMedia and InsertMedia are synchronized on the
 * playlist; the other methods are not.
 */
package lib.player;

import android.os.AsyncTask;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lib.imedia.IMedia;

public class PlaylistBase extends PlaylistModel implements IPlaylist {

    public enum PlaylistType
    {
        NORMAL,
        SYSTEM
    }

    public String GetId() {
        // Falls back to the title when id is null; string concatenation turns a null title into
        // the text "null".
        return id == null?"" + title:id;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public void id(String value) {
    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public void title(String value) {
    }

    @Override
    public String thumbnail() {
        return null;
    }

    @Override
    public void thumbnail(String value) {
        thumbnail = value;
    }

    @Override
    public List<IMedia> medias() {
        return Medias;
    }

    public boolean IsFeed()
    {
        try {
            new URL(id);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * The ordered items that _mediaIx, the index methods and the sorts refer to.
     */
    public List<IMedia> Medias = new ArrayList<>();

    @Override
    public int ix() {
        return _mediaIx;
    }

    @Override
    public void ix(int value) {
        _mediaIx = value;
    }

    public PlaylistType Type;
    private List<OnChangedListener> changedListeners = new ArrayList<>();
    private List<OnRefreshingListener> refreshingListeners = new ArrayList<>();
    private List<OnNewMediaFoundListener> newMediaFoundListeners = new ArrayList<>();
    private List<OnRefreshedListener> refreshedListeners = new ArrayList<>();
    public interface OnChangedListener
    {
        void OnChanged();
    }
    public interface OnRefreshingListener
    {
        void OnRefreshing();
    }

    public interface OnRefreshedListener
    {
        void OnRefreshed(PlaylistBase playlist);
    }

    public interface OnNewMediaFoundListener
    {
        void OnNewMediaFound(MediaBase media);
    }

    public synchronized void addOnChangedListeners(OnChangedListener listener)
    {
        changedListeners.add(listener);
    }

    public synchronized void removeOnChangedListeners(OnChangedListener listener)
    {
        changedListeners.remove(listener);
    }

    /**
     * Loops over the live list while holding the lock, so a listener must not add or remove
     * listeners of the same kind inside its callback; the other notify methods follow the same
     * rule.
     */
    protected synchronized void notifyOnChangedListeners()
    {
        for (OnChangedListener changeListener : changedListeners)
        {
            changeListener.OnChanged();
        }
    }

    public synchronized void addOnRefreshingListeners(OnRefreshingListener listener)
    {
        refreshingListeners.add(listener);
    }

    public synchronized void removeOnRefreshingListeners(OnRefreshingListener listener)
    {
        refreshingListeners.remove(listener);
    }

    protected synchronized void notifyOnRefreshingListeners()
    {
        for (OnRefreshingListener changeListener : refreshingListeners)
        {
            changeListener.OnRefreshing();
        }
    }

    public synchronized void addNewMediaFoundListeners(OnNewMediaFoundListener listener)
    {
        newMediaFoundListeners.add(listener);
    }

    public synchronized void removeNewMediaFoundListeners(OnNewMediaFoundListener listener)
    {
        newMediaFoundListeners.remove(listener);
    }

    protected synchronized void notifyOnNewMediaFoundListeners(MediaBase media)
    {
        for (OnNewMediaFoundListener changeListener : newMediaFoundListeners)
        {
            changeListener.OnNewMediaFound(media);
        }
    }

    public synchronized void addOnRefreshedListeners(OnRefreshedListener listener)
    {
        refreshedListeners.add(listener);
    }

    public synchronized void removeOnRefreshedListeners(OnRefreshedListener listener)
    {
        refreshedListeners.remove(listener);
    }

    protected synchronized void notifyOnRefreshedListeners()
    {
        for (OnRefreshedListener changeListener : refreshedListeners)
        {
            changeListener.OnRefreshed(this);
        }
    }

    /**
     * Stores per-property listeners with this playlist as the event source.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(property, listener);
    }
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * -1 means no current item; GetCurrentMedia turns any out-of-range value into 0 while items
     * exist.
     */
    protected  int _mediaIx = -1;

    public void SetMediaIndex(int index)
    {
        // No range check and no notification; the value is only checked when GetCurrentMedia runs.
        _mediaIx = index;
    }

    public int GetMediaIndex()
    {
        return _mediaIx;
    }

    protected AsyncTask _refreshTask;


    public void Refresh()
    {

    }

    /**
     * Scans every item's id, so each add costs time in proportion to the list length. A duplicate
     * returns false without notifying; otherwise the item is appended, which leaves _mediaIx on
     * the same item.
     */
    public synchronized boolean AddMedia(MediaBase media)
    {
        for (IMedia mediaItem : Medias)
        {
            if (mediaItem.id().equals(media.id()))
            {
                return false;
            }
        }
        Medias.add(media);
        notifyOnChangedListeners();
        return true;
    }

    public synchronized void InsertMedia(MediaBase media, int index)
    {
        for (IMedia mediaItem : Medias)
        {
            if (media.id().equals(mediaItem.id()))
            {
                return;
            }
        }
        Medias.add(index, media);
        // Inserting at or before the current item shifts it right, so the index follows it: with
        // current 2, inserting at 1 moves it to 3. With no current item (-1) the index becomes 0,
        // making the first item current.
        if(index <= _mediaIx || _mediaIx < 0)
            _mediaIx++;
        notifyOnChangedListeners();
    }

    /**
     * A negative index is ignored. Removing before the current item shifts the index left;
     * removing the current item keeps its number, so the next item becomes current, clamped to the
     * last one. With three items and current 2, removing 2 leaves current 1, and emptying the list
     * leaves -1.
     */
    public void RemoveMedia(int index)
    {
        if(index >= 0)
        {
            Medias.remove(index);
            if(index < _mediaIx)
                _mediaIx--;
            if(_mediaIx >= Medias.size())
                _mediaIx = Medias.size() - 1;
            notifyOnChangedListeners();
        }
    }

    public void RemoveMedia(MediaBase media)
    {
        // Finds the position by id and applies the same index rules as the int overload; an item
        // that is not in the list is ignored.
        int index = GetMediaIndex(media);
        if(index >= 0)
        {
            Medias.remove(index);
            if(index < _mediaIx)
                _mediaIx--;
            if(_mediaIx >= Medias.size())
                _mediaIx = Medias.size() - 1;
            if(Medias.size()  == 0)
                _mediaIx = -1;
            notifyOnChangedListeners();
        }
    }

    /**
     * Removes by id without adjusting _mediaIx, unlike the other overloads, and notifies only when
     * something was removed.
     */
    public void RemoveMedia(String mediaId)
    {
        boolean changed = false;
        for (int ix = 0; ix < Medias.size();ix++)
        {
            if (Medias.get(ix).id().equals( mediaId))
            {
                Medias.remove(ix);
                changed  = true;
            }
        }
        if(changed)
            notifyOnChangedListeners();
    }

    public boolean MediaExists(String mediaId)
    {
        for (int ix = 0; ix < Medias.size();ix++)
        {
            if (Medias.get(ix).id().equals(mediaId))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Also repairs the index, so this getter can change state: with three items and _mediaIx -1 it
     * sets 0 and returns the first item.
     */
    public IMedia GetCurrentMedia()
    {
        if (Medias == null || Medias.size() <= 0)
        {
            return null;
        }
        if (_mediaIx < 0 || _mediaIx >= Medias.size())
        {
            _mediaIx = 0;
        }
        return Medias.get(_mediaIx);
    }

    public boolean IsNonFeed()
    {
        return id == null;
    }

    /**
     * newIx counts positions after the removal: [A,B,C] with 0 moved to 2 gives [B,C,A]. _mediaIx
     * keeps its number, so the current item can change, and no listener is told.
     */
    public void ReOrderMedia(int oldIx, int newIx)
    {
        IMedia m = Medias.remove(oldIx);
        Medias.add(newIx, m);
    }

    /**
     * Starts from the first item and replaces it only with an item whose date is non-null and
     * strictly later, so on equal dates the earlier item in the list wins.
     */
    public IMedia GetLatestMedia()
    {
        IMedia latest = null;
        if (Medias.size() > 0)
        {
            latest = Medias.get(0);
            for (int i = 1; i < Medias.size(); i++)
            {
                IMedia item = Medias.get(i);
                if (item.date() != null && item.date().compareTo(latest.date()) > 0)
                {
                    latest = item;
                }
            }
        }
        return latest;
    }

    /**
     * The playing item is captured before sorting so that _mediaIx can follow it afterwards.
     * Newest-first puts undated items last; oldest-first puts them first. Collections.sort is
     * stable, so items that compare equal keep their order.
     */
    public void SortMediasByDate(boolean newFirst)
    {
        IMedia mediaPlaying = GetCurrentMedia();
        if (newFirst)
        {
            Collections.sort(Medias, new Comparator<IMedia>() {
                @Override
                public int compare(IMedia lhs, IMedia rhs) {
                    if (lhs.date() == null)
                        return rhs.date() == null ? 0 : 1;
                    if (rhs.date() == null)
                        return -1;
                    return rhs.date().compareTo(lhs.date());
                }
            });
        } else
        {
            Collections.sort(Medias, new Comparator<IMedia>() {
                @Override
                public int compare(IMedia lhs, IMedia rhs) {
                    if (lhs.date() == null)
                        return rhs.date() == null ? 0 : -1;
                    if (rhs.date() == null)
                        return 1;
                    return lhs.date().compareTo(rhs.date());
                }
            });
        }
        if (mediaPlaying != null)
        {
            // Finds the playing item at its new place so that playback stays on the same item.
            _mediaIx = Medias.indexOf(mediaPlaying);
        }
    }

    public void SortMediasByTitle(boolean ascending)
    {
        // Same capture-and-restore of the playing item as SortMediasByDate.
        IMedia mediaPlaying = GetCurrentMedia();
        if (ascending)
        {
            Collections.sort(Medias, new Comparator<IMedia>() {
                @Override
                public int compare(IMedia lhs, IMedia rhs) {
                    return lhs.title().compareTo(rhs.title());
                }
            });
        } else
        {
            Collections.sort(Medias, new Comparator<IMedia>() {
                @Override
                public int compare(IMedia lhs, IMedia rhs) {
                    return rhs.title().compareTo(lhs.title());
                }
            });
        }
        if (mediaPlaying != null)
        {
            _mediaIx = Medias.indexOf(mediaPlaying);
        }
    }

    /**
     * Played sets position to duration and unplayed sets it to 0; GetPlayedCount counts an item as
     * played when its position is above 0, so for items with a nonzero duration the two agree.
     */
    public void SetAllPlayStates(boolean isPlayed)
    {
        for (IMedia m : Medias)
        {
            m.position(isPlayed ? m.duration() : 0);
        }
    }

    public AsyncTask SaveAsync()
    {
        return null;
    }

    /**
     * Matches by id, not by reference; -1 when no item matches.
     */
    public int GetMediaIndex(IMedia media)
    {
        for (int i = 0; i < Medias.size(); i++)
        {
            if (Medias.get(i).id().equals(media.id()))
            {
                return i;
            }
        }
        return -1;
    }

    public int MediaCount;
    /**
     * Recounts when useCache is false or nothing is cached yet, then keeps the result in
     * _playedCount for later cached calls.
     */
    public int GetPlayedCount(boolean useCache)
    {
        if (!useCache || _playedCount == null)
        {
            _playedCount = 0;
            for (int i = 0; i < Medias.size(); i++)
            {
                if (Medias.get(i).position() > 0)
                {
                    _playedCount++;
                }
            }
        }
        return _playedCount;
    }

    /**
     * null means not yet counted; resetCache sets it back to null to force a recount.
     */
    public Integer _playedCount ;

    public void resetCache()
    {
      _playedCount = null;
    }

    public IMedia GetMedia(String id)
    {
        for(IMedia media : Medias)
        {
            if(media.id().equals(id))
                return media;
        }
        return null;
    }

    /**
     * Starts with the defaults set by the PlaylistSettings constructor.
     */
    public PlaylistSettings PlaylistSettings = new PlaylistSettings();

    public boolean Save() {
        return false;
    }
}
