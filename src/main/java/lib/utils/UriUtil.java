/*
 * Works on URL strings: extension lookup with a sanitized fallback, character replacement, UTF-8
 * encoding and decoding, trimming a URL to its host or leading path, and splitting a query string
 * into a map. The trimming helpers never throw; on failure they return the input url, or null for
 * parseHost.
 */
package lib.utils;

import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UriUtil {

    public static String getFileExtension(String url) {
        try {
            // An empty extension is retried on the sanitized url, where spaces and the other
            // listed characters have become '_'.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if(extension == null || extension.equals(""))
                extension =  MimeTypeMap.getFileExtensionFromUrl(sanitizeFileName(url));
            return extension;
        }catch(Exception ex){
            return null;
        }
    }
    public static String sanitizeFileName(String path){
        byte[] disallowedchars = new byte[] {
                (byte)';', (byte)' ', (byte)'"', (byte)'<', (byte)'>',
                (byte)'|', (byte)0        , (byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04, (byte)0x05,
                (byte)0x06, (byte)0x07, (byte)0x08, (byte)0x09, (byte)0x0a, (byte)0x0b, (byte)0x0c, (byte)0x0d,
                (byte)0x0e, (byte)0x0f, (byte)0x10, (byte)0x11, (byte)0x12, (byte)0x13, (byte)0x14, (byte)0x15,
                (byte)0x16, (byte)0x17, (byte)0x18, (byte)0x19, (byte)0x1a, (byte)0x1b, (byte)0x1c, (byte)0x1d,
                (byte) 0x1e, (byte )0x1f, (byte)':', (byte)'*', (byte)'\\'
        };
        // Each listed character, control bytes included, becomes '_', e.g. "a b;c" gives "a_b_c".
        for(byte b : disallowedchars){
            path = path.replace((char) b, '_');
        }
        return path;
    }

    public static String encodeUrl(String url) {
        try {
            // A space becomes '+' and other reserved characters are percent-escaped; on failure
            // the input is returned unchanged.
            return URLEncoder.encode(url,"UTF8");
        } catch (Exception e) {
            return url;
        }
    }

    public static String decodeUrl(String encoded){
        try {
            return URLDecoder.decode(encoded,"UTF8");
        } catch (Exception e) {
            return encoded;
        }
    }

    public static String parseHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
        }
        return null;
    }

    public static String parseHostWithProtocol(String url) {
        try {
            URL url2 = new URL(url);
            return String.format("%s://%s",url2.getProtocol(),url2.getHost());
        } catch (Exception e) {

        }
        return url;
    }

    public static String parseHostWithProtocolPort(String url){
        try {
            URL url2 = new URL(url);
            return String.format("%s://%s:%s",url2.getProtocol(), url2.getHost(), url2.getPort() == -1 ? url2.getDefaultPort() : url2.getPort());
        } catch (Exception e) {

        }
        return url;

    }

    public static String parseHostWithDirFirst(String url){
        try {
            URL url2 = new URL(url);
            String path = url2.getPath();
            // For "/a/b/c" the last slash is not at 0, so the path is cut at the next slash after
            // index 0, giving "/a". A path like "/a" is kept whole, and an empty path makes
            // substring throw, so the url is returned.
            if(path.lastIndexOf("/") != 0) {
                int i = path.indexOf("/", 1);
                path = path.substring(0, i);
            }
            return String.format("%s://%s%s",url2.getProtocol(),url2.getHost(), path);

        } catch (Exception e) {

        }
        return url;

    }

    public static String parseHostWithDirPath(String url)
    {
        try{
            return url.substring(0,url.lastIndexOf("/"));
        }catch(Exception ex){
        }
        return url;
    }


    public static Map<String, String> getUrlMap(String query)
            throws UnsupportedEncodingException {
        URL url = null;
        try {
            url = new URL(query);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new LinkedHashMap<String , String>();
        // A malformed url, or one with no query, gives an empty map.
        if (url == null || url.getQuery() == null)
            return map;
        String[] params = url.getQuery().split("&");
        for (String param : params)
        {
            // The name ends at the first '=' and the rest is the value, e.g. "a=1&b&c=x%20y" gives
            // a=1, b="" and c="x y". A repeated name keeps its first position but takes the last
            // value.
            String name = param.indexOf("=") < 0 ? param : param.substring(0,param.indexOf("="));
            String value = param.indexOf("=") < 0 ? "" : param.substring(param.indexOf("=")+1);
            name = URLDecoder.decode(name, "UTF-8");
            value = URLDecoder.decode(value, "UTF-8");
            map.put(name, value);
        }
        return map;
    }



}
