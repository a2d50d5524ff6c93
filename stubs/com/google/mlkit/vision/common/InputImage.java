// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common): an image to run a detector on. It holds the
// camera's image as it is (the rotation is no matter to the stand-in's decoder); the image must stay open until the
// detector is done with it.
package com.google.mlkit.vision.common;

import android.media.Image;

public class InputImage {
    private final Image mediaImage;

    private InputImage(Image mediaImage) {
        this.mediaImage = mediaImage;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image);
    }

    public Image getMediaImage() {
        return mediaImage;
    }
}
