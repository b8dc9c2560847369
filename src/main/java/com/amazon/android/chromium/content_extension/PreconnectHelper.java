package com.amazon.android.chromium.content_extension;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.chromium.base.JNINamespace;

@JNINamespace("content_extension")
public class PreconnectHelper {
    /**
     *  Sends requests to set up the preconnect for urls
     *
     *  @param preconnects maps from urls to number of sockets
     */
    public static void preconnect(Map<String, Integer> preconnects) {
        // A null or empty map sends nothing to native code.
        if(preconnects != null && preconnects.size() != 0) {
            int[] values = new int[preconnects.size()];
            String[] keys = new String[preconnects.size()];
            // Keys and values are filled in the same pass so that index i pairs a URL with its
            // socket count; {u → 2} gives keys[0] = u, values[0] = 2. A null count throws
            // NullPointerException on unboxing.
            Iterator<Entry<String, Integer>> it = preconnects.entrySet().iterator();
            int i = 0;
            while (it.hasNext()) {
                Entry<String, Integer> entry = it.next();
                values[i] = entry.getValue();
                keys[i] = entry.getKey();
                i++;
            }
            nativePreconnect(keys, values);
        }
    }
    /**
     *  Sends requests to set up the preconnect for urls. This is the native side helper function.
     *
     *  @param keys urls to preconnect to
     *  @param values number of sockets for the url at the same index
     */
    private static native void nativePreconnect(String[] keys, int[] values);
}
