// Stand-in for CameraX's ImageInfo (androidx.camera.core): facts about one frame.
package androidx.camera.core;

public interface ImageInfo {
    /** How far the frame is turned from upright, clockwise. */
    int getRotationDegrees();
}
