package org.chromium.content.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

/**
 * Jobs 45 to 47: head tracking, JavaScript dialog results and the video view texts.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineSideTest {
    @Before
    public void resetEngine() {
        Engine.reset();
    }

    private static HeadTrackingEvent sample(long timestamp) {
        HeadTrackingEvent event = new HeadTrackingEvent();
        event.headInclinationAngle_deg = 1.5;
        event.timestamp_nsecs = timestamp;
        return event;
    }

    @Test
    public void headTrackingReachesNativeOnlyWhileStarted() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        AmazonHeadTracking tracking = AmazonHeadTracking.getInstance(first);
        HeadTrackingManager firstManager = HeadTrackingManager.createInstance(first);
        HeadTrackingManager secondManager = HeadTrackingManager.createInstance(second);

        assertTrue(tracking.start(77));
        assertTrue(tracking.start(78));
        assertTrue(firstManager.isRegistered(tracking));
        tracking.onHeadTrackingEvent(sample(5));
        assertEquals("headtracking:78 1.5 5", ShadowAnswers.last());

        AmazonHeadTracking.getInstance(second);
        assertFalse(firstManager.isRegistered(tracking));
        assertTrue(secondManager.isRegistered(tracking));

        tracking.stop();
        assertFalse(secondManager.isRegistered(tracking));
        tracking.onHeadTrackingEvent(sample(6));
        assertEquals(1, ShadowAnswers.all().size());
    }

    @Test
    public void dialogResultsReachTheNativeDialog() {
        ContentJavaScriptDialog.createJsResult(3).confirm();
        ContentJavaScriptDialog.createJsResult(4).cancel();
        ContentJsPromptResult prompt = ContentJavaScriptDialog.createJsPromptResult(5);
        prompt.confirm("text");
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
