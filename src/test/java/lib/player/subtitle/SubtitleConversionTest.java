/*
 * Checks subtitle conversion on in-memory streams. SRT text encoded as GBK is parsed and written
 * out as UTF-8 WebVTT, and a parsed VTT cue is shifted with Resync.apply. Each result is compared
 * as exact text.
 */
package lib.player.subtitle;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import lib.player.subtitle.srt.SrtObject;
import lib.player.subtitle.srt.SrtParser;
import lib.player.subtitle.vtt.VttObject;
import lib.player.subtitle.vtt.VttParser;
import lib.player.subtitle.vtt.VttWriter;

import org.junit.Test;

public class SubtitleConversionTest {

    @Test
    public void gbkSrtIsWrittenAsUtf8Vtt() throws Exception {
        // "\u4f60\u597d" is read as GBK and must come out as UTF-8, as SubTitleUtil converts.
        String srtText = "1\r\n00:00:01,000 --> 00:00:02,500\r\n\u4f60\u597d\r\n\r\n"
                + "2\r\n01:02:03,450 --> 01:02:05,000\r\nTwo\r\nlines\r\n";
        SrtObject srt = new SrtParser("gbk").parse(new ByteArrayInputStream(srtText.getBytes("gbk")), false);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new VttWriter("UTF-8").write(srt, out);

        // The expected text shows what the writer changes: SRT cue numbers are dropped, the comma
        // before the milliseconds becomes a dot, CRLF becomes LF, and every cue, the last
        // included, ends with a blank line.
        assertEquals("WEBVTT\n\n"
                + "00:00:01.000 --> 00:00:02.500\n\u4f60\u597d\n\n"
                + "01:02:03.450 --> 01:02:05.000\nTwo\nlines\n\n", out.toString("UTF-8"));
    }

    @Test
    public void positiveDelayMovesCuesEarlierAndNegativeLater() throws Exception {
        String vttText = "WEBVTT\n\nintro\n00:00:01.000 --> 00:00:02.500 align:start\nHello\n";
        VttObject vtt = new VttParser("utf-8").parse(new ByteArrayInputStream(vttText.getBytes("UTF-8")), false);

        // The resync fragment's "subtract" buttons pass positive values.
        Resync.apply(vtt, 500);
        // Both ends move by the same amount, 1.000 - 0.500 = 0.500 and 2.500 - 0.500 = 2.000, and
        // neither the identifier "intro" nor "align:start" is written.
        assertEquals("WEBVTT\n\n00:00:00.500 --> 00:00:02.000\nHello\n\n", write(vtt));

        // Its "add" buttons pass negative ones.
        Resync.apply(vtt, -2000);
        // The shifts add up on the same object, so -2000 acts on the already shifted cue: 0.500 +
        // 2.000 = 2.500 and 2.000 + 2.000 = 4.000.
        assertEquals("WEBVTT\n\n00:00:02.500 --> 00:00:04.000\nHello\n\n", write(vtt));
    }

    private static String write(VttObject vtt) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new VttWriter("utf-8").write(vtt, out);
        return out.toString("UTF-8");
    }
}
