package app.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    /**
     * A JSON object text laid out over indented lines for the log; any other text as given.
     */
    public static String toLongString(String text) {
        try {
            return new JSONObject(text).toString(2);
        } catch (JSONException e) {
            return text;
        }
    }
}
