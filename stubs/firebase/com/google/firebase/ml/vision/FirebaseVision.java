// Stand-in for Firebase ML Vision (com.google.firebase:firebase-ml-vision, not served by the registry): the entry point
// to the barcode detector, which reads codes with zxing (served) instead of the on-device ML model.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

public class FirebaseVision {
    private static final FirebaseVision INSTANCE = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionBarcodeDetector getVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        return new FirebaseVisionBarcodeDetector(options);
    }
}
