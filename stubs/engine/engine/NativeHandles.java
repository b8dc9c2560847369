// Stand-in for the engine's native object pointers: each creation gets a fresh non-zero handle.
package engine;

import java.util.concurrent.atomic.AtomicInteger;

public class NativeHandles {
    private static final AtomicInteger sNext = new AtomicInteger(0x1000);

    public static int next() {
        return sNext.incrementAndGet();
    }
}
