/*
 * Extends org.json's JSONObject with a lenient integer getter and a getString that turns the text
 * "null" into a Java null.
 */
package lib.player;

import org.json.JSONException;
import org.json.JSONObject;

public class Json extends JSONObject {

    public Json() {
    }

    public Json(String json) throws JSONException {
        super(json);
    }

    /**
     * Copies the source by serialising it to text and parsing that text back.
     */
    public Json(JSONObject jsonObject) throws JSONException {
        this(jsonObject.toString());
    }

    /**
     * Returns defaultValue when the key is absent or getInt throws, as it does for "abc"; a
     * numeric string such as "42" still parses to 42.
     */
    public int TryGetInt(String key, int defaultValue)
    {
        if (!has(key))
            return defaultValue;

        try
        {
            return getInt(key);
        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * JSONObject.getString returns a JSON null as the text null, and a real "null" string looks
     * the same, so both come back as Java null. A missing key still throws JSONException.
     */
    @Override
    public String getString(String name) throws JSONException {
        String text = super.getString(name);
        // avoid literal "null" when field is null
        return text != null && ! text.equals("null") ? text : null;
    }
}
