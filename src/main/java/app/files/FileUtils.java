package app.files;

import java.io.File;

/**
 * Exposes FileOps path resolution under a public static name.
 */
public final class FileUtils extends FileOps {

    /**
     * @param file File to resolve path for
     * @return Path of the file
     */
    public static String resolvePath(File file) {
        return FileOps.getPath(file);
    }
}
