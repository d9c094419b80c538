/*
 * Compresses the video at input path "file" into a new .mp4 in the app cache at medium quality,
 * then queues it for upload. When compression succeeds, the listener saves a type-4 OfflineDataT
 * entry holding the compressed path and the input "pid", starts the offline send, and deletes the
 * original video. VideoCompressor.start runs asynchronously, so doWork reports success as soon as
 * compression is started, before any outcome is known. Failure or cancellation queues nothing and
 * keeps the original.
 */
package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.data.repository.local.model.OfflineDataT;

import app.repository.OfflineDataRepository;
import app.util.TaskScheduler;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SendPanicMediaCompressorWorker extends Worker {
    private final String logTag="MYTAG";
    public SendPanicMediaCompressorWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            Data inputData = getInputData();
            String pid = inputData.getString("pid");
            inputData.getString("cid");
            String file = inputData.getString("file");
            // The file name is VID_Compress_yyyyMMdd_HHmmss, a number that keeps apart files made
            // within the same second, then .mp4.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // The empty output file is created now in the app cache; the compressor later writes
            // to its absolute path.
            File compressedFile = File.createTempFile("VID_Compress_"+timeStamp, ".mp4", getApplicationContext().getCacheDir());

            // start returns at once and the listener fires later, so the result below never
            // depends on whether compression worked.
            VideoCompressor.start(
                    getApplicationContext(),
                    null,
                    file,
                    compressedFile.getAbsolutePath(),
                    new CompressionListener() {
                        @Override
                        public void onProgress(float percent) {
                        }
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            // Queue the compressed video for upload and drop the original
                            try {
                                OfflineDataRepository offlineDataRepository= new OfflineDataRepository(getApplicationContext());
                                // This entry has the shape SendOfflineDataWorker treats as an
                                // upload: type 4, url "video", file set to the compressed path,
                                // and pid as the input later merged into the media payload.
                                OfflineDataT offlineDataT=new OfflineDataT();
                                offlineDataT.setId(System.currentTimeMillis()+"_panic_media");
                                offlineDataT.setUrl("video");
                                offlineDataT.setMethodType(4);
                                offlineDataT.setInput(pid);
                                offlineDataT.setFile(compressedFile.getAbsolutePath());
                                offlineDataRepository.saveOfflineData(offlineDataT);
                                TaskScheduler.enqueueOfflineDataSend(getApplicationContext());
                                try {
                                    // The original is removed only after the entry is saved; if
                                    // saving throws, the outer catch skips this deletion and both
                                    // files remain.
                                    new File(file).delete();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                        // Failure and cancellation do nothing: the original video is kept, nothing
                        // is queued, and the empty temp file stays in the cache.
                        @Override
                        public void onFailure(String failureMessage) {
                        }

                        @Override
                        public void onCancelled() {

                        }
                    },
                    new Configuration(VideoQuality.MEDIUM,  false, false, null, null, null)
            );
         } catch (Exception e) {
            e.printStackTrace();
        }
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
