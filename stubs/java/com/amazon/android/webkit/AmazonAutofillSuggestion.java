// Stand-in for the WebKit SDK's AmazonAutofillSuggestion: one entry of an autofill popup.
package com.amazon.android.webkit;

public abstract class AmazonAutofillSuggestion {
    public abstract String getValue();

    public abstract String getLabel();

    public abstract void select();
}
