// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit.vision.barcode): the entry point to a barcode scanner.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    /** A scanner for every format. */
    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
