// Stand-in for CameraX's UseCase (androidx.camera.core): what can be bound to the camera; the stand-in camera
// (ProcessCameraProvider) hands each frame to the use cases bound to a started lifecycle.
package androidx.camera.core;

public abstract class UseCase {
    /** One camera frame: width * height ARGB pixels, row by row. Called on the camera's thread. */
    public abstract void onFrame(int[] argb, int width, int height);
}
