/*
 * Displays the posts of one channel from a local store and lets the channel owner add text or
 * media posts. onCreate reads the channel id and owner id from the intent, builds the views, wires
 * listeners and starts observing the channel's thread record and its posts. About 20 ms later it
 * fetches the post history from the server into postsViewModel, and the posts observer passes the
 * stored list to the adapter. Sending text or media runs in an AsyncTask that posts JSON to the
 * server, stores the posts it returns, and caches the first one as the channel's thread summary
 * through threadViewModel. userSession and both view models must be set before initViews and
 * setListeners run, and setListeners needs the views and adapter that initViews creates.
 */
package com.norlario.ui.channel;

import com.google.gson.reflect.TypeToken;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.MediaFile;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.ChannelPostT;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.di.customview.LoadFrameLayout;
import com.norlario.in.AppController;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.network.ApiClient;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger2;
import app.util.FileTypeUtil;
import app.util.MediaIntentHelper;
import app.util.MediaPickerHelper;

import adapters.PostAdapter;

import viewmodel.ChannelViewModel;
import viewmodel.FollowViewModel;

import session.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

/**
 * Shows one channel's posts with item 0 at the bottom. The channel owner can post text and media,
 * and users can delete posts they wrote by long press. onError, onImagesChosen and
 * onVideosChosen implement the two picker callbacks.
 */
public class ChannelPostsListActivity  extends AppCompatActivity implements ImagePickerCallback, VideoPickerCallback {

     private Toolbar toolbar;
     private LoadFrameLayout loadFrame;
     private PostAdapter postsAdapter;
     private RecyclerView recycler;
     private FollowViewModel postsViewModel;
     private ChannelViewModel threadViewModel;
     private FloatingActionButton sendButton;
     private EditText messageInput;
     private LinearLayout composerLayout;
     private UserSession userSession;
     private MediaPickerHelper mediaHelper;
     private TextView galleryText, cameraText, videoText;
     private ImageView attachButton;
     private GridLayout attachmentLayout;
     /**
      * Stays "0" when the intent has no extras. If extras exist but lack the "id" key,
      * readIntentExtras sets it to null.
      */
     private String channelId = "0";
    /**
     * Only observeThread fills these two fields. cacheChannelThread copies them into each saved
     * thread summary, so they are null until the thread record has arrived.
     */
    private String channelImgUrl,channelName;
    private String channelUserId = "0";

