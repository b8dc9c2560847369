/*
 * Copies either a smart card (plain text, HTML and a JSON card) or a bitmap tagged as PNG to a
 * clipboard service looked up by name from the context. A short toast with a failure message is
 * shown if the copy throws. Both methods are static and share no state.
 */
package gamma.com.android.org.chromium.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.amazon.clipboard.AmazonBitmapMimeType;
import com.amazon.clipboard.AmazonClipBuilder;
import com.amazon.clipboard.AmazonClipboardManager;

import gamma.com.android.org.chromium.ui.R;

import org.json.JSONObject;

class AmazonClipboard {
    public static void setSmartCard(Context context, String text, String htmlText, JSONObject card) {
        // The cast happens outside the try, so only failures from building or copying the clip are
        // caught below.
        AmazonClipboardManager amazonClipboardManager =
            (AmazonClipboardManager) context.getSystemService("amzClipboard");
        // A null service reference also fails inside this block, so it is reported by the toast
        // instead of being thrown to the caller.
        try {
            amazonClipboardManager.copyToClipboard(
                new AmazonClipBuilder()
                    .addLabel("smartcard")
                    .addText(text)
                    .addHtmlText(htmlText)
                    .addAmazonSmartCard("application/vnd.amazon.card", card));
        } catch (Exception e) {
            String msg = context.getString(R.string.copy_to_clipboard_failure_message);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setBitmap(Context context, Bitmap bitmap) {
        AmazonClipboardManager amazonClipboardManager =
                (AmazonClipboardManager) context.getSystemService("amzClipboard");

        try {
            amazonClipboardManager.copyToClipboard(
                new AmazonClipBuilder()
                    .addLabel("image")
                    .addBitmap(AmazonBitmapMimeType.MIMETYPE_IMAGE_PNG, bitmap));
        } catch (Exception e) {
            String msg = context.getString(R.string.copy_to_clipboard_failure_message);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
