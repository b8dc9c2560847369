// Stand-in for the engine's password store, in memory: the passwords the user chose to remember,
// and HTTP-auth credentials by host and realm.
package engine;

import com.amazon.android.chromium.content_extension.PasswordDataManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PasswordDataManager.class)
public class ShadowPasswordDataManager {
    private static final Map<String, String[]> sHttpAuth = new HashMap<String, String[]>();
    /** The password forms kept, each as "delegate:form id". */
    private static final Set<String> sPasswords = new HashSet<String>();

    static void remember(String form) {
        sPasswords.add(form);
    }

    @Implementation
    protected boolean nativeHasUsernamePassword() {
        // This is true once any form was marked to remember, though no username or password is
        // stored here, only the delegate handle and the form id.
        return !sPasswords.isEmpty();
    }

    @Implementation
    protected void nativeClearUsernamePassword() {
        sPasswords.clear();
    }

    @Implementation
    protected void nativeSetHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        sHttpAuth.put(host + "\n" + realm, new String[] {username, password});
    }

    @Implementation
    protected String[] nativeGetHttpAuthUsernamePassword(String host, String realm) {
        String[] credentials = sHttpAuth.get(host + "\n" + realm);
        return credentials == null ? null : credentials.clone();
    }

    @Implementation
    protected boolean nativeHasHttpAuthUsernamePassword() {
        return !sHttpAuth.isEmpty();
    }

    @Implementation
    protected void nativeClearHttpAuthUsernamePassword() {
        sHttpAuth.clear();
    }

    public static void reset() {
        sHttpAuth.clear();
        sPasswords.clear();
    }
}
