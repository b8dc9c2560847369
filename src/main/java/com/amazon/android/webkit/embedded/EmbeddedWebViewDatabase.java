package com.amazon.android.webkit.embedded;

import com.amazon.android.chromium.content_extension.FormDataManager;
import com.amazon.android.chromium.content_extension.PasswordDataManager;
import com.amazon.android.webkit.AmazonWebViewDatabase;

/**
 * Class for database related tasks.
 */

public class EmbeddedWebViewDatabase extends AmazonWebViewDatabase {

    // Singleton instance
    private static final EmbeddedWebViewDatabase sInstance = new EmbeddedWebViewDatabase();

    /**
     * Both managers live as long as the singleton, so every caller shares the same form and
     * password stores.
     */
    private FormDataManager mFormManager = new FormDataManager();
    private PasswordDataManager mPasswordManager = new PasswordDataManager();


    /**
     * @return The singleton EmbeddedWebViewDatabase instance
     */
    static EmbeddedWebViewDatabase getInstance() {
        // Created eagerly during class initialization, so this never returns null.
        return sInstance;
    }

    // Disable public constructor
    private EmbeddedWebViewDatabase() {
    }

    /**
     * Clear any stored form data.
     */
    public void clearFormData() {
        mFormManager.clearFormData();
    }


    /**
     * Check if any form data is stored.
     */
    public boolean hasFormData() {
        return mFormManager.hasFormData();
    }

    /**
     * Clear any saved passwords.
     */
    public void clearUsernamePassword() {
        mPasswordManager.clearUsernamePassword();
    }

    /**
     * Check if there are any stored passwords.
     */
    public boolean hasUsernamePassword() {
        return mPasswordManager.hasUsernamePassword();
    }

    /**
     * Clear any saved HTTP authentication credentials.
     */
    public void clearHttpAuthUsernamePassword() {
        mPasswordManager.clearHttpAuthUsernamePassword();
    }

    /**
     * Check if there are any stored HTTP authentication credentials.
     */
    public boolean hasHttpAuthUsernamePassword() {
        return mPasswordManager.hasHttpAuthUsernamePassword();
    }

    /**
     * This setter and the getter below are package-private; outside this package only the clear
     * and has checks are reachable.
     */
    void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        mPasswordManager.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    /**
     * Host and realm are passed through unchanged as the lookup key.
     */
    String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mPasswordManager.getHttpAuthUsernamePassword(host, realm);
    }
}
