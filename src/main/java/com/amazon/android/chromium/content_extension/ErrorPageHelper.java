package com.amazon.android.chromium.content_extension;

import android.text.TextUtils;

/**
 * Builds the HTML page shown in place of a page that could not be loaded.
 */
public class ErrorPageHelper {

    /**
     * @param url the URL that failed
     * @param dnsError whether the host name could not be resolved
     * @param description why the load failed
     * @return an HTML page naming the URL and the description
     */
    public static String getErrorPage(String url, boolean dnsError, String description) {
        String title = dnsError ? "Server not found" : "Web page not available";
        return "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + TextUtils.htmlEncode(String.valueOf(url)) + "</p><p>"
                + TextUtils.htmlEncode(String.valueOf(description)) + "</p></body></html>";
    }
}
