package com.obnetra;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the app's backend: POSTs the request body to {server}/{method} and returns the reply
 * body. The server address is the system property "ibaadat.server" (this machine by default).
 */
public class webservice {

    // Both spellings: SplashActivity treats "Error occured" as offline, the push service drops
    // a landing reply with "Error occurred". It never contains "true".
    public static final String ERROR = "Error occured (Error occurred)";

    public static String serverUrl() {
        return System.getProperty("ibaadat.server", "http://127.0.0.1:8765");
    }

    public static String invokeHelloWorldWS(String json, String method, String format) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(serverUrl() + "/" + method).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/" + format + "; charset=utf-8");
            OutputStream out = con.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return ERROR;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return ERROR;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
