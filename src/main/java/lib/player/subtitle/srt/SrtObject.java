/*
 * Holds the cues parsed from an SRT text; SrtParser fills it and VttWriter reads it.
 */
package lib.player.subtitle.srt;

import java.util.ArrayList;
import java.util.List;

import lib.player.subtitle.SubtitleCue;

public class SrtObject {

    public final List<SubtitleCue> cues = new ArrayList<>();
}
