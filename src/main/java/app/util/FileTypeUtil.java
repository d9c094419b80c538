/*
 * Maps a file path to a number by its text after the last dot: 1 image, 2 video, 3 audio, 4
 * document. An unknown or missing extension also gives 1.
 */
package app.util;

public final class FileTypeUtil {


  public static final String[] IMAGE_EXTENSIONS = new String[]{"jpeg", "jpg", "png", "gif", "bmp", "wbmp"};
  public static final String[] VIDEO_EXTENSIONS = new String[]{"mp4", "mpeg", "avi", "3gp", "mov"};
  public static final String[] AUDIO_EXTENSIONS = new String[]{"mp3", "wav"};

  public static final String[] DOCUMENT_EXTENSIONS = new String[]{"pdf", "ppt", "doc", "docx", "xlsx","txt","csv"};


  public static int getFileType(String path) {

    // The lists are tried in the order image, video, audio, document, so "clip.MOV" gives 2 and
    // "notes" gives 1.
    int fileType = 1; //by default image type
    if (hasExtension(path, FileTypeUtil.IMAGE_EXTENSIONS)) {
      fileType = 1;
    } else if (hasExtension(path, VIDEO_EXTENSIONS)) {
      fileType = 2;
    } else if (hasExtension(path, AUDIO_EXTENSIONS)) {
      fileType = 3;
    } else if (hasExtension(path, DOCUMENT_EXTENSIONS)) {
      fileType = 4;
    }

    return fileType;
  }


  public static boolean hasExtension(String path, String[] extensions) {

    // The text after the last dot is compared ignoring case. A path with no dot compares the whole
    // path, and "file." compares "file" because split drops trailing empty strings; a null path
    // throws.
    String[] elems = path.split("\\.");

    String extension = elems[elems.length - 1];

    for (int i = 0; i < extensions.length; i++) {
      if (extensions[i].equalsIgnoreCase(extension)) {
        return true;
      }
    }

    return false;
  }

}
