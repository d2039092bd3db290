/*
 * Parses VTT text into a VttObject through the same SubtitleCue reader that SRT uses, so the
 * header, cue ids and cue settings are handled there, in the charset set at construction.
 */
package lib.player.subtitle.vtt;

import java.io.IOException;
import java.io.InputStream;

import lib.player.subtitle.SubtitleCue;

public class VttParser {

    private final String charset;

    public VttParser(String charset) {
        this.charset = charset;
    }

    /**
     * Reads the whole stream and closes it. The strict flag is accepted but not used.
     */
    public VttObject parse(InputStream in, boolean strict) throws IOException {
        VttObject vtt = new VttObject();
        vtt.cues.addAll(SubtitleCue.read(in, charset));
        return vtt;
    }
}
