/*
 * Shows one group's details: its name and image in a collapsing toolbar, a paged member list and
 * the current user's own location-tracking switch. The creator can edit, delete or add to the
 * group and remove members, while others can leave it. Member data flows from the server into a
 * local store: fetchMembers pulls the member rows and inserts them through the members view model,
 * and LiveData observers on that store then refresh the list, the switch and the toolbar. Owner
 * status comes from comparing the "cid" extra with the session user id, and it gates the exit
 * button, the owner menu items and member removal. Each server action is confirmed through a
 * DialogHelper dialog whose callback checks connectivity before posting.
 */
package com.norlario.ui.usersgroups;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.in.AppController;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.GroupMembersT;
import com.norlario.data.repository.local.model.GroupT;
import com.norlario.di.customview.LoadFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import app.adapter.GroupMembersAdapter;
import app.network.PayloadBuilder;
import app.util.AppUtils;
import app.util.DialogHelper;

import viewmodel.GroupViewModel;
import viewmodel.GroupMembersViewModel;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import app.network.ApiClient;

import session.UserSession;

import listener.DialogCallback;

public class GroupInfoActivity extends AppCompatActivity {

    private RecyclerView membersList;
    private GroupMembersAdapter membersAdapter;
    private GroupMembersViewModel membersViewModel;
    private GroupViewModel groupViewModel;

    /**
     * Group id from the "id" extra; it keys every view model query here and every server URL or
     * payload built in this class.
     */
    private String groupId;
    private String creatorId;
    private UserSession userSession;
    /**
     * True only when the "cid" extra equals the session user id, ignoring case. It is read by
     * initViews, the options menu and the member click listener, so it must be set before
     * initViews runs.
     */
    private boolean isOwner =false;

    /**
     * Latest group row delivered by the group observer; it stays null until that row arrives,
     * which the map menu entry checks for.
     */
    private GroupT group;
    /**
     * The current user's own member row, filled by observeMyMembership. Its row id is what
     * setLocationTracking sends and what exitGroupCallback deletes locally.
     */
    private GroupMembersT myMembership;

