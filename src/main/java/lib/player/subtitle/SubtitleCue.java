/*
 * Holds one timed subtitle cue and the line-based reader that the SRT and VTT parsers share. read
 * walks the text once. It opens a new cue at each timing line, adds the non-blank lines that
 * follow to it, and closes it at a blank line. parseTime turns either timestamp style into
 * milliseconds.
 */
package lib.player.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One cue of a subtitle file: start and end in milliseconds and the text lines shown in between.
 */
public class SubtitleCue {

    /**
     * Milliseconds from the start of the media; Resync changes these in place and VttWriter
     * formats them.
     */
    public long start;
    public long end;
    public final List<String> lines = new ArrayList<>();

    /**
     * Reads the cues of an SRT or VTT text and closes the stream. A cue starts at a timing line
     * ("00:00:01,000 --> 00:00:02,500" or with a "." before the milliseconds) and takes the lines
     * up to the next blank one; SRT indexes, the WEBVTT header and cue ids are skipped.
     */
    public static List<SubtitleCue> read(InputStream in, String charset) throws IOException {
        List<SubtitleCue> cues = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset))) {
            // Null between cues, so lines before the first timing line and lines after a blank
            // line are dropped; that drops headers, SRT indexes and cue ids.
            SubtitleCue cue = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming makes whitespace-only lines end a cue and strips any indentation from
                // text lines.
                line = line.trim();
                if (line.contains("-->")) {
                    String[] times = line.split("-->");
                    cue = new SubtitleCue();
                    cue.start = parseTime(times[0]);
                    // VTT may put cue settings after the end time, e.g. "align:start".
                    cue.end = parseTime(times[1].trim().split("\\s+")[0]);
                    // The cue is added at once, so a timing line with no text after it still
                    // yields a cue with an empty lines list.
                    cues.add(cue);
                } else if (line.isEmpty()) {
                    cue = null;
                } else if (cue != null) {
                    cue.lines.add(line);
                }
            }
        }
        return cues;
    }

    /**
     * "01:02:03,450" and "01:02:03.450" give 3723450; VTT may leave the hours out ("02:03.450").
     */
    static long parseTime(String time) {
        String[] parts = time.trim().replace(',', '.').split(":");
        // The seconds field keeps its fraction: "03.450" parses as 3.45 and rounds to 3450 ms.
        // There must be at least a minutes field before it.
        long millis = Math.round(Double.parseDouble(parts[parts.length - 1]) * 1000);
        long minutes = Long.parseLong(parts[parts.length - 2]);
        long hours = parts.length > 2 ? Long.parseLong(parts[0]) : 0;
        // For "01:02:03.450": hours 1, minutes 2, millis 3450, so (1 * 60 + 2) * 60000 + 3450 =
        // 3723450.
        return (hours * 60 + minutes) * 60000 + millis;
    }
}
