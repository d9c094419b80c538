/*
 * Creates a new channel or edits an existing one that arrives as JSON in the "rawData" extra.
 * onCreate reads that extra, binds the views, wires the listeners and fills the fields, and a
 * parsed channel switches the screen into edit mode. Picking a picture uploads it at once and
 * keeps the returned URL in imageUrl until save. Saving needs a non-empty name and a network
 * connection; it posts the channel as JSON, and on success writes or refreshes the channel's local
 * thread row through the view model before closing.
 */
package com.norlario.ui.channel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.pojo.ChannelItem;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.data.repository.local.model.OfflineDataT;
import com.norlario.in.AppController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;

import app.network.ApiClient;
import app.ui.ToolbarActivity;
import app.repository.OfflineDataRepository;
import session.UserSession;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import viewmodel.ChannelViewModel;

import java.util.Objects;

public class AddOrEditChannelActivity extends ToolbarActivity {

    private ChannelViewModel viewModel;
    private UserSession userSession;
    private TextInputEditText nameInput;
    private TextInputEditText descInput;
    private SimpleDraweeView imageView;
    private ChannelItem channel ;
    /**
     * Stays true unless populateFields finds a channel; saveChannel reads it to choose between the
     * create and update success handlers.
     */
    private boolean isNewChannel = true ;
    /**
     * Set only by a completed upload on this screen. saveChannel copies it into the channel when
     * set; otherwise the channel keeps the picture it came with.
     */
    private String imageUrl ;
    /**
     * Written by onActivityResult and only passed on to the upload.
     */
    private String picturePath;

    /**
     * Must run after setContentView and before setListeners and populateFields, which use these
     * three views.
     */
    private void bindViews(){
        try {
             nameInput = findViewById(R.id.edt_name);
             descInput = findViewById(R.id.edt_des);
             imageView = findViewById(R.id.img);
        }catch (Exception e){e.printStackTrace();}
    }

