package fr.sysatec.delta.sysatec;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a JSON object from the site with the session cookie of the signed-in user.
 */
public class JsonGetter {

    /**
     * Returns an empty object when the request or the parsing fails, never null.
     */
    public JSONObject getJSONFromUrl(String url, String sessid) {
        try {
            URLConnection con = new URL(url).openConnection();
            // Only the session cookie is sent. A null sessid goes out as the text "null".
            con.setRequestProperty("Cookie", "PHPSESSID=" + sessid);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 only at the end of the stream. It may fill less than buf, so
                // only the first n bytes are kept.
                for (int n; (n = in.read(buf)) != -1; )
                    body.write(buf, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
