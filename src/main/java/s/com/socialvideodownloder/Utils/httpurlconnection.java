package s.com.socialvideodownloder.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request through HttpURLConnection.
 */
public class httpurlconnection {

    /**
     * Sends params, already url-encoded, as the body of a POST and as the query of any other
     * method. Returns the response body, or null when the request fails.
     */
    public static String httpRequest(String url, String method, String params) {
        // The match is case-sensitive, so "post" sends its params as a query.
        boolean post = method.equals("POST");
        boolean hasParams = params != null && !params.isEmpty();
        if (hasParams && !post) {
            url += (url.contains("?") ? "&" : "?") + params;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // setDoOutput must come before getOutputStream.
            if (hasParams && post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // For a 4xx or 5xx answer this throws an IOException, so such answers also give null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            connection.disconnect();
            // The body is read as UTF-8 whatever charset the server names.
            return body.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
