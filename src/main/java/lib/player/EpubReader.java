/*
 * Loads an EPUB file with the mertakdut Reader and reads section 1 with its text content. It also
 * maps ids of the form pg_<number> to the matching EPUB path in a Gutenberg cache.
 */
package lib.player;

import com.github.mertakdut.BookSection;
import com.github.mertakdut.Reader;
import com.github.mertakdut.exception.OutOfPagesException;
import com.github.mertakdut.exception.ReadingException;

public class EpubReader {

    static final String gutenbergCacheUrl = "http://gutenberg.pglaf.org/cache/generated";

    /**
     * Errors are printed and reading continues: if setFullContent fails, readSection is still
     * attempted, and bookSection stays null when that throws.
     */
    public static void read(String path) {
        final Reader reader = new Reader();
        reader.setMaxContentPerSection(1000);
        reader.setIsIncludingTextContent(true);

        try {
            reader.setFullContent(path);
        } catch (ReadingException e) {
            e.printStackTrace();
        }

        BookSection bookSection = null;
        try {
            bookSection = reader.readSection(1);
        } catch (ReadingException | OutOfPagesException e) {
            e.printStackTrace();
        }

        if (bookSection != null)
            bookSection.getSectionTextContent();
    }

    public static boolean isGutenbergBook(String id) {
        return id.startsWith("pg_");
    }

    /**
     * The part after the first underscore is used twice, so "pg_1342" gives the cache base
     * followed by /1342/pg1342.epub. An id without an underscore puts index 1 out of range, and
     * the call throws.
     */
    public static String getGutenbergUrl(String id) {
        String subUrl = id.split("_")[1];
        return gutenbergCacheUrl + "/" + subUrl + "/pg" + subUrl + ".epub";
    }
}
