// Stand-in for Firebase ML Vision (not served by the registry): which barcode formats the detector looks for.
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcodeDetectorOptions {
    final int formats;

    FirebaseVisionBarcodeDetectorOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) formats |= f;
            return this;
        }

        public FirebaseVisionBarcodeDetectorOptions build() {
            return new FirebaseVisionBarcodeDetectorOptions(formats);
        }
    }
}
