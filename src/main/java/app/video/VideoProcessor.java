package app.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import app.util.PickerLogger;
import app.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.kbeanie.multipicker.api.exceptions.PickerException;
import com.kbeanie.multipicker.core.threads.FileProcessorThread;

/**
 * Processes picked videos.
 * Extracts metadata from selected videos using MediaMetadataRetriever
 * and generates thumbnails for them.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class VideoProcessor extends FileProcessorThread {
    
    private static final String TAG = "c";

    // Flags
    private boolean extractMetadata;
    private boolean generateThumbnail;

    private int thumbnailQuality = 100;

    private VideoPickerCallback listener;

    /**
     * @param context  Application context
     * @param pickedVideos Array/List of original paths for the selected videos
     * @param which    Selection mode passed on to the base task
     */
    public VideoProcessor(Context context, List<? extends ChosenFile> pickedVideos, int which) {
        super(context, pickedVideos, which);
    }

    /**
     * Saves a thumbnail of the video and returns its path
     *
     * @param path Original file path
     * @return Saved file path, or null if no thumbnail could be created
     */
    private String saveThumbnail(String path) throws PickerException {
        // ThumbnailUtils returns null when no frame can be decoded; then no file is written and
        // the method returns null.
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

        String pathSaved = null;

        if (bitmap != null) {
            pathSaved = generateFileNameForVideoPreviewImage();

            File file = new File(pathSaved);
            FileOutputStream stream = null;

            try {
                stream = new FileOutputStream(file);
                // The full-size frame is always written as JPEG at quality 100; thumbnailQuality
                // applies only to the derived thumbnails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (IOException e) {
                throw new PickerException(e);
            } finally {
                StreamUtils.closeOutputStream(stream);
                StreamUtils.closeStream(stream);
            }
        }

        return pathSaved;
    }

    // The listener runs on the UI thread. A NullPointerException while posting is only printed,
    // and the listener is then not called.
    private void notifyResults() {
        try {
            if (listener != null) {
                getActivityFromContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideosChosen((List) files);
                    }
                });
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Metadata failures, including unparsable numbers, are only logged and never mark the item
    // failed. A key that yields null leaves its field unchanged. Only a PickerException from
    // writing the thumbnail propagates.
    private void postProcessVideo(ChosenVideo video) throws PickerException {
        // extract metadata
        if (extractMetadata) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(video.getOriginalPath());

                String dur = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                String rot = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String height = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

                if (dur != null) video.setDuration(Long.parseLong(dur));
                if (rot != null) video.setOrientation(Integer.parseInt(rot));
                if (height != null) video.setHeight(Integer.parseInt(height));
                if (width != null) video.setWidth(Integer.parseInt(width));

            } catch (Exception e) {
                PickerLogger.debug(TAG, "postProcessVideo: Error generating metadata");
                e.printStackTrace();
            } finally {
                // Released in finally so the retriever is freed even when setDataSource or parsing
                // throws.
                try { retriever.release(); } catch (IOException ignored) { }
            }

        }
        // generate thumbnail
        if (generateThumbnail) {
            // This may be null when no frame could be decoded. It is still stored and passed on to
            // both createThumbnail calls.
            String originalThumbnailPath = saveThumbnail(video.getOriginalPath());

            video.setPreviewImage(originalThumbnailPath);

            String smallThumbnail = downScaleAndSaveImage(originalThumbnailPath, 1, thumbnailQuality);
            String bigThumbnail = downScaleAndSaveImage(originalThumbnailPath, 2, thumbnailQuality);

            video.setPreviewThumbnailSmall(smallThumbnail);
            video.setPreviewThumbnail(bigThumbnail);
        }
    }

    // Every item is cast to ChosenVideo; any other ChosenFile throws a ClassCastException that is not
    // caught and ends the loop.
    private void processAll() {

        for (ChosenFile item : files) {

            ChosenVideo ch = (ChosenVideo) item;

            try {
                postProcessVideo(ch);
                // Success is true whenever no PickerException escaped, even if metadata extraction
                // failed.
                ch.setSuccess(true);
            } catch (PickerException e) {
                e.printStackTrace();

                ch.setSuccess(false);
            }
        }

    }

    /**
     * Enable or disable extract metadata
     *
     * @param extract true or false
     */
    public void setExtractMetadata(boolean extract) {
        this.extractMetadata = extract;
    }

    /**
     * Enable or disable generating video thumbnail
     *
     * @param generate true to let processor generate thumbnail image, false to not generate thumbnail
     */
    public void setGenerateThumbnail(boolean generate) {
        this.generateThumbnail = generate;
    }

    /**
     * Sets quality of generated thumbnails.
     * @param quality quality of thumbnails, default is 100
     */
    public void setThumbnailQuality(int quality) {
        this.thumbnailQuality = quality;
    }

    /**
     * Sets listener
     * @param listener Listener
     */
    public void setListener(VideoPickerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();

        // The listener is notified only after every item has been processed.
        processAll();

        notifyResults();
    }
}