    private SimpleDraweeView avatarImage;
    private LoadFrameLayout loadLayout;
    private SwitchCompat trackingSwitch;
    private Button exitButton;

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * Order matters here. readIntentExtras runs before initViews so isOwner is known when the exit
     * button is shown or hidden. initViews runs before the observers and listeners because they
     * use the loadLayout, membersAdapter and switch it assigns. The server fetch is scheduled
     * last, after the local observers are attached, so the rows it inserts reach the screen
     * through them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);

        this.groupViewModel= new ViewModelProvider(this).get(GroupViewModel.class);
        this.membersViewModel=new ViewModelProvider(this).get(GroupMembersViewModel.class);
        this.userSession=UserSession.getInstance(getApplicationContext());
        readIntentExtras();
        initViews();
        observeGroup();
        loadMembers();
        observeMyMembership();
        setupListeners();
        refreshMembersDelayed();

    }

    /**
     * Observes the paged local member rows for this group. Each new page list goes to the adapter
     * and picks the view: empty for null or zero rows, content otherwise.
     */
    private void loadMembers() {

        this.membersViewModel.getPagedMembers(this.groupId).observe(this, new Observer<PagedList<GroupMembersT>>() {

            @Override
            public void onChanged(PagedList<GroupMembersT> members) {

                try{

                    if(members==null){
                        loadLayout.showEmptyView();
                        return;
                    }

                    membersAdapter.submitList(members);

                    if(members.size()<=0){
                        loadLayout.showEmptyView();
                    }else{
                        loadLayout.showContentView();

                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Keeps the tracking switch in step with the current user's stored member row. A null
     * emission, such as before the row is stored, leaves both the switch and myMembership as they
     * were.
     */
    private void observeMyMembership() {

        this.membersViewModel.getMember(this.groupId,this.userSession.getUserId()).observe(this, new Observer<GroupMembersT>() {

            @Override
            public void onChanged(GroupMembersT member) {

                if(member==null)
                    return;

                try{

                    myMembership=member;
                    trackingSwitch.setChecked(member.isTrackingAllowed());

                }catch(Exception e){
                    e.printStackTrace();
                }
            }


        });

    }

    /**
     * The title and avatar follow the stored group row. The image is set only when the URL is
     * non-empty, so an empty URL leaves the view as it was.
     */
    private void observeGroup() {

        this.groupViewModel.getGroup(this.groupId).observe(this, new Observer<GroupT>() {

            @Override
            public void onChanged(GroupT loadedGroup) {
                if(loadedGroup==null)
                    return;

                try{

                    group=loadedGroup;
                    // Concatenating with "" turns a null name into the text "null" instead of
                    // throwing.
                    collapsingToolbar.setTitle(group.getName()+"");

                    try {

                        if(AppUtils.isNotEmpty(GroupInfoActivity.this.group.getImageUrl())) {
                            GroupInfoActivity.this.avatarImage.setImageURI(Uri.parse(GroupInfoActivity.this.group.getImageUrl()));
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });

    }

    private void setupListeners() {

        this.trackingSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{

                    // The switch has already flipped when the click arrives, so isChecked is the
                    // requested state. Without a network it is flipped back and nothing is sent.
                    boolean checked=trackingSwitch.isChecked();

                    if(!AppUtils.isNetworkAvailable(getApplicationContext())){
                        trackingSwitch.setChecked(!checked);
                        AppUtils.showToast(getApplicationContext(), getString(R.string.gen_no_internet));
                        return;
                    }

                    setLocationTracking(checked);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        this.exitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                try{

                    // The dialog item is a fresh member holding only the group and user ids, which
                    // is all the removal payload needs; exitGroupCallback receives it as its item.
                    GroupMembersT member = new GroupMembersT();
                    member.setGroupId(GroupInfoActivity.this.groupId);
                    member.setUserId(GroupInfoActivity.this.userSession.getUserId());

                    DialogHelper.getInstance(GroupInfoActivity.this).showConfirmDialog("Exit group", getString(R.string.gen_do_y_proceed), member, GroupInfoActivity.this.exitGroupCallback);


                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });


        this.membersAdapter.setItemClickListener(new GroupMembersAdapter.MemberClickListener(){

            @Override
            public void onItemClick(View v, int pos){

                try{

                    // The clicked view's tag is cast to a member row, and that row, with its local
                    // id, becomes the dialog item handed to removeMemberCallback.
                    GroupMembersT member=(GroupMembersT) v.getTag();

                    // only the group creator may remove members
                    if(GroupInfoActivity.this.isOwner){
                        DialogHelper.getInstance(GroupInfoActivity.this).showConfirmDialog(
                                getString(R.string.gen_delete),
                                getString(R.string.gen_do_y_proceed),
                                member,
                                removeMemberCallback
                        );
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * Posts the first server fetch 300 ms later on a Handler bound to the calling thread's looper,
     * here the main thread, so it runs after onCreate has finished.
     */
    private void refreshMembersDelayed() {

        (new Handler()).postDelayed(new Runnable(){

            @Override
            public void run(){

                fetchMembers();
            }

        },300);
    }

    /**
     * Reads the group and creator ids from the extras. When no extras arrive, creatorId stays
     * null, the comparison throws, the catch swallows it and isOwner stays false.
     */
    private void readIntentExtras() {

        try{

            Bundle extras=getIntent().getExtras();

            if(extras!=null){
                this.groupId=extras.getString("id");
                this.creatorId=extras.getString("cid");
            }

            if(creatorId.equalsIgnoreCase(this.userSession.getUserId())){
                this.isOwner=true;
            }

        }catch(Exception e){
            e.printStackTrace();

        }

    }

    private void initViews() {


        try{

            this.toolbar = findViewById(R.id.toolbar);
            // A single-space title keeps the plain toolbar text blank; the group observer later
            // sets the collapsing toolbar's title.
            this.toolbar.setTitle(" ");
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            this.loadLayout= findViewById(R.id.loadFrameLayout);
            this.membersList=findViewById(R.id.recyclerView);
            this.avatarImage=findViewById(R.id.img);
            this.trackingSwitch=findViewById(R.id.switch_location);
            this.exitButton=findViewById(R.id.btn_exit);
            this.collapsingToolbar=findViewById(R.id.collapsing_toolbar);
            // The loading view stays until the paged observer or a fetch result replaces it.
            this.loadLayout.showLoadingView();

            // The adapter must exist before setupListeners attaches its item click listener.
            this.membersAdapter= new GroupMembersAdapter(this.getApplicationContext());
            this.membersList.setLayoutManager(new LinearLayoutManager(this));
            this.membersList.setAdapter(this.membersAdapter);

            // The creator cannot leave the group, so only non-owners see the exit button.
            if(this.isOwner){
                this.exitButton.setVisibility(View.GONE);
            }else{
                this.exitButton.setVisibility(View.VISIBLE);

            }

        }catch(Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Edit, add-member and delete are shown only to the owner. menu_map is not changed here, so
     * its visibility comes from the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_group_info, menu);
        MenuItem editMenu=menu.findItem(R.id.menu_edit);
        MenuItem addContactMenu=menu.findItem(R.id.menu_add_member);
        MenuItem delMenu=menu.findItem(R.id.menu_delete);

        if(isOwner){
            editMenu.setVisible(true);
            addContactMenu.setVisible(true);
            delMenu.setVisible(true);

        }else{
            editMenu.setVisible(false);
            addContactMenu.setVisible(false);
            delMenu.setVisible(false);
        }

        return true;
    }

    /**
     * Edit and map open other screens with the group id under "id". Add-member goes through the
     * contacts permission check, delete asks for confirmation first, and home closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i=null;

        switch(item.getItemId()){

            case R.id.menu_edit:

                i=new Intent(this.getApplicationContext(), NewGroupActivity.class);
                i.putExtra("id", GroupInfoActivity.this.groupId);

                startActivity(i);

                return true;

            case R.id.menu_add_member:
                requestContactsPermission();
                return true;

            case R.id.menu_map:
                i=new Intent(this.getApplicationContext(), GroupMembersMapActivity.class);
                i.putExtra("id", GroupInfoActivity.this.groupId);
                // The group row may not have arrived yet; the map then opens without a title.
                i.putExtra("name", GroupInfoActivity.this.group==null ? "" : GroupInfoActivity.this.group.getName()+"");
                startActivity(i);
                return true;


            case R.id.menu_delete:
                // The delete itself happens only inside deleteGroupCallback, after the dialog
                // returns.
                DialogHelper.getInstance(this).showYesNoDialog(getString(R.string.gen_delete), getString(R.string.gen_do_y_proceed), this.deleteGroupCallback);
                return false;

            case android.R.id.home:
                finish();
                return true;
        }



        return false;
    }

    /**
     * Posts the delete for the loaded group's id. On a successful response the local group row is
     * removed and the screen closes. On error only a toast appears, and on failure the toast is
     * shown and the screen closes as well.
     */
    DialogCallback deleteGroupCallback=new DialogCallback(){

        @Override
        public void onResult(Object item, int action){

            try{
                if(!AppUtils.isNetworkAvailable(GroupInfoActivity.this.getApplicationContext())){
                    AppUtils.showToast(GroupInfoActivity.this.getApplicationContext(), GroupInfoActivity.this.getString(R.string.gen_no_internet));
                    return;
                }

                String url="https://api.grouptrack.example/api/v1/groups/delete/"+GroupInfoActivity.this.group.getId();
                ApiClient.post(GroupInfoActivity.this, url, "", new ApiClient.ApiCallback() {

                    @Override
                    public void onSuccess(ResponseStatus result) {
                        try {
                            if(result.isSucces()){
                                GroupInfoActivity.this.groupViewModel.deleteGroup(GroupInfoActivity.this.group.getId());
                                finish();
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ResponseStatus result){
                        AppUtils.showToast(getApplicationContext(), ""+result.getMessage());

                    }

                    @Override
                    public void onFailure(ResponseStatus result){
                        AppUtils.showToast(getApplicationContext(), ""+result.getMessage());
                        finish();

                    }

                });

            }catch(Exception e){
                e.printStackTrace();
            }

        }
    };

    DialogCallback removeMemberCallback=new DialogCallback(){

        @Override
        public void onResult(Object item, int action){

            // Only action 1 goes on to the server; any other value returned by the dialog does
            // nothing.
            if(action==1){

                try{

                    GroupMembersT member=(GroupMembersT) item;

                    if(!AppUtils.isNetworkAvailable(GroupInfoActivity.this.getApplicationContext())){
                        AppUtils.showToast(GroupInfoActivity.this.getApplicationContext(), GroupInfoActivity.this.getString(R.string.gen_no_internet));
                        return;
                    }

                    // The payload is built from the dialog member's group and user ids.
                    String payload=(new PayloadBuilder(GroupInfoActivity.this.getApplicationContext())).buildGroupUserPayload(member.getGroupId(), member.getUserId());
                    ApiClient.post(GroupInfoActivity.this, "https://api.grouptrack.example/api/v1/group_members/delete", payload, new ApiClient.ApiCallback() {

                        @Override
                        public void onSuccess(ResponseStatus result) {
                            try {
                                if(result.isSucces()){
                                    // The local row is removed by its row id only when the server
                                    // reports success. The message is toasted in either case,
                                    // while the error and failure callbacks show nothing.
                                    GroupInfoActivity.this.membersViewModel.deleteMember(member.getId());
                                }
                                AppUtils.showToast(getApplicationContext(), ""+result.getMessage());

                            }catch(Exception e){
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

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sends the same removal request as removeMemberCallback, but for the current user's own ids;
     * on success it clears the own row locally and closes the screen.
     */
    DialogCallback exitGroupCallback=new DialogCallback(){

        @Override
        public void onResult(Object item, int action){

            if(action==1){

                try{

                    GroupMembersT member=(GroupMembersT) item;

                    if(!AppUtils.isNetworkAvailable(GroupInfoActivity.this.getApplicationContext())){
                        AppUtils.showToast(GroupInfoActivity.this.getApplicationContext(), GroupInfoActivity.this.getString(R.string.gen_no_internet));
                        return;
                    }

                    String payload=(new PayloadBuilder(GroupInfoActivity.this.getApplicationContext())).buildGroupUserPayload(member.getGroupId(), member.getUserId());
                    ApiClient.post(GroupInfoActivity.this, "https://api.grouptrack.example/api/v1/group_members/delete", payload, new ApiClient.ApiCallback() {

                        @Override
                        public void onSuccess(ResponseStatus result) {
                            try {
                                // The server message is shown before the result is checked, so it
                                // appears whether or not the exit succeeded.
                                AppUtils.showToast(getApplicationContext(), ""+result.getMessage());

                                if(result.isSucces()){
                                    // the member built for the dialog has no row id; the own row is myMembership
                                    GroupInfoActivity.this.membersViewModel.deleteMember(myMembership.getId());
                                    finish();
                                }

                            }catch(Exception e){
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

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Sends the requested tracking state for the user's own member row. On success the members are
     * fetched again, so the stored rows, and through observeMyMembership the switch, match the
     * server. On error the switch is set back to the opposite of the request; on failure only a
     * toast appears.
     */
    private void setLocationTracking(final boolean enable) {

        String payload=(new PayloadBuilder(getApplicationContext())).buildTrackingPayload(myMembership.getId(), enable);

        ApiClient.post(this, "https://api.grouptrack.example/api/v1/group_members/modify_location_tracking", payload, new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(ResponseStatus result) {
                try {
                    if(result.isSucces()){
                        fetchMembers();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus result) {
                trackingSwitch.setChecked(!enable);
                AppUtils.showToast(getApplicationContext(), ""+result.getMessage());
            }

            @Override
            public void onFailure(ResponseStatus result) {
                AppUtils.showToast(getApplicationContext(), ""+result.getMessage());

            }

        });
    }


    /**
     * Pulls the full member list from the server and inserts it into the local store, and the
     * observers then update the screen. Without a network it returns before touching the loading
     * view, so the paged observer alone decides what shows.
     */
    private void fetchMembers() {

        if(!AppUtils.isNetworkAvailable(this.getApplicationContext())){
            return;
        }

        GroupInfoActivity.this.loadLayout.showLoadingView();

        String url="https://api.grouptrack.example/api/v1/group_members/all?groupId="+GroupInfoActivity.this.groupId;
        ApiClient.get(this, url, new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(ResponseStatus result) {

                // The content view is shown as soon as any successful response arrives, before the
                // body is parsed.
                GroupInfoActivity.this.loadLayout.showContentView();

                try {

                    if(result.isSucces()) {

                        // The body is parsed with the app's shared Gson into a list of member
                        // rows, and a null result is skipped.
                        List<GroupMembersT> members = AppController.getInstance().gson.fromJson(result.getBody(), new TypeToken<List<GroupMembersT>>() {}.getType());
                        if(members!=null) {
                            GroupInfoActivity.this.membersViewModel.insertMembers(members);
                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResponseStatus result) {
                AppUtils.showToast(getApplicationContext(), result.getMessage());
                // The error path shows the message, then reuses onFailure to settle the view.
                onFailure(result);
            }

            @Override
            public void onFailure(ResponseStatus result) {
                // The local rows are unchanged, so the list as it stands settles the content or
                // empty view in place of the loading view.
                if(membersAdapter.getItemCount()<=0){
                    GroupInfoActivity.this.loadLayout.showEmptyView();
                }else{
                    GroupInfoActivity.this.loadLayout.showContentView();
                }
            }

        });

    }

    /**
     * Asks for READ_CONTACTS through Dexter. A denial shows the app's permission dialog, and a
     * grant opens the contact list with the group's id and name. When a rationale is due, the
     * request simply continues without showing one.
     */
    private void requestContactsPermission(){

        Dexter.withContext(this.getApplicationContext()).withPermission(Manifest.permission.READ_CONTACTS).withListener(new PermissionListener(){

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                DialogHelper.getInstance(GroupInfoActivity.this).showPermissionDialog();
            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                try{

                    Intent intent=new Intent(GroupInfoActivity.this.getApplicationContext(), PhoneContactsListActivity.class);
                    intent.putExtra("id", groupId);
                    // Needs the group row loaded; before it arrives this call throws, and the
                    // catch means nothing opens.
                    intent.putExtra("name", group.getName());
                    startActivity(intent);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();

            }


        }).check();

    }
}
