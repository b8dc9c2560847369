// Stand-in for the engine's printing: the page becomes a PDF file that is handed to printPDF on
// the engine's print thread, off the main thread.
package engine;

import com.amazon.android.chromium.content_extension.PrintingHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrintingHelper.class)
public class ShadowPrintingHelper {
    /** The engine's print thread: the callbacks of all print jobs run on it, one after another. */
    private static final ExecutorService PRINT_THREAD = Executors.newSingleThreadExecutor();

    @Implementation
    protected static boolean nativePrint(int webContents) {
        final File pdf;
        try {
            pdf = File.createTempFile("page", ".pdf");
            try (FileWriter writer = new FileWriter(pdf)) {
                writer.write("%PDF-1.4\n%%EOF\n");
            }
        } catch (IOException e) {
            return false;
        }
        Future<?> printed = PRINT_THREAD.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    PrintingHelper.printPDF(pdf.getAbsolutePath());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        try {
            printed.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
        return true;
    }
}
