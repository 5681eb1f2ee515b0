/*
 * Stand-in for the FFmpeg video editor's result listener (VideoHandle), which no registry serves.
 */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
