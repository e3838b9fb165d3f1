// Stand-in for androidx.camera:camera-core (not served by the registry): a point of the preview to focus and meter on.
package androidx.camera.core;

public class MeteringPoint {
    final float x, y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
