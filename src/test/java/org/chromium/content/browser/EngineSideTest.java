/*
 * Runs under Robolectric and checks what reaches the engine's side when Java passes on a
 * head-tracking sample or a dialog answer, and which strings the video view delegate reads from
 * resources. Each native call lands in ShadowAnswers as a "what:details" string, and the tests
 * compare that list, or its last entry, with the expected text.
 */
package org.chromium.content.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.android.webkit.embedded.EmbeddedWebKitFactory;
import com.amazon.headtracking.HeadTrackingEvent;
import com.amazon.headtracking.HeadTrackingManager;

import engine.Engine;
import engine.ShadowAnswers;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 45 to 47: head tracking, JavaScript dialog results and the video view texts.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSideTest {
    @Before
    public void resetEngine() {
        // Empties the shared answer list, so answers left by an earlier test cannot break the size
        // check in the head-tracking test.
        Engine.reset();
    }

    private static HeadTrackingEvent sample(long timestamp) {
        HeadTrackingEvent event = new HeadTrackingEvent();
        // Both values come back in the recorded answer: sample(5) shows up as "1.5 5" after the
        // pointer.
        event.headInclinationAngle_deg = 1.5;
        event.timestamp_nsecs = timestamp;
        return event;
    }

    /** Makes a web view in a new activity, as a host does. */
    private static Activity webViewActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new EmbeddedWebKitFactory().createWebViewDelegate(new AmazonWebView(activity),
                Color.WHITE, false, null);
        return activity;
    }

    @Test
    public void headTrackingReachesNativeOnlyWhileStarted() {
        Activity first = webViewActivity();
        AmazonHeadTracking tracking =
                ReflectionHelpers.callStaticMethod(AmazonHeadTracking.class, "getInstanceNative");
        HeadTrackingManager firstManager = HeadTrackingManager.createInstance(first);

        assertTrue(tracking.start(77));
        // A second start is accepted too, and its pointer, 78, replaces 77 in the answers that
        // follow.
        assertTrue(tracking.start(78));
        firstManager.deliver(sample(5));
        assertEquals("headtracking:78 1.5 5", ShadowAnswers.last());

        // A manager built for a newer web view activity takes the listener over, so the first one
        // drops it and sample 6 arrives through the second.
        HeadTrackingManager secondManager = HeadTrackingManager.createInstance(webViewActivity());
        assertFalse(firstManager.isRegistered(tracking));
        secondManager.deliver(sample(6));
        assertEquals("headtracking:78 1.5 6", ShadowAnswers.last());

        tracking.stop();
        secondManager.deliver(sample(7));
        // Once tracking is stopped, sample 7 records nothing, which leaves only the answers for
        // samples 5 and 6.
        assertEquals(2, ShadowAnswers.all().size());
    }

    @Test
    public void dialogResultsReachTheNativeDialog() {
        // The number passed in is the native dialog handle, echoed back in the answer: 3 gives
        // "dialog:3 confirm".
        ContentJavaScriptDialog.createJsResult(3).confirm();
        ContentJavaScriptDialog.createJsResult(4).cancel();
        ContentJsPromptResult prompt = ContentJavaScriptDialog.createJsPromptResult(5);
        prompt.confirm("text");
        // The same prompt result answered twice records twice, first with the text after
        // "confirm", then without it.
        prompt.confirm();
        assertEquals(List.of("dialog:3 confirm", "dialog:4 cancel", "dialog:5 confirm text",
                "dialog:5 confirm"), ShadowAnswers.all());
    }

    @Test
    public void videoViewTextsComeFromResources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentVideoViewContextDelegate texts = new ApplicationContentVideoViewDelegate(activity);
        assertEquals("Cannot play video", texts.getErrorTitle());
        assertEquals("OK", texts.getErrorButton());
        assertEquals(activity.getString(org.chromium.content.R.string.media_player_loading_video),
                texts.getVideoLoadingText());
        assertTrue(texts.getPlayBackErrorText().length() > 0);
        assertTrue(texts.getUnknownErrorText().length() > 0);
    }
}
