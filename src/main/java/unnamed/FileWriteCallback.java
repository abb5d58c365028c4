package unnamed;

import java.io.File;

/**
 * Callback that writes data to a file.
 */
public interface FileWriteCallback {
  /**
   * Receives the data, the destination file and the write options, and returns a boolean result.
   */
  boolean writeToFile(Object data, final File dest,
      final com.bumptech.glide.load.Options options);
}
