// Stand-in for CameraX's CameraSelector (androidx.camera.core): which of the device's cameras to use. The stand-in
// device has one camera, at the back (see ProcessCameraProvider).
package androidx.camera.core;

public final class CameraSelector {
    public static final int LENS_FACING_BACK = 1;

    private final Integer lensFacing;

    private CameraSelector(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** Whether a camera facing lensFacing fits this selector. */
    public boolean selects(int lensFacing) {
        return this.lensFacing == null || this.lensFacing == lensFacing;
    }

    public static final class Builder {
        private Integer lensFacing;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
