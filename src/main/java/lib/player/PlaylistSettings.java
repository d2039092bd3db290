/*
 * Per-playlist playback options; the constructor sets normal speed, repeat, resume and continuous
 * play on, leaves shuffle off, and sets 15,000 ms skips in both directions.
 */
package lib.player;

public class PlaylistSettings {
    public float PlayBackSpeed;
    public boolean Repeat;
    public boolean ResumePosition;
    public boolean Continuous;
    public boolean Shuffle;
    public int SkipBackMs;
    public int SkipForwardMs;
    public PlaylistSettings()
    {
        PlayBackSpeed = 1;
        Repeat = true;
        ResumePosition = true;
        Continuous = true;
        SkipBackMs = 15000;
        SkipForwardMs = 15000;
    }
}
