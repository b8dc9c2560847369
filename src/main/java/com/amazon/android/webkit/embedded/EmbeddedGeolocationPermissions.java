/*
 * Handles geolocation permission queries and changes by posting each request as a Message to a
 * Handler bound to the main looper. That handler then calls a HostContentSettings delegate that it
 * owns. Callers return immediately, and results arrive through AmazonValueCallback on the main
 * thread in the order the requests were sent. Origin validation is the one step done synchronously
 * on the calling thread, so an invalid origin throws before anything is queued.
 */
package com.amazon.android.webkit.embedded;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amazon.android.chromium.content_extension.HostContentSettings;
import com.amazon.android.webkit.AmazonGeolocationPermissions;
import com.amazon.android.webkit.AmazonValueCallback;

import java.util.HashSet;
import java.util.Set;

public class EmbeddedGeolocationPermissions extends AmazonGeolocationPermissions {
    /**
     * These are the Message what codes shared by the public methods and
     * EventHandler.handleMessage; a code with no case there would be silently ignored.
     */
    private static final int GET_ORIGINS = 0;
    private static final int GET_ALLOWED = 1;
    private static final int CLEAR = 2;
    private static final int ALLOW = 3;
    private static final int CLEAR_ALL = 4;


    private final EventHandler mUIHandler = new EventHandler();

    public EmbeddedGeolocationPermissions() {
    }

    @Override
    public void getOrigins(AmazonValueCallback<Set<String>> callback) {
        // With a null callback there is nothing to report to, so no message is posted.
        if (callback != null) {
            Message msg = Message.obtain(null, GET_ORIGINS, callback);
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void getAllowed(String origin, AmazonValueCallback<Boolean> callback) {
        // A null callback returns before validation, so an invalid origin does not throw in that
        // case.
        if (callback != null) {
            if (!mUIHandler.getDelegate().isValidOrigin(origin)) {
                throw new IllegalArgumentException("Invalid origin " + origin);
            }

            // A Message carries a single obj, so the origin and callback are bundled here and
            // unpacked in the GET_ALLOWED case.
            GetAllowedArgs args = new GetAllowedArgs(origin, callback);
            Message msg = Message.obtain(null, GET_ALLOWED, args);
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void allow(String origin) {
        // Unlike the query methods, allow and clear validate on every call, since they have no
        // callback to short-circuit on.
        if (!mUIHandler.getDelegate().isValidOrigin(origin)) {
            throw new IllegalArgumentException("Invalid origin " + origin);
        }

        Message msg = Message.obtain(null, ALLOW, origin);
        mUIHandler.sendMessage(msg);
    }

    @Override
    public void clear(String origin) {
        if (!mUIHandler.getDelegate().isValidOrigin(origin)) {
            throw new IllegalArgumentException("Invalid origin " + origin);
        }

        Message msg = Message.obtain(null, CLEAR, origin);
        mUIHandler.sendMessage(msg);
    }

    @Override
    public void clearAll() {
        Message msg = Message.obtain(null, CLEAR_ALL);
        mUIHandler.sendMessage(msg);
    }

    /**
     * Static, so it holds no reference to the outer instance. It owns the delegate, which the
     * outer class also reaches through getDelegate for validation.
     */
    private static class EventHandler extends Handler {
        private final HostContentSettings mDelegate = new HostContentSettings();

        public EventHandler() {
            super(Looper.getMainLooper());
        }

        public HostContentSettings getDelegate() {
            return mDelegate;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ORIGINS: {
                    // This unchecked cast holds because getOrigins is the only sender of
                    // GET_ORIGINS and attaches its callback as obj.
                    AmazonValueCallback<Set<String>> callback = (AmazonValueCallback<Set<String>>) msg.obj;
                    String[] origins = mDelegate.geolocationGetOrigins();

                    // Skip empty origins and the "*" wildcard entry.
                    Set<String> setOfOrigins = new HashSet<>(origins.length);
                    // For example, delegate origins {"", "*", null, X, X} yield the set {X},
                    // because the set also collapses duplicates.
                    for (String origin : origins) {
                        if (origin == null || origin.isEmpty() || origin.equals("*")) {
                            continue;
                        }

                        setOfOrigins.add(origin);
                    }

                    callback.onReceiveValue(setOfOrigins);
                    break;
                }
                case GET_ALLOWED: {
                    GetAllowedArgs args = (GetAllowedArgs) msg.obj;
                    boolean isAllowed = mDelegate.geolocationIsAllowed(args.getOrigin());
                    args.getCallback().onReceiveValue(isAllowed);
                    break;
                }
                case CLEAR: {
                    mDelegate.geolocationClear((String) msg.obj);
                    break;
                }
                case ALLOW: {
                    // This path only grants permission; removing it goes through CLEAR or
                    // CLEAR_ALL.
                    mDelegate.geolocationSetPermission((String) msg.obj, true);
                    break;
                }
                case CLEAR_ALL: {
                    mDelegate.geolocationClearAll();
                    break;
                }
            }
        }
    }

    private static class GetAllowedArgs {
        private final String origin;
        private final AmazonValueCallback<Boolean> callback;

        public GetAllowedArgs(String origin, AmazonValueCallback<Boolean> callback) {
            this.origin = origin;
            this.callback = callback;
        }

        public String getOrigin() {
            return origin;
        }

        public AmazonValueCallback<Boolean> getCallback() {
            return callback;
        }
    }
}
