/*
 * Shifts the cues of a parsed VTT object in place, changing each cue's start and end in one pass
 * and nothing else.
 */
package lib.player.subtitle;

import lib.player.subtitle.vtt.VttObject;

public class Resync {

    /**
     * Subtracts the delay in milliseconds from every cue's start and end, so a positive delay
     * shows the cues earlier and a negative one later. Times stop at zero.
     */
    public static void apply(VttObject vtt, long delay) {
        for (SubtitleCue cue : vtt.cues) {
            // With a delay of 1500, start 1000 and end 3000 become 0 and 1500.
            cue.start = Math.max(0, cue.start - delay);
            cue.end = Math.max(0, cue.end - delay);
        }
    }
}
