/*
 * Writes SRT or VTT cue lists out as WEBVTT text, so an SRT file read by SrtParser comes out as
 * VTT. Both write overloads go through writeCues. writeCues emits the header, then for each cue a
 * timing line, its text lines and a blank separator.
 */
package lib.player.subtitle.vtt;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Locale;

import lib.player.subtitle.SubtitleCue;
import lib.player.subtitle.srt.SrtObject;

/**
 * Writes cues as a WEBVTT file in the given charset and closes the stream.
 */
public class VttWriter {

    private final String charset;

    public VttWriter(String charset) {
        this.charset = charset;
    }

    public void write(SrtObject srt, OutputStream out) throws IOException {
        writeCues(srt.cues, out);
    }

    public void write(VttObject vtt, OutputStream out) throws IOException {
        writeCues(vtt.cues, out);
    }

    private void writeCues(List<SubtitleCue> cues, OutputStream out) throws IOException {
        // Closing the writer also closes the caller's stream, and the buffered text is flushed
        // only then.
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(out, charset))) {
            writer.write("WEBVTT\n\n");
            for (SubtitleCue cue : cues) {
                writer.write(time(cue.start) + " --> " + time(cue.end) + "\n");
                for (String line : cue.lines) {
                    writer.write(line + "\n");
                }
                writer.write("\n");
            }
        }
    }

    // 3723450 gives "01:02:03.450".
    private static String time(long millis) {
        // Hours do not wrap at 24, so 90000000 gives "25:00:00.000".
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }
}
