// Stand-in for androidx.camera:camera-core (not served by the registry): makes metering points from view coordinates.
package androidx.camera.core;

public abstract class MeteringPointFactory {
    public final MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint(x, y);
    }
}
