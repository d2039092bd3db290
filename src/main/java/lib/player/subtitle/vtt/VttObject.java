/*
 * Holds parsed VTT cues; VttParser fills it, Resync shifts them and VttWriter writes them out.
 */
package lib.player.subtitle.vtt;

import java.util.ArrayList;
import java.util.List;

import lib.player.subtitle.SubtitleCue;

public class VttObject {

    public final List<SubtitleCue> cues = new ArrayList<>();
}
