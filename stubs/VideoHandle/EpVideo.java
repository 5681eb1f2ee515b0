/*
 * Stand-in for the FFmpeg video editor's input clip (VideoHandle), which no registry serves. It
 * keeps the input path; the crop is taken but not applied (see EpEditor).
 */
package VideoHandle;

public class EpVideo {
    final String path;
    float cropW, cropH, cropX, cropY;

    public EpVideo(String path) { this.path = path; }

    public void crop(float w, float h, float x, float y) {
        cropW = w;
        cropH = h;
        cropX = x;
        cropY = y;
    }
}
