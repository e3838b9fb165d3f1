// Stand-in for androidx.camera:camera-core (not served by the registry): metering points over a surface of a size.
package androidx.camera.core;

public class SurfaceOrientedMeteringPointFactory extends MeteringPointFactory {
    public SurfaceOrientedMeteringPointFactory(float width, float height) {}
}
