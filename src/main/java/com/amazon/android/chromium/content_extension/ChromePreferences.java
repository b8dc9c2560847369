/*
 * Wraps two native Chrome preferences, form-data autofill and the password manager, whose Java
 * values are held under mSettingsLock and copied to native code only on the main looper's thread.
 * Setters on other threads post a SYNC message and block until the handler has pushed the values
 * and cleared mIsSyncMessagePending. Setters on the UI thread push the values directly. Once
 * native code reports its destruction, the handle becomes 0 and later syncs do nothing.
 */
package com.amazon.android.chromium.content_extension;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.chromium.base.CalledByNative;
import org.chromium.base.JNINamespace;
import org.chromium.base.ThreadUtils;

/**
 * Wrapper around native Chrome preferences
 */
@JNINamespace("content_extension")
public class ChromePreferences {

    /**
     * Must be built on the UI thread. It throws IllegalStateException if the native init returns a
     * 0 handle.
     */
    public ChromePreferences(int webContentsAndroidPtr) {
        ThreadUtils.assertOnUiThread();
        mNativeChromePreferences = nativeInitChromePreferences(webContentsAndroidPtr);
        if (mNativeChromePreferences == 0) {
            throw new IllegalStateException("Failed to initialize native prefernces");
        }

        // In incognito, form data saving starts off and setSaveFormData can never turn it on.
        // Password saving still starts true.
        mIsIncognito = WebContentsFactory.isWebContentsIncognito(webContentsAndroidPtr);
        mSaveFormData = !mIsIncognito;

        // Runs on the main looper. It syncs under the lock and then wakes every setter thread
        // waiting in syncSettingsLocked.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                case SYNC:
                    synchronized(mSettingsLock) {
                        syncToNativeOnUiThread();
                        mIsSyncMessagePending = false;
                        mSettingsLock.notifyAll();
                    }
                    break;
                }
            }
        };

        // Pushes the starting values directly, since the constructor already runs on the UI
        // thread.
        syncToNativeOnUiThread();
    }

    /**
     * Zeroing the handle turns every later syncToNativeOnUiThread call into a no-op, so a
     * destroyed native object is not called.
     */
    @CalledByNative
    private void onNativeDestroyed(int nativeChromePreferences) {
        assert mNativeChromePreferences == nativeChromePreferences;
        mNativeChromePreferences = 0;
    }

    private void syncSettingsLocked() {
        assert Thread.holdsLock(mSettingsLock);

        if (Looper.myLooper() == mHandler.getLooper()) {
            // Shortcut the syncing on UI thread.
            syncToNativeOnUiThread();
            return;
        }

        // If a SYNC message is already queued, this returns without waiting. The queued message
        // reads the newest field values when it runs.
        if (!mIsSyncMessagePending) {
            mIsSyncMessagePending = true;
            mHandler.sendMessage(Message.obtain(null, SYNC));
            // Wait for the UI thread to update the native code.
            try {
                while (mIsSyncMessagePending) {
                    // wait() releases mSettingsLock, so the handler can take it. The loop guards
                    // against wakeups before the flag is cleared.
                    mSettingsLock.wait();
                }
            } catch (InterruptedException e) {
                // On interrupt, this keeps the thread's interrupt flag and returns without waiting
                // for the sync to finish.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void syncToNativeOnUiThread() {
        if (mNativeChromePreferences == 0) return;
        nativeSetAutofillEnabled(mNativeChromePreferences, mSaveFormData);
        nativeSetPasswordManagerEnabled(mNativeChromePreferences, mSavePassword);
    }

    public boolean getSaveFormData() {
        synchronized(mSettingsLock) {
            return mSaveFormData;
        }
    }

    public void setSaveFormData(boolean value) {
        // Incognito forces false. For example, in incognito setSaveFormData(true) becomes false;
        // that equals the stored value, so no sync runs.
        value = value && !mIsIncognito;
        synchronized(mSettingsLock) {
            if (mSaveFormData != value) {
                mSaveFormData = value;
                syncSettingsLocked();
            }
        }
    }

    public boolean getSavePassword() {
        synchronized(mSettingsLock) {
            return mSavePassword;
        }
    }

    public void setSavePassword(boolean value) {
        synchronized(mSettingsLock) {
            if (mSavePassword != value) {
                mSavePassword = value;
                syncSettingsLocked();
            }
        }
    }

    private native int nativeInitChromePreferences(int webContentsAndroidPtr);
    private native void nativeSetAutofillEnabled(int nativeChromePreferences, boolean value);
    private native void nativeSetPasswordManagerEnabled(int nativeChromePreferences,
            boolean value);

    private static final int SYNC = 0;
    private final Handler mHandler;
    private final boolean mIsIncognito;
    private boolean mSaveFormData = true;
    private boolean mSavePassword = true;
    private int mNativeChromePreferences;

    private final Object mSettingsLock = new Object();
    /**
     * Written and read only while holding mSettingsLock. It is true from posting SYNC until the
     * handler has run it.
     */
    private boolean mIsSyncMessagePending = false;
}
