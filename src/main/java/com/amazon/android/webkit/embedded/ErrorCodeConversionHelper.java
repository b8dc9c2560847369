/*
 * Maps a Chromium network error code to an Android WebViewClient error code with one static switch
 * that keeps no state. Several Chromium codes often share one Android code, and every input not
 * listed gives -1.
 */
package com.amazon.android.webkit.embedded;

/**
 * Utility class for converting error codes reported from the Embedded Chromium into the
 * corresponding Android WebViewClient error code.
 */
public abstract class ErrorCodeConversionHelper {

    /**
     * Converts Chromium error code into an Android WebViewClient error code.
     *
     * @param chromiumNetErrorCode the Chromium error code to convert
     * @return the converted Android WebViewClient error code
     */
    public static int convertErrorCode(int chromiumNetErrorCode) {
        // Every branch, including the default, assigns this exactly once, so the return always has
        // a value.
        int convertedErrorCode;

        // Grouped case labels fall through to one shared assignment. For example, -343 and -341
        // both reach the body after -338 and give -4. An input of -1 is listed and maps to -7, not
        // to the default.
        switch (chromiumNetErrorCode) {
            case -343:
            case -341:
            case -338:
                convertedErrorCode = -4;
                break;

            case -339:
                convertedErrorCode = -3;
                break;

            case -331:
            case -1:
                convertedErrorCode = -7;
                break;

            case -323:
            case -130:
            case -127:
            case -115:
                convertedErrorCode = -5;
                break;

            case -310:
                convertedErrorCode = -9;
                break;

            case -302:
            case -301:
                convertedErrorCode = -10;
                break;

            case -300:
                convertedErrorCode = -12;
                break;

            case -210:
            case -208:
            case -207:
            case -206:
            case -205:
            case -204:
            case -203:
            case -202:
            case -201:
            case -200:
                // Covers -200 through -210 except -209. Since -209 is unlisted, it goes to the
                // default and returns -1.
                convertedErrorCode = 0;
                break;

            case -137:
            case -109:
            case -108:
            case -106:
            case -105:
                convertedErrorCode = -2;
                break;

            case -135:
            case -134:
            case -129:
            case -128:
            case -126:
            case -125:
            case -123:
            case -117:
            case -116:
            case -114:
            case -113:
            case -112:
            case -111:
            case -110:
            case -107:
                convertedErrorCode = -11;
                break;

            case -119:
            case -13:
            case -12:
                convertedErrorCode = -15;
                break;

            case -118:
            case -7:
                convertedErrorCode = -8;
                break;

            case -104:
            case -103:
            case -102:
            case -101:
            case -100:
            case -15:
                convertedErrorCode = -6;
                break;

            // This is the only listed code whose value stays unchanged.
            case -14:
                convertedErrorCode = -14;
                break;

            case -8:
                convertedErrorCode = -13;
                break;

            // Zero, positive values and any negative code not listed above all return -1. For
            // example, 5 and -999 both give -1.
            default:
                convertedErrorCode = -1;
                break;
        }

        return convertedErrorCode;
    }
}
