// Stand-in for CameraX's ImageProxy (androidx.camera.core): one frame handed to an analyzer; closing it frees the
// analyzer for the next frame.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy {
    Image getImage();

    ImageInfo getImageInfo();

    void close();
}
