/*
 * Declares a callback that receives progress as completed and total counts.
 */
package de.melverel.diagnostics.utils.network;

public class WebUtils {
    public interface ProgressCallback {
        public void onProgress(long completed, long total);
    }
}
