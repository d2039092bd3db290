/*
 * Calls the subtitle search API and the downloader directly, the way the subtitle screen does. The
 * search must return exactly one result whose filename and URL sit under the backend's base URL. A
 * SubtitleInfo built from that result is then downloaded, and the returned local path must hold
 * WebVTT text with the expected cue and line.
 */
package com.rendatro.web_api;

import static com.rendatro.BackendRig.await;
import static com.rendatro.BackendRig.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.connectsdk.core.SubtitleInfo;
import com.rendatro.BackendRig;
import com.rendatro.core.SubTitle;
import com.rendatro.utils.SubTitleUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subtitle search on the backend and the download of the file it finds, as CustomSubtitleFragment does them. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleApiTest extends BackendRig {

    @Test
    public void searchFindsTheBackendsSubtitleAndItDownloadsAsVtt() throws Exception {
        // CustomSubtitleFragment.runSearch: the media name and the spinner's language code
        List<SubTitle> found = await("search", SubtitleApi.search("Big Buck Bunny", "eng"));

        assertEquals(1, found.size());
        SubTitle srt = found.get(0);
        assertEquals("Big.Buck.Bunny.2008.eng.srt", srt.filename);
        assertEquals(backend.getBaseUrl() + "subtitles/Big.Buck.Bunny.2008.eng.srt", srt.url);

        // The fragment's pick: toSubtitleInfos, then SubTitleUtil.download (an .srt comes back as .vtt)
        SubtitleInfo picked = new SubtitleInfo.Builder(srt.url).setLanguage(srt.lang).setMimeType("text/srt").setLabel(srt.filename).build();
        // The result is a local file path, which is read back from disk below.
        String vtt = await("download", SubTitleUtil.download(picked));

        assertNotNull(vtt);
        String text = new String(Files.readAllBytes(Paths.get(vtt)), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("WEBVTT"));
        // The cue timing uses the dot separator of WebVTT instead of the comma of SRT.
        assertTrue(text, text.contains("00:00:05.000 --> 00:00:08.500"));
        assertTrue(text, text.contains("The big rabbit wakes up and stretches."));
    }
}
