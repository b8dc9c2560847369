/*
 * The tests call each receiver's onReceive directly, with a context that records each startService
 * intent instead of starting a service. They then check the action and package of what was
 * recorded. The last two tests rely on Robolectric's application, built from the manifest, to
 * resolve the action and to run the service's start command.
 */
package com.amazon.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 1 to 3: the boot and update receivers start WarmupService by its action, and the service
 * loads the engine's library.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmupTest {
    /**
     * The action both receivers put on their intent, and the one the manifest must resolve to the
     * service.
     */
    private static final String ACTION = "com.amazon.webview.WarmupService";

    /** Records the services a receiver starts. */
    private static class RecordingContext extends ContextWrapper {
        final List<Intent> started = new ArrayList<Intent>();

        RecordingContext() {
            // Wraps Robolectric's application, so calls other than startService still behave as in
            // a real context.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public ComponentName startService(Intent service) {
            started.add(service);
            // No service is really started, so there is no component name to return.
            return null;
        }
    }

    private static List<Intent> deliver(BroadcastReceiver receiver, String action, String data) {
        RecordingContext context = new RecordingContext();
        Intent intent = new Intent(action);
        // Data is optional; when given, it uses the "package:" form, so the receiver can see which
        // package the broadcast names.
        if (data != null) intent.setData(Uri.parse(data));
        receiver.onReceive(context, intent);
        return context.started;
    }

    @Test
    public void bootCompletedStartsServiceForOwnPackageOnly() {
        String boot = Intent.ACTION_BOOT_COMPLETED;
        // A boot broadcast with no data starts one intent with the warmup action, pinned by
        // setPackage to this package.
        Intent started = deliver(new BootCompletedReceiver(), boot, null).get(0);
        assertEquals(ACTION, started.getAction());
        assertEquals("com.amazon.webview", started.getPackage());
        // Data naming this package still starts the service, data naming another package starts
        // nothing, and a package-replaced action is ignored by this receiver.
        assertEquals(1, deliver(new BootCompletedReceiver(), boot, "package:com.amazon.webview").size());
        assertTrue(deliver(new BootCompletedReceiver(), boot, "package:com.other").isEmpty());
        assertTrue(deliver(new BootCompletedReceiver(), Intent.ACTION_PACKAGE_REPLACED, null).isEmpty());
    }

    @Test
    public void packageReplacedStartsServiceForOwnPackageOnly() {
        String replaced = Intent.ACTION_PACKAGE_REPLACED;
        // The replacement of this package starts the same pinned intent.
        Intent started = deliver(new PackageReplacedReceiver(), replaced,
                "package:com.amazon.webview").get(0);
        assertEquals(ACTION, started.getAction());
        assertEquals("com.amazon.webview", started.getPackage());
        assertTrue(deliver(new PackageReplacedReceiver(), replaced, "package:com.other").isEmpty());
        // Another package's replacement starts nothing, and this receiver ignores the boot action.
        assertTrue(deliver(new PackageReplacedReceiver(), Intent.ACTION_BOOT_COMPLETED, null).isEmpty());
    }

    @Test
    public void manifestResolvesActionToWarmupService() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is pinned to this package, so the manifest must declare WarmupService with
        // the warmup action.
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent(ACTION).setPackage(app.getPackageName()), 0);
        assertEquals(WarmupService.class.getName(), info.serviceInfo.name);
    }

    @Test
    public void warmupServiceLoadsEngineLibraryAndStaysSticky() {
        WarmupService service = Robolectric.setupService(WarmupService.class);
        // onStartCommand asks to be sticky, and the first message logged under the LibraryLoader
        // tag names the engine's library.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(ACTION), 0, 1));
        assertTrue(ShadowLog.getLogsForTag("LibraryLoader").get(0).msg
                .contains("amazonwebcontent"));
    }
}
