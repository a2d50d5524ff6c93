// Stand-in for ML Kit's Barcode (com.google.mlkit.vision.barcode): one code found in an image.
package com.google.mlkit.vision.barcode;

public class Barcode {
    private final String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    /** The code's text as encoded. */
    public String getRawValue() {
        return rawValue;
    }
}
