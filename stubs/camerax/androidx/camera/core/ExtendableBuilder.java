// Stand-in for androidx.camera:camera-core (not served by the registry): a use case builder that
// Camera2Interop.Extender can add capture request options to.
package androidx.camera.core;

public interface ExtendableBuilder<T> {
}
