// Stand-in for the engine's network stack: an out-of-band request is really sent.
package engine;

import com.amazon.android.chromium.content_extension.UrlRequestManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(UrlRequestManager.class)
public class ShadowUrlRequestManager {
    @RealObject
    private UrlRequestManager mRealObject;

    @Implementation
    protected void nativeFireUrlRequest(UrlRequestManager.UrlRequestManagerCallback listener,
            String method, String requestUrl, String headers, byte[] body) {
        StringBuilder responseHeaders = new StringBuilder();
        ByteArrayOutputStream responseBody = new ByteArrayOutputStream();
        boolean success = false;
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod(method);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    connection.addRequestProperty(line.substring(0, colon).trim(),
                            line.substring(colon + 1).trim());
                }
            }
            if (body != null && body.length > 0) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            success = code >= 200 && code < 300;
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                for (String value : field.getValue()) {
                    responseHeaders.append(field.getKey() == null ? "" : field.getKey() + ": ")
                            .append(value).append("\r\n");
                }
            }
            InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(responseBody);
                }
            }
        } catch (IOException e) {
            success = false;
        }
        mRealObject.receiveUrlResponse(listener, responseHeaders.toString(), success,
                responseBody.toByteArray());
    }
}
