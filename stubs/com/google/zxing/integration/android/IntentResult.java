package com.google.zxing.integration.android;

/** STAND-IN for zxing's scan result (the embedded scanner is not served): the scanned text and its format. */
public final class IntentResult {

    private final String contents;
    private final String formatName;

    IntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }
}
