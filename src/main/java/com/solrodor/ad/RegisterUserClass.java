/*
 * Sends a map of fields to a URL as a URL-encoded form POST and hands back the reply text.
 * sendPostRequest builds the body with getPostDataString, writes it, and then reads the reply only
 * on status 200, so any other status also yields an empty string.
 */
package com.solrodor.ad;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form to the backend and returns the answer's body, "" when the call fails.
 */
public class RegisterUserClass {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder response = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            // Both limits are 15 seconds. Running past either raises an exception, and the catch
            // below turns that into "".
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            OutputStream os = conn.getOutputStream();
            // The bytes are UTF-8 to match the charset that getPostDataString used when it
            // percent-encoded the fields.
            os.write(getPostDataString(postDataParams).getBytes("UTF-8"));
            os.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                // readLine drops line breaks, so a reply of "a\nb" comes back as "ab".
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any failure is printed and swallowed, including a bad URL, a refused connection, a
            // timeout or a null value in the map. A caller therefore cannot tell a failure from an
            // empty 200 reply.
            e.printStackTrace();
            return "";
        }
        return response.toString();
    }

    /**
     * Builds key=value pairs joined by "&", encoding each side. For example, {username="a b",
     * password="x&y"} gives "username=a+b&password=x%26y". The pairs follow HashMap iteration
     * order, not insertion order, and an empty map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
