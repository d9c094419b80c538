/*
 * Starts screens that show media: the in-app ImageDetailsActivity, given the path under the extra
 * "url", and an outside viewer for a video path. Both add NEW_TASK so any Context can launch them,
 * and they print the error instead of throwing when the launch fails.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norlario.ui.base.ImageDetailsActivity;

public class MediaIntentHelper {
  private final Context context;

  public MediaIntentHelper(Context context) {
    this.context = context;
  }

  public void openImageDetails(String path) {
    try {
      Intent in = new Intent(context, ImageDetailsActivity.class);
      in.putExtra("url", path);
      in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(in);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void playVideo(String path) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The MIME type is video/mp4 for every path, whatever the file's format.
      intent.setDataAndType(Uri.parse(path), "video/mp4");
      context.startActivity(intent);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
