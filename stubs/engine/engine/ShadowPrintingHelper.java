// Stand-in for the engine's printing: the page becomes a PDF file that is handed to printPDF off
// the main thread.
package engine;

import com.amazon.android.chromium.content_extension.PrintingHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrintingHelper.class)
public class ShadowPrintingHelper {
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
        Thread printer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PrintingHelper.printPDF(pdf.getAbsolutePath());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        printer.start();
        try {
            printer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
