package app.files;

import java.io.File;

/**
 * Stand-in for the file helper that app.files.FileUtils extends (its library is on no registry the
 * build reaches), with the one member called.
 */
public class FileOps {

    public static String getPath(File file) {
        return file.getPath();
    }
}
