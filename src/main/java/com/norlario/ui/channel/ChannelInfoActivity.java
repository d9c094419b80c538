/*
 * Shows one channel's details, fetched from the server each time the screen resumes, and lets the
 * viewer edit it if they own it, follow or unfollow it, or share an invite. onCreate reads the
 * channel id from the "id" extra and builds the invite link from it. loadChannelDetails then fills
 * channel, channelJson and inviteMessage, which the button handlers read. All action buttons start
 * hidden and are shown according to ownership and follow status. A successful follow or unfollow
 * request closes the screen, and an unfollow also tells the channel view model.
 */
package com.norlario.ui.channel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.pojo.ChannelItem;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.in.AppController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.network.ApiClient;
import app.network.PayloadBuilder;
import session.UserSession;
import app.util.AppUtils;
import app.util.DialogHelper;
import viewmodel.ChannelViewModel;
import viewmodel.FollowViewModel;

import org.json.JSONArray;

public class ChannelInfoActivity extends AppCompatActivity {

    /**
     * Starts as "0"; readIdExtra replaces it with the "id" extra whenever the intent carries
     * extras.
     */
    private String channelId = "0";
    private UserSession userSession;
    private FollowViewModel followersViewModel;
    private ChannelViewModel channelViewModel;
    private Toolbar toolbar;
    private SimpleDraweeView coverImage;
    private Button editButton;
    private Button unfollowButton ;
    private Button followButton ;
    private Button shareButton ;
    private Button deleteButton ;
    private TextView descriptionView ;
    private CollapsingToolbarLayout collapsingToolbar;
    private String channelJson;
    private ChannelItem channel;
    private boolean isOwner = false;
    /**
     * Built in onCreate; inviteMessage stays empty until a load succeeds, so sharing does nothing
     * before then.
     */
    private String inviteLink = "";
    private String inviteMessage = "";

