/*
 * Runs the panic-alert screen. When a location arrives and no alert is running, it posts a new
 * alert on a background task and stores the returned id in preferences; while an id exists, it
 * watches the stored history to show the responded count. Pictures and audio taken before the
 * alert exists wait in memory lists and are queued as offline rows once the post succeeds; later
 * ones are queued at once against the id. A looping siren is prepared on its own thread at maximum
 * stream volume, and the stop path restores the saved volume. Cancel either queues a disable
 * request for the running alert or cancels the pending post.
 */
package com.norlario.ui.newpanic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.OfflineDataT;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.in.AppController;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import app.adapter.PanicContactAdapter;
import app.network.ApiClient;
import app.network.PayloadBuilder;
import app.recorder.AudioRecorderDialog;
import app.repository.OfflineDataRepository;
import session.UserSession;
import app.ui.LocationActivity;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.Logger2;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import app.util.TaskScheduler;
import viewmodel.ContactsViewModel;
import viewmodel.PanicHistoryViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PanicCreationActivity extends LocationActivity {


    private Toolbar toolbar;

    private RecyclerView contactsRecyclerView;
    private Button cancelButton;
    private CheckBox sirenCheckBox;
    private TextView statusText;

    private PanicContactAdapter contactsAdapter;
    private List<String> selectedContacts;
    /**
     * Paths captured before an alert id exists; SendPanicTask queues each of them against the new
     * id after a successful post.
     */
    private List<String> imagePaths,audioPaths;


    private ContactsViewModel contactsViewModel;
    private PanicHistoryViewModel panicViewModel;


    /**
     * Latest alert record, from the post response or the history observer; showRequestSent reads
     * its responded count, so it must be set before that call.
     */
    private PanicHistoryT panicHistory;
    /**
     * Id of the running alert, empty when none. It is read from preferences in onCreate, set by
     * SendPanicTask from the response and cleared to "" on cancel. It decides whether media is
     * queued now or held, whether logLocation posts, and what cancel does.
     */
    private String panicId;

    private PreferenceStore preferences;
    private UserSession userSession;


    /**
     * Only pictureRequestCode is used: it is passed to the image picker and matched again in
     * onActivityResult.
     */
    private int videoRequestCode = 2222, audioRequestCode = 3333, pictureRequestCode = 4444;


    private MediaPlayer sirenPlayer;
    private String defaultCode = "0";
    private boolean sirenEnabled = false;
    private String volumeLevel = "high";


    /**
     * Base of the logarithm in prepareSiren: log(x)/log(100) is the base-100 logarithm of x.
     */
    private final int VOLUME_SLIDER_MAX = 100;

    private AudioManager audioManager = null;
    /**
     * Music-stream volume read in prepareSiren just before it is raised to maximum; stopSiren
     * writes it back. The initial 5 stays only if prepareSiren failed before reading it.
     */
    private int originalVolume = 5;
    /**
     * Last location passed to logLocation, possibly null; the place buttons do nothing while it is
     * null.
     */
    private Location myLocationData = null;

    /**
     * Non-null while a post is pending or has succeeded. logLocation starts a post only when this
     * is null, and onPostExecute resets it to null on failure so a later location retries.
     */
    private PanicCreationActivity.SendPanicTask sendTask;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_creation);

        userSession = UserSession.getInstance(getApplicationContext());
        panicViewModel = new ViewModelProvider(this).get(PanicHistoryViewModel.class);
        contactsViewModel = new ViewModelProvider(this).get(ContactsViewModel.class);
        selectedContacts = new ArrayList<>();
        imagePaths = new ArrayList<>();
        audioPaths = new ArrayList<>();
        preferences = PreferenceStore.getInstance(getApplicationContext());
        // Both siren settings must be loaded before prepareSiren, whose thread reads them.
        sirenEnabled = preferences.getBoolean(PreferenceKeys.PANIC_SIREN_STATUS);
        volumeLevel = preferences.getStringOrHigh(PreferenceKeys.PANIC_SIREN_VOLUME);
        // Returns at once while the thread builds the player, so the player can still be null when
        // a listener fires; playSiren and pauseSiren check for that.
        prepareSiren();
        // A non-empty id here means an alert is already running from an earlier launch, so
        // logLocation will not post another one.
        panicId = preferences.getString(PreferenceKeys.RUNNING_PANIC_ID);

        // Must run before setupListeners and observeContacts, which use the views and
        // contactsAdapter it creates.
        initViews();
        setupListeners();
        // A recorder sheet restored after a rotation hands its clip to this screen, as the first did.
        AudioRecorderDialog recorder = (AudioRecorderDialog) getSupportFragmentManager().findFragmentByTag("audioRecorderDialogFragment");
        if (recorder != null) recorder.setListener(audioCallback);
        // With a running alert, the status line follows the stored history straight away.
        if (AppUtils.isNotEmpty(panicId))
            observePanicHistory();

        observeContacts();


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any failure here, such as a null result intent, is printed and the picture is dropped.
        try {
            // Only the image picker's successful result is handled; a cancelled pick or another
            // request code falls through.
            if (requestCode==pictureRequestCode && resultCode==RESULT_OK){
                Uri path = data.getData();

                    // With an alert id the picture is queued now; otherwise its path waits in
                    // imagePaths until SendPanicTask has an id.
                    if(AppUtils.isNotEmpty(panicId)){
                        saveOfflineMedia(panicId,"image",path.getPath());
                    }else {
                        imagePaths.add(""+path.getPath());
                    }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void observeContacts() {
        // Each emitted contact list replaces the adapter's list; null emissions are ignored.
        contactsViewModel.getPagedContacts().observe(this, emergencyContactsTS -> {
            if (emergencyContactsTS == null)
                return;
            try {
                contactsAdapter.submitList(emergencyContactsTS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void observePanicHistory() {
        // The id is taken when this is called, so panicId must already be set; SendPanicTask sets
        // it before onPostExecute calls this. Each new version of the record replaces panicHistory
        // and refreshes the status line.
        panicViewModel.getPanicHistory(panicId).observe(this, panicHistoryT -> {
            if (panicHistoryT == null)
                return;
            try {

                panicHistory = panicHistoryT;
                showRequestSent();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Panic request");
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just been given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusText = findViewById(R.id.txt_req_members);
        cancelButton = findViewById(R.id.btn_cancel);
        sirenCheckBox = findViewById(R.id.chk_siren);
        // Set before setupListeners attaches the change listener, so restoring the stored state
        // does not itself start the siren.
        sirenCheckBox.setChecked(sirenEnabled);

        contactsRecyclerView = findViewById(R.id.recycler_view_contacts);
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        contactsAdapter = new PanicContactAdapter(getApplicationContext());
        contactsRecyclerView.setAdapter(contactsAdapter);
    }

    private void prepareSiren() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Runs on a plain worker thread, so the player, audio manager and saved volume
                    // are written off the main thread.
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    sirenPlayer = MediaPlayer.create(getApplicationContext(), R.raw.p_siren);
                    sirenPlayer.setLooping(true);

                    int streamType = AudioManager.STREAM_MUSIC;
                    // The current music volume is saved before the stream is set to maximum, so
                    // stopSiren can put it back; flag 0 changes the volume without showing the
                    // volume panel.
                    originalVolume = audioManager.getStreamVolume(streamType);
                    int maxVolume = audioManager.getStreamMaxVolume(streamType);
                    audioManager.setStreamVolume(streamType, maxVolume, 0);
                    // If volumeLevel matches none of the three names, setVolume is never called
                    // and the player keeps its default volume.
                    float percent = 0;

                    // logarithmic scaling of the siren volume
                    if (volumeLevel.equals("high")) {
                        percent = (float) (1 - (Math.log(0) / Math.log(VOLUME_SLIDER_MAX)));
                        sirenPlayer.setVolume(percent, percent);
                    } else if (volumeLevel.equals("medium")) {
                        // Worked value: log(50)/log(100) is about 3.912/4.605, about 0.849, so
                        // both channels get about 0.151.
                        percent = (float) (1 - (Math.log(50) / Math.log(VOLUME_SLIDER_MAX)));
                        sirenPlayer.setVolume(percent, percent);
                    } else if (volumeLevel.equals("low")) {
                        // Worked value: log(90)/log(100) is about 0.977, so both channels get
                        // about 0.023; a larger number here gives a quieter siren.
                        percent = (float) (1 - (Math.log(90) / Math.log(VOLUME_SLIDER_MAX)));
                        sirenPlayer.setVolume(percent, percent);
                    }
                    // The siren starts on its own only when the stored setting enables it;
                    // otherwise it waits for the checkbox.
                    if (sirenEnabled) {
                        playSiren();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Back and the toolbar Up arrow both end here; stopSiren runs before finish, and the call in
     * onDestroy then finds the player null and only re-applies the saved volume.
     */
    private void exitScreen() {
        stopSiren();
        finish();
    }


    /**
     * Registered in a field initializer, so registration happens while the activity is being
     * constructed, before it starts, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> videoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode()== Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The recorder screen returns the saved clip's path in its "file" extra.
                        String videoPath = data.getExtras().getString("file");

                        // Compression is queued only when an alert id exists, with the app
                        // context, alert id, user id and clip path.
                        if(AppUtils.isNotEmpty(panicId)){
                            TaskScheduler.enqueuePanicMediaCompression(getApplicationContext(),panicId,userSession.getUserId(),videoPath);
                        }
                    }
                }
            });

    /**
     * Kept in a field so onCreate can reattach it to a restored recorder dialog and the audio
     * button can attach it to new ones.
     */
    AudioRecorderDialog.OnRecordingListener audioCallback = new AudioRecorderDialog.OnRecordingListener() {
        @Override
        public void onRecordingSaved(String path) {

            // A null path means nothing was saved, so nothing is queued or held.
            if(path==null)
                return;

            // Same split as pictures: queue now under the alert id, or hold the path until
            // SendPanicTask has one.
            if(AppUtils.isNotEmpty(panicId)){
                saveOfflineMedia(panicId,"audio",path);
            }else {
                audioPaths.add(""+path);
            }


        }
    };

    /**
     * The record's input carries alertId and its url the mediaType. The id has the form
     * "<millis>_panic_media_audio_<file name>", so media kept for the alert and queued together
     * keep their own rows.
     */
    private void saveOfflineMedia(String alertId,String mediaType,String file){
        try {

            OfflineDataRepository offlineDataRepository = new OfflineDataRepository(getApplicationContext());
            OfflineDataT offlineData = new OfflineDataT();
            // Example: saved at millis 123 with file "/x/rec.m4a" as audio, the id is
            // "123_panic_media_audio_rec.m4a".
            offlineData.setId(System.currentTimeMillis()+"_panic_media_"+mediaType+"_"+new File(file).getName());
            offlineData.setUrl(mediaType);
            // Media rows use method type 4, while the disable request in the cancel handler uses
            // 2.
            offlineData.setMethodType(4);
            offlineData.setInput(alertId);
            offlineData.setFile(file);
            offlineDataRepository.saveOfflineData(offlineData);
            // The send is enqueued only after the row is saved, so the sender can find it.
            TaskScheduler.enqueueOfflineDataSend(getApplicationContext());
        } catch (Exception e) {
            // A failure here is printed and this piece of media is not queued.
            e.printStackTrace();
        }
    }

    private void setupListeners() {

        // Unchecking pauses instead of stopping so the same player can resume; only stopSiren
        // releases it.
        sirenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    playSiren();
                else
                    pauseSiren();
            }
        });

        contactsAdapter.setClickListener(new PanicContactAdapter.OnPanicItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The number to call is the tapped item view's tag, read as a string.
                    String number = view.getTag().toString();
                    AppUtils.callContact(getApplicationContext(), number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Video needs microphone, storage or media access, and camera; the recorder opens only
        // when every one of them is granted.
        ImageView videoBtn = findViewById(R.id.img_video);
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 WRITE_EXTERNAL_STORAGE is never granted; the media permission the
                // dashboard's panic button asks for takes its place there.
                Dexter.withContext(getApplicationContext()).withPermissions(Manifest.permission.RECORD_AUDIO,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                // Continues straight to the system prompt instead of showing a
                                // rationale first.
                                permissionToken.continuePermissionRequest();
                            }

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    Intent intent = new Intent(getApplicationContext(), VideoRecorderActivity.class);
                                    videoLauncher.launch(intent);
                                    } else {
                                    // If any permission is refused, only the shared permission
                                    // dialog is shown.
                                    DialogHelper.getInstance(PanicCreationActivity.this).showPermissionDialog();
                                }
                            }
                        }).check();
            }
        });

        ImageView audioBtn = findViewById(R.id.img_audio);
        audioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dexter.withContext(getApplicationContext()).withPermissions(Manifest.permission.RECORD_AUDIO,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_AUDIO)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                    AudioRecorderDialog dialog = new AudioRecorderDialog();
                                    dialog.setListener(audioCallback);
                                    // This tag is the one onCreate looks up to reattach
                                    // audioCallback after a rotation.
                                    dialog.show(getSupportFragmentManager(), "audioRecorderDialogFragment");

                                } else {
                                    DialogHelper.getInstance(PanicCreationActivity.this).showPermissionDialog();
                                }
                            }
                        }).check();
            }
        });

        ImageView pictureBtn = findViewById(R.id.img_picture);
        pictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pictures need only the camera permission, since the picker is limited to the
                // camera.
                Dexter.withContext(getApplicationContext()).withPermission(Manifest.permission.CAMERA)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {

                                String[] mimeTypes = {"image/png", "image/jpg", "image/jpeg"};

                                // The picked image is compressed and capped at 1080x1080; the
                                // result comes back through onActivityResult under
                                // pictureRequestCode.
                                com.github.dhaval2404.imagepicker.ImagePicker.with(PanicCreationActivity.this)
                                        .galleryMimeTypes(mimeTypes)
                                        .compress(300)
                                        .cameraOnly()
                                        .maxResultSize(1080, 1080)
                                        .start(pictureRequestCode);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                                DialogHelper.getInstance(PanicCreationActivity.this).showPermissionDialog();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                permissionToken.continuePermissionRequest();
                            }
                        }).check();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // With a running alert, the disable request is queued as an offline row rather
                    // than sent directly, so cancelling also works without a network. Clearing the
                    // stored id lets a later launch post a new alert.
                    if(AppUtils.isNotEmpty(panicId)){
                        PayloadBuilder payloadBuilder = new PayloadBuilder(getApplicationContext());
                        OfflineDataRepository offlineDataRepository = new OfflineDataRepository(getApplicationContext());
                        String input = payloadBuilder.buildPanicEditPayload(panicId,userSession.getUserId(),userSession.getUserPhone(),userSession.getUserEmail());
                        OfflineDataT offlineData = new OfflineDataT();
                        // The row id depends only on the alert id, so every disable row for one
                        // alert gets the same id.
                        offlineData.setId(panicId+"_dis_panic");
                        offlineData.setInput(input);
                        offlineData.setUrl("https://service.example/api/v1/panic_alerts/disable");
                        offlineData.setMethodType(2);
                        offlineDataRepository.saveOfflineData(offlineData);
                        preferences.putString(PreferenceKeys.RUNNING_PANIC_ID,"");
                        TaskScheduler.schedulePanicReminder(getApplicationContext());
                        TaskScheduler.enqueueOfflineDataSend(getApplicationContext());
                    }else if(sendTask!=null){
                        sendTask.cancel(true);
                    }
                    // Has its own try so that a failure in stopSiren still reaches finish.
                    try {
                        stopSiren();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Each place button builds "geo:lat,lng?q=<tag>", e.g. tag "police" at 12.5,77.6 gives
        // "geo:12.5,77.6?q=police", and opens it in the maps app set by package name. Nothing
        // happens before the first location. The buttons below repeat this with their own tags.
        findViewById(R.id.chip_airport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_police).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_hospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_atm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_bus_st).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_docter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_fir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_gas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_pharmacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        findViewById(R.id.chip_train).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLocationData == null) return;
                String type = v.getTag().toString();
                String coordinate = myLocationData.getLatitude() + "," + myLocationData.getLongitude();
                Uri uri = Uri.parse("geo:"+coordinate+"?q=" + type);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });
    }


    private void showRequestSent() {
        // Needs panicHistory to be set; both callers, the history observer and onPostExecute, call
        // it only after assigning it.
        int reached = panicHistory.getRespondedCount();
        statusText.setText("Request sent to " + reached + " members");
        statusText.setTextColor(Color.parseColor("#008000"));


    }


    private void pauseSiren() {

        try {
            // Pausing keeps the playback position; after stopSiren the player is null and this
            // does nothing.
            if (sirenPlayer != null && sirenPlayer.isPlaying()) {
                sirenPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void playSiren() {

        try {
            // The isPlaying check keeps a repeated check from restarting the siren; once stopSiren
            // has run, the null player keeps it silent.
            if (sirenPlayer != null && !sirenPlayer.isPlaying()) {
                sirenPlayer.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSiren() {
        try {
            if (sirenPlayer != null) {
                // Stop, release, then null, so later play, pause or stop calls skip the released
                // player.
                sirenPlayer.stop();
                sirenPlayer.release();
                sirenPlayer = null;
            }

            if (audioManager != null) {
                int streamType = AudioManager.STREAM_MUSIC;
                // Puts back the volume saved in prepareSiren, undoing the raise to maximum.
                audioManager.setStreamVolume(streamType, originalVolume, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the alert off the main thread for the location given at construction; the boolean
     * result tells onPostExecute whether an alert was created.
     */
    class SendPanicTask extends AsyncTask<String, Void, Boolean> {
        private Location location;

        public SendPanicTask(Location location) {
            this.location = location;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                PayloadBuilder payloadBuilder = new PayloadBuilder(getApplicationContext());
                // The alert type comes from the launching intent's "type" extra, or "" when it is
                // absent.
                String input = payloadBuilder.buildPanicAlertPayload(userSession.getUserId(),
                        userSession.getUserPhone(), userSession.getUserEmail(), "", location.getLatitude(), location.getLongitude(), getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "");

                ApiClient apiClient = ApiClient.getInstance(getApplicationContext());
                // A blocking call, which is why it runs in doInBackground.
                ResponseStatus responseStatus = apiClient.postJson("https://service.example/api/v1/panic_alerts", input);
                if (responseStatus.isSucces()) {
                    panicHistory = AppController.getInstance().gson.fromJson(responseStatus.getBody(), PanicHistoryT.class);
                    panicId = panicHistory.getId();
                    // The id is stored in preferences before the history is saved, so a restarted
                    // screen treats the alert as running.
                    preferences.putString(PreferenceKeys.RUNNING_PANIC_ID, panicId);
                    // Saves the record that observePanicHistory then watches for responded-count
                    // updates.
                    panicViewModel.savePanicHistory(panicHistory);
                    // Pictures and audio kept while no alert existed are queued for it now.
                    for (String path : imagePaths) saveOfflineMedia(panicId, "image", path);
                    for (String path : audioPaths) saveOfflineMedia(panicId, "audio", path);
                } else {
                    // No alert was raised: like an exception, this clears sendTask, so the next
                    // location update tries again.
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An exception also leads to false. That clears sendTask, so the next location
                // update tries again.
                return false;
            }


            return true;
        }

        @Override
        protected void onPostExecute(Boolean sent) {

            try {
                // Runs on the main thread after doInBackground.
                if (sent == false) {
                    sendTask = null;
                } else {
                    // panicHistory was already set in doInBackground, so the status line can show
                    // its count.
                    showRequestSent();
                    // From now on the stored history keeps the responded count up to date.
                    observePanicHistory();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts.
            statusText.setText("Request sending...");
        }
    }

    private void startPanicRequest(Location location) {
        // Without a network nothing happens and sendTask stays null, so the next location tries
        // again.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {

            sendTask = new PanicCreationActivity.SendPanicTask(location);
            // The string argument is not read by doInBackground.
            sendTask.execute("");

        }
    }

    @Override
    public void onBackPressed() {
        exitScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when the system or a rotation destroys the screen: the siren and the stream volume
        // are not left behind.
        stopSiren();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar Up arrow leaves through exitScreen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            exitScreen();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void logLocation(Location location) {

        // Stored before the null check, so a null location also clears the last one and disables
        // the place buttons.
        myLocationData = location;

        if(location==null){
            return;
        }
        // With a running alert, locations are only stored and never start another post.
        if (AppUtils.isNotEmpty(panicId))
            return;
        try {
            Logger2.logDebug("myLocationData out");
            // The sendTask check lets only one post run at a time; a failed post resets it, so a
            // later location can try again.
            if (sendTask == null && !AppUtils.isNotEmpty(panicId)) {
                Logger2.logDebug("myLocationData in");
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    startPanicRequest(location);
                } else {
                    // Offline, the status turns red and no post starts; sendTask stays null so a
                    // later location retries.
                    statusText.setText(""+getString(R.string.gen_no_internet));
                    statusText.setTextColor(Color.parseColor("#ff0000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
