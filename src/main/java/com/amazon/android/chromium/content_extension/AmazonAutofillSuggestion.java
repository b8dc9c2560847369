package com.amazon.android.chromium.content_extension;

/**
 * One autofill suggestion as native Chromium reports it.
 */
public class AmazonAutofillSuggestion {
    public final String mName;
    public final String mLabel;
    public final int mUniqueId;

    /**
     * @param name the value shown and filled in
     * @param label the category of the suggestion
     * @param uniqueId the unique id of the autofill item
     */
    public AmazonAutofillSuggestion(String name, String label, int uniqueId) {
        mName = name;
        mLabel = label;
        mUniqueId = uniqueId;
    }
}
