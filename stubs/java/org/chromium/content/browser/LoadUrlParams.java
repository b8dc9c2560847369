// Stand-in for Chromium's parameters of one navigation.
package org.chromium.content.browser;

import java.util.Map;

public class LoadUrlParams {
    private final String mUrl;
    private String mVirtualUrl;
    private Map<String, String> mExtraHeaders;
    private int mTransitionType;
    private byte[] mPostData;

    public LoadUrlParams(String url) {
        mUrl = url;
    }

    public static LoadUrlParams createLoadDataParams(String data, String mimeType,
            boolean isBase64Encoded) {
        return new LoadUrlParams(buildDataUrl(data, mimeType, isBase64Encoded, null));
    }

    /**
     * The history URL (about:blank when none is given) is what the view reports for the page.
     */
    public static LoadUrlParams createLoadDataParamsWithBaseUrl(String data, String mimeType,
            boolean isBase64Encoded, String baseUrl, String historyUrl, String charset) {
        // baseUrl is ignored here, while Chromium keeps it as the base for the data URL's relative
        // links.
        LoadUrlParams params = new LoadUrlParams(
                buildDataUrl(data, mimeType, isBase64Encoded, charset));
        params.mVirtualUrl = historyUrl != null ? historyUrl : "about:blank";
        return params;
    }

    public static LoadUrlParams createLoadHttpPostParams(String url, byte[] postData) {
        // Only stores the bytes; Chromium's params also mark the load as an HTTP POST.
        LoadUrlParams params = new LoadUrlParams(url);
        params.mPostData = postData;
        return params;
    }

    private static String buildDataUrl(String data, String mimeType, boolean isBase64Encoded,
            String charset) {
        StringBuilder url = new StringBuilder("data:").append(mimeType == null ? "" : mimeType);
        if (charset != null && !charset.isEmpty()) url.append(";charset=").append(charset);
        if (isBase64Encoded) url.append(";base64");
        return url.append(",").append(data).toString();
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The URL the view reports for this load.
     */
    public String getVirtualUrl() {
        return mVirtualUrl != null ? mVirtualUrl : mUrl;
    }

    public Map<String, String> getExtraHeaders() {
        return mExtraHeaders;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        mExtraHeaders = extraHeaders;
    }

    public byte[] getPostData() {
        return mPostData;
    }

    public int getTransitionType() {
        return mTransitionType;
    }

    public void setTransitionType(int transitionType) {
        mTransitionType = transitionType;
    }
}