    private void setListeners(){

        View saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChannel();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] mimeTypes = {"image/png", "image/jpg", "image/jpeg"};
                    // The gallery offers only PNG and JPEG, and the picked image goes through
                    // compression, a crop step and a 1080 by 1080 size limit; the result comes
                    // back through onActivityResult.
                    com.github.dhaval2404.imagepicker.ImagePicker.with(AddOrEditChannelActivity.this).galleryMimeTypes(mimeTypes).compress(250).crop().maxResultSize(1080,1080).start();
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    /**
     * Runs after readIntentData, so a channel parsed from the extra is already set here; this is
     * the only place isNewChannel becomes false.
     */
    private void populateFields(){
        try {
            if (channel != null) {
                // edit mode
                isNewChannel = false;
                // Replaces the create title that onCreate set before this method runs.
                toolbar.setTitle(getString(R.string.channel_Edit_channel));
                nameInput.setText(channel.getChannelName());

                if (channel.getDes() != null) {
                    descInput.setText(channel.getDes());
                }

                if (AppUtils.isNotEmpty(channel.getImgUrl())){
                    imageView.setImageURI(Uri.parse(channel.getImgUrl()));
                }

            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void readIntentData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String rawData = bundle.getString("rawData");
            if (AppUtils.isNotEmpty(rawData)) {
                // Parsed with the app's shared Gson instance; a missing or empty extra leaves
                // channel null, which keeps create mode.
                channel = AppController.getInstance().gson.fromJson(rawData, ChannelItem.class);
            }
        }
    }

    /**
     * When an upload succeeds, the URL from any earlier upload on this screen is queued for
     * deletion before the new one replaces it. A failed upload changes nothing.
     */
    private void handlePictureSelected(String filePath){
        ApiClient.upload(this, filePath, new ApiClient.UploadCallback() {
            @Override
            public void onUploaded(String s3Url, String fileName, boolean success, String errorMessage) {
                try {
                    if (!success) return;
                    // Only an http or https URL from an earlier upload is queued; the first upload
                    // finds imageUrl null and queues nothing. Example: upload A sets imageUrl to
                    // A, then upload B queues A's deletion and sets imageUrl to B.
                    if (AppUtils.isNotEmpty(imageUrl) && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
                        OfflineDataRepository offlineDataRepo = new OfflineDataRepository(getApplicationContext());
                        OfflineDataT offlineData = new OfflineDataT();
                        // The current time in milliseconds gives each queued deletion its own id.
                        offlineData.setId(System.currentTimeMillis() + "_delete_pic");
                        offlineData.setUrl("https://app.example/api/v1/s3/deleteFile?url=" + imageUrl);
                        offlineData.setMethodType(5);
                        offlineDataRepo.saveOfflineData(offlineData);
                    }

                    imageUrl = s3Url;
                    imageView.setImageURI(Uri.parse(imageUrl));
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }



    private void saveChannel(){
        // requireNonNull throws if the field has no text object; trimming makes a name of only
        // spaces count as empty.
        String name = Objects.requireNonNull(nameInput.getText()).toString().trim();
        String description = Objects.requireNonNull(descInput.getText()).toString().trim();

        if (AppUtils.isNotEmpty(name)) {

            if (AppUtils.isNetworkAvailable(getApplicationContext())) {

                // In create mode the channel object is built here; if the request fails the screen
                // stays open and the next save reuses this object.
                if (channel == null){
                    channel = new ChannelItem();
                }

                channel.setChannelName(name);
                channel.setDes(description);
                channel.setUserId(userSession.getUserId());
                // Example: in edit mode with no new upload, imageUrl is null, so the channel keeps
                // the picture URL it came with.
                channel.setImgUrl(imageUrl != null ? imageUrl : channel.getImgUrl());
                channel.setStatus(1);
                String payload = AppController.getInstance().gson.toJson(channel);
                // The create branch adds a new thread row from the server's reply, while the
                // update branch only refreshes the row's name and picture.
                if (isNewChannel){
                    ApiClient.post(this, "https://app.example/api/v1/channels/create", payload, new ApiClient.ApiCallback() {
                        @Override
                        public void onSuccess(ResponseStatus response) {
                            // The new channel's thread row lets the channels tab list it and its
                            // posts screen open (that screen closes without one).
                            try {
                                // The server's reply, not the sent payload, supplies the new
                                // channel's id.
                                ChannelItem created = AppController.getInstance().gson.fromJson(response.getBody(), ChannelItem.class);
                                ChannelPostThreadT thread = new ChannelPostThreadT();
                                thread.setChannelId(created.getId());
                                thread.setChannelName(created.getChannelName());
                                thread.setChannelImgUrl(created.getImgUrl());
                                thread.setChannelUserId(created.getUserId());
                                thread.setUserId(created.getUserId());
                                thread.setMessage(created.getDes());
                                // The creation time is the device's current time in the DB format.
                                thread.setCreatedDateTime(DateUtils.getInstance(getApplicationContext()).getCurrentDate(DateUtils.DB_FORMAT));
                                thread.setStatus(1);
                                viewModel.saveThread(thread);
                            }catch (Exception e){e.printStackTrace();}
                            // Outside the try, so the screen closes even if parsing the reply or
                            // saving the row throws.
                            finish();
                        }
                        @Override
                        public void onFailure(ResponseStatus response) {
                            AppUtils.showToast(getApplicationContext(), ""+response.getMessage());
                        }

                        @Override
                        public void onError(ResponseStatus response) {
                            // Like onFailure, a refusal leaves the screen open so the channel can
                            // be sent again; only onSuccess closes it.
                            AppUtils.showToast(getApplicationContext(), ""+response.getMessage());
                        }
                    });
                }else {
                    // for Update mode
                    ApiClient.post(this, "https://app.example/api/v1/channels/create", payload, new ApiClient.ApiCallback() {
                        @Override
                        public void onSuccess(ResponseStatus response) {
                            // The channels tab shows the thread row's name and picture: take the
                            // saved channel's (a picture not picked again here stays the server's).
                            try {
                                ChannelItem updated = AppController.getInstance().gson.fromJson(response.getBody(), ChannelItem.class);
                                // Only the id, name and picture URL from the reply are passed on.
                                viewModel.updateThreadChannel(updated.getId(), updated.getChannelName(), updated.getImgUrl());
                            }catch (Exception e){e.printStackTrace();}
                            // Outside the try, so a failed refresh still closes the screen.
                            finish();
                        }

                        @Override
                        public void onFailure(ResponseStatus response) {
                            AppUtils.showToast(getApplicationContext(), ""+response.getMessage());
                        }

                        @Override
                        public void onError(ResponseStatus response) {
                            AppUtils.showToast(getApplicationContext(), ""+response.getMessage());
                        }
                    });
                }

            } else {
                // Without a network nothing is sent and the fields keep what was typed.
                DialogHelper.getInstance(AddOrEditChannelActivity.this).showTimedToast(getString(R.string.gen_no_internet));
            }


        } else {
            // An empty name stops the save before the network check.
            DialogHelper.getInstance(AddOrEditChannelActivity.this).showTimedToast(getString(R.string.channel_channel_name));

        }
    }


    /**
     * requestCode and resultCode are not checked, so any result that carries data starts an
     * upload; with null data the getData call throws inside the try and nothing is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // get picture path and upload it
        try {
            Uri fileUri = data.getData();
             // The returned URI's path is passed to the upload as a file path.
             picturePath = fileUri.getPath();

            handlePictureSelected(picturePath);

        }catch (Exception e){e.printStackTrace();}
        // Runs after the try, even when reading the result failed.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_channel);
        userSession = UserSession.getInstance(getApplicationContext());
        viewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        setToolbarTitle(getString(R.string.channel_create_channel));

        // readIntentData must precede populateFields, and bindViews must precede setListeners,
        // since each uses what the earlier call set.
        readIntentData();
        bindViews();
        setListeners();
        populateFields();
    }
}
