// Stand-in for the camera device behind androidx.camera (camera-core, not served by the registry): the frames the
// stand-in camera sees are the image files it is given here, one for the torch off and one for the torch on.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;

public final class CameraFrames {
    private static File frame;
    private static File torchFrame;
    static boolean torchOn;

    private CameraFrames() {}

    /** The image the camera sees; torchFrame (or null: the same image) while the torch is on. */
    public static void set(File frame, File torchFrame) {
        CameraFrames.frame = frame;
        CameraFrames.torchFrame = torchFrame;
    }

    static File current() {
        return torchOn && torchFrame != null ? torchFrame : frame;
    }

    public static Bitmap bitmap() {
        File file = current();
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
