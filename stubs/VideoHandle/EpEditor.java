/*
 * Stand-in for the FFmpeg video editor (VideoHandle), which no registry serves. exec writes the
 * output as a plain copy of the input: it crops, scales and re-encodes nothing.
 */
package VideoHandle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class EpEditor {
    public static class OutputOption {
        final String outPath;
        int width, height;
        public int frameRate, bitRate;

        public OutputOption(String outPath) { this.outPath = outPath; }

        public void setWidth(int width) { this.width = width; }

        public void setHeight(int height) { this.height = height; }
    }

    /** Runs on the caller's thread and reports onSuccess, or onFailure if the copy fails. */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        try {
            Files.copy(Paths.get(video.path), Paths.get(option.outPath), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            listener.onFailure();
            return;
        }
        listener.onProgress(1f);
        listener.onSuccess();
    }
}
