// Stand-in for the engine's history service: the visits it records, in memory.
package engine;

import com.amazon.android.chromium.content_extension.HistoryManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(HistoryManager.class)
public class ShadowHistoryManager {
    /** One visited page. */
    private static class Visit {
        String title;
        int count;
        long lastVisitTime;
    }

    private static final Map<String, Visit> sVisits = new LinkedHashMap<String, Visit>();

    @RealObject
    private HistoryManager mRealObject;

    /** Records a visit, as the engine does when a page loads. */
    public static void recordVisit(String url, String title) {
        Visit visit = sVisits.get(url);
        if (visit == null) {
            visit = new Visit();
            sVisits.put(url, visit);
        }
        visit.title = title;
        visit.count++;
        visit.lastVisitTime = System.currentTimeMillis();
    }

    @Implementation
    protected int nativeInit() {
        return NativeHandles.next();
    }

    @Implementation
    protected void nativeClearHistory(int nativeHistoryManager) {
        sVisits.clear();
    }

    @Implementation
    protected void nativeGetHistoryItems(int nativeHistoryManager,
            HistoryManager.HistoryQueryCallback callback) {
        // The items, and then the completion, are reported inside this call before it returns,
        // whereas Chromium's history service answers asynchronously.
        for (Map.Entry<String, Visit> entry : sVisits.entrySet()) {
            Visit visit = entry.getValue();
            mRealObject.onHistoryItemFound(callback, entry.getKey(), visit.title, visit.count,
                    visit.lastVisitTime);
        }
        mRealObject.onHistoryQueryComplete(callback, true);
    }

    public static void reset() {
        sVisits.clear();
    }
}