    /**
     * Must run after userSession is set, because the owner check below reads it. Every step sits
     * in one try block, so an exception stops the steps that follow it.
     */
    private void initViews() {

        try {

            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("");
            toolbar.setSubtitle("Tap here to get channel info");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            loadFrame = findViewById(R.id.loadFrameLayout);
            recycler = findViewById(R.id.recyclerView);
            sendButton = findViewById(R.id.fab_send);
            messageInput = findViewById(R.id.edt_mssg);
            composerLayout = findViewById(R.id.lay_composer);
             attachButton = findViewById(R.id.img_attach);
            attachmentLayout = findViewById(R.id.lay_attachment);
            galleryText = findViewById(R.id.txt_media_gallery);
            cameraText = findViewById(R.id.txt_media_camera);
            videoText = findViewById(R.id.txt_media_video_recorder);
            // The loading view stays until the posts observer or fetchPosts' onFinish switches it
            // to content or empty.
            loadFrame.showLoadingView();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Reverse layout puts adapter position 0 at the bottom and each later position above
            // it. With stackFromEnd false, the list starts from that bottom edge.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(false);
            recycler.setLayoutManager(linearLayoutManager);
            postsAdapter = new PostAdapter(getApplicationContext());
            recycler.setAdapter(postsAdapter);

            // Only the channel owner may post
            if(channelUserId != null && channelUserId.equalsIgnoreCase(userSession.getUserId())){

                composerLayout.setVisibility(View.VISIBLE);

            }else{
                composerLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a thread summary from one post and the channel fields, with status 1 and type 0, and
     * saves it through threadViewModel. Both tasks call it from doInBackground, and only with the
     * first post the server returned. The saved record can then reach observeThread, which updates
     * the toolbar title.
     */
    private void cacheChannelThread(ChannelPostT channelPostT) {

        try{

            ChannelPostThreadT channelPostThreadT = new ChannelPostThreadT();
               channelPostThreadT.setChannelName(channelName);
              channelPostThreadT.setChannelId(channelId);
              channelPostThreadT.setChannelImgUrl(channelImgUrl);
              channelPostThreadT.setId(channelPostT.getId());
            channelPostThreadT.setStatus(1);
            channelPostThreadT.setCreatedDateTime(channelPostT.getCreatedDateTime());
            channelPostThreadT.setMessage(channelPostT.getMessage());
            channelPostThreadT.setChannelUserId(channelUserId);
            channelPostThreadT.setUserId(channelPostT.getUserId());
            channelPostThreadT.setType(0);
            channelPostThreadT.setMediaFiles(channelPostT.getMediaFiles());
            threadViewModel.saveThread(channelPostThreadT);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The limit is 30,000,000 bytes in decimal units, and the check is a strict greater-than.
     * Exactly 30000000 passes, while 31,457,280 bytes (30 × 1024 × 1024) is rejected with a toast.
     */
    private boolean isFileSizeValid(long fileSize) {

        if (fileSize > 30000000L) {
            AppUtils.showToast(getApplicationContext(), "You can't send more than 30 MB file.");
            return false;
        }
        return true;
    }
    /**
     * The observer is bound to this activity's lifecycle and receives the whole stored list on
     * each change. A null or empty list shows the empty view, and any other list replaces the
     * adapter's posts.
     */
    private void observePosts() {

        postsViewModel.getPosts(channelId).observe(this, new Observer<List<ChannelPostT>>() {

            @Override
            public void onChanged(@Nullable List<ChannelPostT> posts) {
                try {

                    if (posts == null || posts.size() <= 0) {
                        loadFrame.showEmptyView();
                    } else {
                        loadFrame.showContentView();
                        postsAdapter.setPosts(posts);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * If the store has no thread record for channelId, the activity finishes. A record keeps
     * channelName and channelImgUrl current, so later posts are cached with the latest name and
     * image.
     */
    private void observeThread() {

        threadViewModel.getThread(channelId).observe(this, new Observer<ChannelPostThreadT>() {
            @Override
            public void onChanged(@Nullable ChannelPostThreadT thread) {
                try {
                    if (thread == null){
                        finish();
                    }else{
                        toolbar.setTitle(""+thread.getChannelName());
                        channelName = thread.getChannelName();
                        channelImgUrl = thread.getChannelImgUrl();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from onCreate and from the refresh menu item. A successful response is parsed into
     * posts and added to the store, and the posts observer then updates the list. An error shows
     * its message as a toast, and a failure is ignored. onFinish settles the loading view in every
     * case.
     */
    private void fetchPosts() {

        try {

            loadFrame.showLoadingView();
            String url = "https://channels.example/api/v1/channels/postsHistory/"+channelId;
            Log.v("MYTAG","Post="+url);

            ApiClient.get(this,url, new ApiClient.ApiCallback() {

                @Override
                public void onResponse(ResponseStatus result) {
                    try {

                        if(result.isSucces()){
                            // The TypeToken keeps the generic element type, so Gson builds
                            // ChannelPostT objects instead of maps.
                            List<ChannelPostT> list = AppController.getInstance().gson.fromJson(result.getBody(), new TypeToken<List<ChannelPostT>>() {}.getType());
                            // An empty or null list adds nothing, so the observer is not triggered
                            // and onFinish alone decides the view.
                            if(list != null && list.size() > 0){
                                postsViewModel.addPosts(list);

                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ResponseStatus result) {

                    AppUtils.showToast(getApplicationContext(), result.getMessage());

                }

                @Override
                public void onFailure(ResponseStatus result) {

                }

                @Override
                public void onFinish(ResponseStatus result) {
                    // When nothing new was stored the observer stays silent, so the posts already
                    // shown settle the view; new posts reach it through the observer afterwards.
                    if (postsAdapter.getItemCount() > 0) {
                        loadFrame.showContentView();
                    } else {
                        loadFrame.showEmptyView();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty path returns without action. Each call starts its own UploadMediaTask, so several
     * chosen files upload as separate posts, each with its own progress dialog.
     */
    public void uploadFile(String filePath) {

        try {

            if (!AppUtils.isNotEmpty(filePath)) {
                return;
            }

            // UploadMediaTask labels type 1 as an image and type 2 as a video. The click handler
            // in setListeners uses the same numbers.
            int fileType =  FileTypeUtil.getFileType(filePath);
            UploadMediaTask task = new UploadMediaTask(filePath, fileType);
            task.execute();

        } catch (Exception e) {
            Logger2.logException(e);
        }

    }



    // Send Post and its follow up task

    private void sendMessage(String message) {

        try {

            // This local object is only the request body. What gets stored and shown is the list
            // the server returns, so ids come from the server.
            ChannelPostT channelPostT = new ChannelPostT();
            channelPostT.setChannelId(channelId);
            channelPostT.setMessage(message);
            // The timestamp is the device's current time in the DB format.
            channelPostT.setCreatedDateTime(DateUtils.getInstance(getApplicationContext()).getCurrentDate(DateUtils.DB_FORMAT));
            channelPostT.setStatus(1);
            channelPostT.setUserId(userSession.getUserId());
            new SendPostTask(channelPostT).execute();


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setListeners() {

        postsAdapter.setListener(new PostAdapter.PostClickListener()
        {

            @Override
            public void onPostClick(View view, int position) {

                try {

                      // Item clicks expect a MediaFile in the clicked view's tag. Type 2 plays a
                      // video, type 1 opens the image, and any other type does nothing. A tag of
                      // another class throws, and the catch logs it.
                      MediaFile mediaFile = (MediaFile)view.getTag();

                    if(mediaFile.getFileType() == 2){
                        new MediaIntentHelper(getApplicationContext()).playVideo(mediaFile.getFileUrl());
                    }else if(mediaFile.getFileType() == 1){
                        new MediaIntentHelper(getApplicationContext()).openImageDetails(mediaFile.getFileUrl());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPostLongClick(View view, int position) {

                try {

                    // Long clicks expect the post itself as the tag. Only a user whose id matches
                    // the post's author, compared without case, gets the delete dialog; for others
                    // the long press does nothing.
                    ChannelPostT channelPostT = (ChannelPostT)view.getTag();

                    Log.v("MYTAG1", channelPostT.getId()+","+channelPostT.getChannelId());

                    if(userSession.getUserId().equalsIgnoreCase(channelPostT.getUserId())){
                        confirmDelete(channelPostT.getId());
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentLayout.setVisibility(View.GONE);
                mediaHelper.openCameraImagePicker();
            }
        });

        galleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentLayout.setVisibility(View.GONE);
                mediaHelper.openImagePicker();
            }
        });

        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentLayout.setVisibility(View.GONE);
                mediaHelper.openVideoRecorder();
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The attachment panel closes on every send tap. A message that is empty after
                    // trimming, such as only spaces, is not sent. When offline, a timed toast is
                    // shown and the text stays in the box.
                    attachmentLayout.setVisibility(View.GONE);
                    String mssg = messageInput.getText().toString().trim();

                    if(AppUtils.isNetworkAvailable(getApplicationContext())){

                        if(AppUtils.isNotEmpty(mssg)){

                            sendMessage(mssg);
                        }

                    }else{
                        DialogHelper.getInstance(ChannelPostsListActivity.this).showTimedToast(getString(R.string.gen_no_internet) );
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // The extras "id" and "uid" use the same keys that readIntentExtras reads.
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context, not from an activity.
                    Intent intent = new Intent(getApplicationContext(), ChannelInfoActivity.class);
                    intent.putExtra("id", channelId);
                    intent.putExtra("uid", channelUserId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap on the attach icon toggles the panel between visible and gone. Each
                // picker option also hides it before opening.
                attachmentLayout.setVisibility(attachmentLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            }
        });

    }

    private void readIntentExtras() {

        // With no bundle, channelId and channelUserId keep their "0" defaults, which no user id is
        // likely to match, so the composer stays hidden.
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
             channelId = bundle.getString("id");
             channelUserId = bundle.getString("uid");
              }
    }


    /**
     * The post is removed from the local store only when the server answers with status 200.
     * Errors and failures leave it in place without telling the user.
     */
    private void deletePost(final String postId) {

        try {

            ApiClient.delete(this,"https://channels.example/api/v1/channels/postsHistory/"+postId, new ApiClient.ApiCallback() {

                @Override
                public void onResponse(ResponseStatus result) {
                    try {

                        if(result.getStatus() == 200) {

                            postsViewModel.deletePost(postId);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ResponseStatus result) {

                }

                @Override
                public void onFailure(ResponseStatus result) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "No" only closes the dialog. "Yes" sends the delete request for the given post id.
     */
    private void confirmDelete(final String msgId) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Do you want to proceed?");
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                   deletePost(msgId);

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Gives mediaHelper the picker or camera result first. An exception there is logged,
            // and the superclass call still runs.
            mediaHelper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Shows a picker error message as a long toast.
     */
    @Override
    public void onError(String msg) {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> mediaItems) {

        for (ChosenFile item : mediaItems) {

            // Each item is uploaded separately, and only if its size passes isFileSizeValid.
            // A rejected item shows a toast, and the remaining items still upload.
            if(isFileSizeValid(item.getSize())){
                uploadFile(item.getOriginalPath());
            }
        }
    }

    @Override
    public void onVideosChosen(List<ChosenVideo> mediaItems) {

        // Videos follow the same rule as images: each passing file uploads as its own post, and
        // oversized ones are skipped with a toast.
        for (ChosenFile item : mediaItems) {
            if(isFileSizeValid(item.getSize())){

                uploadFile(item.getOriginalPath());
            }
        }

    }


    /**
     * Runs two requests in sequence: it uploads the file, then creates a post that carries the
     * returned URL as its only media file. It shows a progress dialog in onPreExecute and
     * dismisses it in onPostExecute. The task reads the outer activity's channelId, userSession
     * and view models.
     */
    class UploadMediaTask extends AsyncTask<Void, Integer, ResponseStatus> {

        private String filePath;
        private int fileType;
        private ChannelPostT post = null;
        private ProgressDialog progressDialog;
        private ArrayList<ChannelPostT> uploadedPosts = null;

        public UploadMediaTask(String filePath, int fileType) {
            this.filePath = filePath;
            this.fileType = fileType;
        }

        @Override
        protected ResponseStatus doInBackground(Void... params) {

            ResponseStatus response = null;

            try {

                // The upload response body must be a JSON object with a "url" field; if that field
                // is missing, getString throws and the catch below handles it.
                response = ApiClient.getInstance(getApplicationContext()).uploadVideo("https://channels.example/api/v1/s3/uploadFile",""+filePath);


                // When the upload is not successful, post stays null, so no create request is sent
                // and the upload response is returned.
                if (response.isSucces()) {

                    JSONObject json = new JSONObject(response.getBody());
                    String remoteURL = json.getString("url");
                    Log.v("MYTAG","remoteURL="+remoteURL);
                    MediaFile mediaFile = new MediaFile();
                    mediaFile.setFileType(fileType);
                    mediaFile.setFileUrl(remoteURL);
                    try {
                        mediaFile.setFileName(new File(filePath).getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<MediaFile> fileList = new ArrayList<>();
                    fileList.add(mediaFile);

                    post = new ChannelPostT();
                     post.setChannelId(channelId);
                     // For example, fileType 2 gives "Attached Video File", and any type other
                     // than 1 or 2 gives the generic media label.
                     post.setMessage(fileType == 1 ? "Attached Image File" : fileType == 2 ? "Attached Video File" : "Attached Media File");
                    post.setCreatedDateTime(DateUtils.getInstance(getApplicationContext()).getCurrentDate(DateUtils.DB_FORMAT));
                    post.setStatus(1);
                    post.setUserId(userSession.getUserId());
                    post.setMediaFiles(fileList);



                }

                if(post != null){

                    String json = AppController.getInstance().gson.toJson(post);

                    Log.v("MYTAG",""+json);

                    response = ApiClient.getInstance(getApplicationContext()).postJson("https://channels.example/api/v1/channels/post/create",json);
                    // The create response replaces the upload response and is parsed without a
                    // success check. A body that is not a post list throws, and the catch turns
                    // that into status 0.
                    uploadedPosts =  AppController.getInstance().gson.fromJson(response.getBody(), new TypeToken<List<ChannelPostT>>(){}.getType());

                    if (uploadedPosts != null)
                    {
                         if(uploadedPosts.size() > 0){
                            // Store writes and the thread cache happen on the background thread.
                            // The posts observer then shows the new post on the main thread.
                            postsViewModel.addPosts(uploadedPosts);
                             cacheChannelThread(uploadedPosts.get(0));
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception in either request becomes a status-0 response carrying the
                // exception message.
                response = new ResponseStatus();
                response.setStatus(0);
                response.setMessage(""+e.getMessage());
                e.printStackTrace();
            }

            return response;
        }



        @Override
        protected void onPostExecute(ResponseStatus response) {
            super.onPostExecute(response);

            try {

                if(progressDialog !=null ){
                    progressDialog.dismiss();
                }

                // The panel is hidden whether or not the upload worked, and the response is not
                // inspected here.
                attachmentLayout.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = DialogHelper.getInstance(ChannelPostsListActivity.this).showProgress(getString(R.string.gen_wait_loading));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends one text post to the same create endpoint that UploadMediaTask uses. It stores the
     * returned posts and caches the first as the thread summary, then clears the input box on
     * success.
     */
    class SendPostTask extends AsyncTask<Void, Integer, ResponseStatus> {

        private ChannelPostT post;
        private ProgressDialog progressDialog;


        public SendPostTask(ChannelPostT post) {
            this.post = post;
        }

        @Override
        protected ResponseStatus doInBackground(Void... params) {

            ResponseStatus response = null;

            try {

                String postDataJson = AppController.getInstance().gson.toJson(post);

                response = ApiClient.getInstance(getApplicationContext()).postJson("https://channels.example/api/v1/channels/post/create",postDataJson);

                // Parsing happens only when the request succeeded and the body is not empty.
                // Otherwise the response is returned as it is and nothing is stored.
                if (response.isSucces() && AppUtils.isNotEmpty(response.getBody())) {

                    List<ChannelPostT> data = AppController.getInstance().gson.fromJson(response.getBody(), new TypeToken<List<ChannelPostT>>() {}.getType());

                    if (data != null && data.size() > 0) {
                        postsViewModel.addPosts(data);
                        cacheChannelThread(data.get(0));
                    }
                }

            } catch (Exception e) {

                response = new ResponseStatus();
                response.setStatus(0);
                response.setMessage("" + e.getMessage());
                e.printStackTrace();
            }

            return response;
        }


        @Override
        protected void onPostExecute(ResponseStatus response) {
            super.onPostExecute(response);

            try {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The text is cleared only when isSucces reports success, so after a failed send
                // the user can tap send again without retyping.
                if (response.isSucces()) {

                    messageInput.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                progressDialog = DialogHelper.getInstance(ChannelPostsListActivity.this).showProgress(getString(R.string.gen_wait_loading));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_post_list);

        userSession = UserSession.getInstance(getApplicationContext());
        // Both view models are scoped to this activity, so they survive configuration changes with
        // it.
        postsViewModel = new ViewModelProvider(this).get(FollowViewModel.class);
        threadViewModel = new ViewModelProvider(this).get(ChannelViewModel.class);
        mediaHelper = new MediaPickerHelper(ChannelPostsListActivity.this);

        // The order matters: the extras set the ids that initViews and the observers use, and
        // initViews creates the views and adapter that setListeners needs.
        readIntentExtras();
        initViews();
        setListeners();
        observeThread();
        observePosts();
        // This handler posts on the main thread's looper. The short delay lets the observers
        // registered above deliver the stored posts before the network request begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchPosts();
            }
        }, 20);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_refresh, menu);
        return true;
    }

    /**
     * Home closes the screen. Refresh fetches again only when a network is available, and
     * otherwise shows a timed toast. Any other item returns false, so this method leaves it
     * unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_refresh:
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    fetchPosts();
                } else {
                    DialogHelper.getInstance(ChannelPostsListActivity.this).showTimedToast(getString(R.string.gen_no_internet));
                }
                return true;
            default:
                return false;
        }
    }

}
