/*
 * Opens a channel invitation: the channel id is taken from the last path segment of the "link"
 * extra, the channel is loaded from the server, and the user is asked whether to join. Yes sends a
 * follow request and, on a 200 reply, stores a local thread row and closes. No, an own-channel
 * invitation and an unreadable link each clear the stored "channel_invite_link" preference.
 * Without a network the screen closes at once.
 */
package com.norlario.ui.channel;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.pojo.ChannelItem;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.in.AppController;
import com.facebook.drawee.view.SimpleDraweeView;

import app.network.ApiClient;
import app.ui.ToolbarActivity;
import app.network.PayloadBuilder;
import session.UserSession;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.PreferenceStore;

import java.net.URI;

import viewmodel.ChannelViewModel;

import org.json.JSONArray;

public class ChannelInvitationInfoActivity extends ToolbarActivity {

    private UserSession userSession;
    private PreferenceStore prefs;
    private TextView titleView ;
    private TextView descriptionView ;
    private SimpleDraweeView imageView ;
    private Button yesButton ;
    private Button noButton ;
    private ChannelItem channel;
    private String inviteText = "";
    /**
     * Stays null when the link is missing or cannot be parsed, which onCreate treats as an invalid
     * link.
     */
    private String channelId ;


    /**
     * Builds the same follow flag and payload as the channel info screen; here success also
     * requires a 200 status before anything is stored.
     */
    private void setInviteFollowStatus(ChannelItem channel,int followStatus){

        String isFollowed = "Y";

        if (followStatus != 1){
            isFollowed = "N";
        }

        channel.setFollowed(isFollowed);
        final String payload = new PayloadBuilder(getApplicationContext()).buildChannelStatusPayload(channel.getId(), channel.getUserId(), userSession.getUserId(), followStatus);
        ApiClient.post(this, "https://app.example/api/v1/channels/followers/status", payload, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseStatus response) {
                try {
                    if (response.getStatus() == 200){
                        // Clears the stored invite link once the follow succeeds, as the no and
                        // own-channel paths also do.
                        prefs.putString("channel_invite_link","");
                        // The followed channel's thread row lists it in the channels tab, from
                        // where its posts open.
                        ChannelPostThreadT thread = new ChannelPostThreadT();
                        thread.setChannelId(channel.getId());
                        thread.setChannelName(channel.getChannelName());
                        thread.setChannelImgUrl(channel.getImgUrl());
                        thread.setChannelUserId(channel.getUserId());
                        thread.setUserId(channel.getUserId());
                        thread.setMessage(channel.getDes());
                        thread.setCreatedDateTime(DateUtils.getInstance(getApplicationContext()).getCurrentDate(DateUtils.DB_FORMAT));
                        thread.setStatus(1);
                        // The view model is fetched from the activity's ViewModelProvider here, as
                        // this class keeps no view model field.
                        new ViewModelProvider(ChannelInvitationInfoActivity.this).get(ChannelViewModel.class).saveThread(thread);
                        // Inside the status check, so a reply other than 200 leaves the screen
                        // open.
                        finish();
                    }
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onFailure(ResponseStatus response) {}

            @Override
            public void onError(ResponseStatus response) {
                AppUtils.showToast(getApplicationContext() , response.getMessage());
            }
        });
    }

    /**
     * Uses the same channel request as the info screen and takes the first element of the returned
     * JSON array.
     */
    private void loadInvitation(){
        try {
            Log.v("MYTAG", "https://app.example/api/v1/channels/" + channelId + "/" + userSession.getUserId());
            ApiClient.get(this,"https://app.example/api/v1/channels/" + channelId + "/" + userSession.getUserId(), new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(ResponseStatus response) {
                    try {
                        if (response.getStatus() == 200) {
                            JSONArray jsonArray = new JSONArray(response.getBody());
                            String channelJson = jsonArray.get(0).toString();
                            channel = AppController.getInstance().gson.fromJson(channelJson, ChannelItem.class);
                            titleView.setText(channel.getChannelName());
                            if (AppUtils.isNotEmpty(channel.getDes())){
                                descriptionView.setText(channel.getDes());
                            }else{
                                descriptionView.setText("---");
                            }

                            if (AppUtils.isNotEmpty(channel.getImgUrl())){
                                imageView.setImageURI(Uri.parse(channel.getImgUrl()));
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}
                }

                @Override
                public void onFailure(ResponseStatus response) {}
                @Override
                public void onError(ResponseStatus response) {}
            });
        }catch (Exception e){e.printStackTrace();}
    }

    private void bindViews(){

        titleView = findViewById(R.id.txt_title);
        descriptionView = findViewById(R.id.txt_des);
        imageView = findViewById(R.id.img);
        noButton = findViewById(R.id.btn_no);
        yesButton = findViewById(R.id.btn_yes);
    }


    private void setupButtons(){
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the channel has loaded are ignored.
                if (channel != null){
                    // User ids are compared ignoring case; the owner cannot follow their own
                    // channel through its invite.
                    if (channel.getUserId().equalsIgnoreCase(userSession.getUserId())){
                        prefs.putString("channel_invite_link","");
                        DialogHelper.getInstance(ChannelInvitationInfoActivity.this).showToast("You can't proceed, It is your invitation link.");
                    }else{
                        setInviteFollowStatus(channel, 1);
                    }
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only clears the stored link and closes; nothing is sent to the server.
                prefs.putString("channel_invite_link","");
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_invitation_info);
        userSession = UserSession.getInstance(getApplicationContext());
        prefs = PreferenceStore.getInstance(getApplicationContext());

        setToolbarTitle(getString(R.string.channel_invite));

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String fullLink = bundle.getString("link");
                try{
                    // parse url and read channel id.
                    URI uri = new URI(fullLink);
                    String path = uri.getPath();
                    // Example: a path of "/channel/42" has its last slash at index 8, so the id is
                    // "42"; a path ending in a slash gives an empty id, which the check below
                    // treats as invalid.
                    channelId = path.substring(path.lastIndexOf('/') + 1);
                }catch (Exception e){e.printStackTrace();}
            }
        }catch (Exception e){e.printStackTrace();}

        // For an invalid link only a toast is shown: the views are not bound and no listeners are
        // set, so the screen stays open with its buttons doing nothing.
        if (!AppUtils.isNotEmpty(channelId)){
            prefs.putString("channel_invite_link","");
            DialogHelper.getInstance(ChannelInvitationInfoActivity.this).showToast("You can't proceed, It is Invalid link.");
        }else {

            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                userSession = UserSession.getInstance(getApplicationContext());
                bindViews();
                setupButtons();
                // Runs after setupButtons, so yes stays inert until this load sets channel.
                loadInvitation();
            } else {
                AppUtils.showToast(getApplicationContext(), getString(R.string.gen_no_internet));
                // Without a network the screen closes before anything is bound or loaded.
                finish();
            }
        }
    }
}
