/*
 * Parses SRT text into an SrtObject by handing it to the shared SubtitleCue reader, in the charset
 * given at construction; that reader already skips SRT index lines.
 */
package lib.player.subtitle.srt;

import java.io.IOException;
import java.io.InputStream;

import lib.player.subtitle.SubtitleCue;

public class SrtParser {

    private final String charset;

    public SrtParser(String charset) {
        this.charset = charset;
    }

    /**
     * Reads the whole stream and closes it. The strict flag is accepted but not used.
     */
    public SrtObject parse(InputStream in, boolean strict) throws IOException {
        SrtObject srt = new SrtObject();
        srt.cues.addAll(SubtitleCue.read(in, charset));
        return srt;
    }
}