    /**
     * A followStatus of 1 gives "Y" and any other value "N"; the flag is set on the channel before
     * the request is sent. The payload combines the channel id, the owner's id, the viewer's id
     * and the status.
     */
    private void setFollowStatus(ChannelItem channel , int followStatus){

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
                    // Only status 0 reaches the view model; a follow just closes the screen.
                    if (followStatus == 0){
                        channelViewModel.unfollowChannel(channel.getId());
                    }
                    // A successful request closes the screen for both statuses.
                    finish();
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onFailure(ResponseStatus response) {}

            @Override
            public void onError(ResponseStatus response) {}
        });
    }

    /**
     * Called from onResume, so returning from the edit screen reloads the details. The request
     * carries the channel id and the viewer's id, and the body is a JSON array whose first element
     * is the channel.
     */
    private void loadChannelDetails(){
        try {
            Log.v("MYTAG", "https://app.example/api/v1/channels/" + channelId + "/" + userSession.getUserId());
            ApiClient.get(this,"https://app.example/api/v1/channels/" + channelId + "/" + userSession.getUserId(), new ApiClient.ApiCallback() {
                @Override
                public void onSuccess(ResponseStatus response) {
                    try {
                        if (response.getStatus() == 200) {
                            JSONArray jsonArray = new JSONArray(response.getBody());
                            // The raw JSON is kept so the edit button can pass the same data to
                            // the edit screen as "rawData".
                            channelJson = jsonArray.get(0).toString();
                            channel = AppController.getInstance().gson.fromJson(channelJson, ChannelItem.class);
                            // Concatenating with an empty string turns a null name into the text
                            // "null" instead of throwing.
                            collapsingToolbar.setTitle(""+channel.getChannelName());

                            if (AppUtils.isNotEmpty(channel.getDes())){
                                descriptionView.setText(""+channel.getDes());
                            }else{
                                descriptionView.setText("---");
                            }

                            if (AppUtils.isNotEmpty(channel.getImgUrl())){
                                coverImage.setImageURI(Uri.parse(channel.getImgUrl()));
                            }

                            // User ids are compared ignoring case. The owner sees only the edit
                            // button; the delete button is not touched here, so it stays hidden
                            // from initViews.
                            if (userSession.getUserId().equalsIgnoreCase(channel.getUserId())){
                                // show edit button
                                isOwner = true;
                                editButton.setVisibility(View.VISIBLE);
                                unfollowButton.setVisibility(View.GONE);
                                followButton.setVisibility(View.GONE);

                            }else {
                                // The follow flag is compared to "y" ignoring case, so "Y" from
                                // setFollowStatus matches.
                                if (channel.getFollowed().equalsIgnoreCase("y")){
                                    editButton.setVisibility(View.GONE);
                                    unfollowButton.setVisibility(View.VISIBLE);
                                    followButton.setVisibility(View.GONE);
                                }else {
                                    editButton.setVisibility(View.GONE);
                                    unfollowButton.setVisibility(View.GONE);
                                    followButton.setVisibility(View.VISIBLE);
                                }
                                deleteButton.setVisibility(View.GONE);
                            }

                            // Fills the invite string resource with the channel name and the link
                            // built in onCreate.
                            inviteMessage = String.format("" + getString(R.string.channel_invite_mssg) , channel.getChannelName(),inviteLink);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(ResponseStatus response) {}
                @Override
                public void onError(ResponseStatus response) {}
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * All four action buttons start hidden, so none of them can be clicked before a load decides
     * which to show.
     */
    private void initViews(){
        try {

            toolbar = findViewById(R.id.toolbar);
            // A single space blanks the plain toolbar title, leaving the title to the collapsing
            // toolbar, which loadChannelDetails sets.
            toolbar.setTitle(" ");
            setSupportActionBar(toolbar);
            // The up arrow this shows is handled in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            coverImage = findViewById(R.id.img);
            unfollowButton = findViewById(R.id.btn_unfollow);
            followButton = findViewById(R.id.btn_follow);
            shareButton = findViewById(R.id.btn_share);
            editButton = findViewById(R.id.btn_edit);
            deleteButton = findViewById(R.id.btn_delete);
            collapsingToolbar = findViewById(R.id.collapsing_toolbar);
            descriptionView = findViewById(R.id.txt_des);

            editButton.setVisibility(View.GONE);
            unfollowButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

        }catch (Exception e){e.printStackTrace();}
    }


    private void setupButtons(){

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // channelJson is set only by a successful load, so edit does nothing before
                    // one.
                    if (channelJson != null) {
                        Intent intent = new Intent(getApplicationContext(), AddOrEditChannelActivity.class);
                        intent.putExtra("rawData", channelJson);
                        // The intent is started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

        unfollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        // This button is shown only after a load, so channel is already set when
                        // it can be clicked.
                        setFollowStatus(channel , 0);
                    }else {
                        DialogHelper.getInstance(ChannelInfoActivity.this).showTimedToast(getString(R.string.gen_no_internet));
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        setFollowStatus(channel,1);
                    }else {
                        DialogHelper.getInstance(ChannelInfoActivity.this).showTimedToast(getString(R.string.gen_no_internet));
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // inviteMessage is non-empty only after a successful load.
                    if (AppUtils.isNotEmpty(inviteMessage)) {
                        shareInviteText(inviteMessage);
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
    }

    private void shareInviteText(String text){
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, ""+text);
            sendIntent.setType("text/plain");
            // The chooser lets the user pick which app sends the plain-text invitation.
            startActivity(Intent.createChooser(sendIntent, "Invitation Link"));
        }catch (Exception e){e.printStackTrace();}
    }

    private void readIdExtra(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the bundle lacks the key, which replaces the "0"
            // default.
            channelId = bundle.getString("id");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_channel_info);
        userSession = UserSession.getInstance(getApplicationContext());
        followersViewModel = new ViewModelProvider(this).get(FollowViewModel.class);
        channelViewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        readIdExtra();
        initViews();
        setupButtons();

        // Built after readIdExtra so it holds the id from the extra.
        inviteLink = "https://app.example/channel/" + channelId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled; any other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the details whenever the screen comes
        // back to the front.
        loadChannelDetails();
    }
}
