/*
 * Bridges the native password manager's save prompt to the embedding client.
 * showSavePasswordDialog hands the client a callback whose three choices report back to the base
 * class under the same handler id.
 */
package com.amazon.android.webkit.embedded;

import com.amazon.android.chromium.content_extension.PasswordManagerDelegate;
import com.amazon.android.webkit.AmazonSavePasswordCallback;

public class EmbeddedPasswordManagerDelegate extends PasswordManagerDelegate {
    private final EmbeddedContentViewDelegate mClient;

    public EmbeddedPasswordManagerDelegate(EmbeddedContentViewDelegate contentViewClient, int nativeWebContentsAndroid) {
        super(nativeWebContentsAndroid);
        assert contentViewClient != null;
        mClient = contentViewClient;
    }

    @Override
    public void showSavePasswordDialog(int id) {
        // Captured in a final local so each callback method can pass the id back, letting the base
        // class match the answer to this prompt.
        final int passwordHandlerId = id;
        mClient.onSavePassword(new AmazonSavePasswordCallback() {
            @Override
            public void notNow() {
                savePasswordNotNow(passwordHandlerId);
            }

            @Override
            public void never() {
                savePasswordNever(passwordHandlerId);
            }

            @Override
            public void remember() {
                savePasswordRemember(passwordHandlerId);
            }
        });
    }
}
