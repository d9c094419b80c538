/*
 * Shows a group's members as labelled markers on a Google map and offers a name search that moves
 * the camera to the chosen member. On creation it requests the map and refreshes the member rows
 * from the server into the local store. Once the map is ready, an observer on the stored rows
 * rebuilds the name list and the name-to-member lookup, clears and redraws all markers, and
 * refills the search suggestions. Since LiveData hands a new observer the current stored list,
 * rows inserted before the map was ready still get drawn.
 */
package com.norlario.ui.usersgroups;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.in.AppController;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.GroupMembersT;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.bubble.TextBubble;
import app.ui.ToolbarActivity;
import app.util.AppUtils;
import app.util.DateUtils;

import viewmodel.GroupMembersViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import app.network.ApiClient;

import session.UserSession;

public class GroupMembersMapActivity extends ToolbarActivity implements OnMapReadyCallback {

    /**
     * Group id and name come from the "id" and "name" extras; the name becomes the toolbar title.
     */
    private String groupId;
    private String groupName;
    private UserSession userSession;
    private GoogleMap googleMap;

    private ArrayAdapter<String> suggestionAdapter;
    private AutoCompleteTextView memberSearch;

    private GroupMembersViewModel membersViewModel;
    private DateUtils dateFormatter;

    private ArrayList<String> memberNames;
    /**
     * Maps a member name to its row and is rebuilt by showMembersOnMap; with duplicate names, the
     * later row in the list wins.
     */
    private HashMap<String, GroupMembersT> membersByName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_members_maps);

        Bundle extras=getIntent().getExtras();
        if(extras!=null){
            this.groupId=extras.getString("id");
            this.groupName=extras.getString("name");
        }

        this.memberNames=new ArrayList<>();
        this.setToolbarTitleAndSubtitle(this.groupName, "Live Location");
        this.memberSearch=findViewById(R.id.edt_auto_members);
        this.dateFormatter=DateUtils.getInstance(getApplicationContext());

        this.membersViewModel=new ViewModelProvider(this).get(GroupMembersViewModel.class);

        this.userSession=UserSession.getInstance(getApplicationContext());
        SupportMapFragment mapFragment=(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Only refreshes the local rows from the server. Markers are drawn from local rows once
        // onMapReady supplies the map.
        this.loadMembers();

        // Tapping the field opens the suggestion list without typing.
        this.memberSearch.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                GroupMembersMapActivity.this.memberSearch.showDropDown();
            }

        });

        this.memberSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                try{

                    // After a suggestion is picked, the field holds its text, which is trimmed and
                    // looked up in membersByName; the field is cleared afterwards.
                    String item=GroupMembersMapActivity.this.memberSearch.getText().toString().trim();
                    Log.v("MYTAG", "dd1"+item+","+pos+",");
                    GroupMembersT member=GroupMembersMapActivity.this.membersByName.get(item);
                    Log.v("MYTAG", "dd2"+member.getName());
                    if(googleMap!=null){
                        Log.v("MYTAG", "dd3"+member.getLat());
                        // Centres on the member, then zooms to 15, closer than the level 10 used
                        // while drawing all markers.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(member.getLat(), member.getLng())));
                        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
                    }

                    GroupMembersMapActivity.this.memberSearch.setText("");

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Refreshes the stored member rows from the server. Without a network it does nothing; an
     * error shows the message and a failure is silent.
     */
    private void loadMembers() {

        if(!AppUtils.isNetworkAvailable(getApplicationContext())){
            return;
        }

        String url="https://api.grouptrack.example/api/v1/group_members/all?groupId="+GroupMembersMapActivity.this.groupId;
        ApiClient.get(this, url, new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(ResponseStatus result) {

                try {

                    if(result.isSucces()){

                        List<GroupMembersT> members = AppController.getInstance().gson.fromJson(result.getBody(), new TypeToken<List<GroupMembersT>>(){}.getType());
                        GroupMembersMapActivity.this.membersViewModel.insertMembers(members);
                    }

                }catch(Exception e){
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

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps the map for the search handler, enables zoom controls and only then starts observing
     * members, so drawing never begins without a map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap=googleMap;

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        this.showMembersOnMap();
    }

    private void showMembersOnMap() {

        this.membersViewModel.getMembers(this.groupId).observe(this, new Observer<List<GroupMembersT>>() {

            @Override
            public void onChanged(List<GroupMembersT> localMembers) {

                if(localMembers==null)
                    return;

                try{

                    List<String> names=new ArrayList<>();
                    GroupMembersT member;
                    // The lookup is rebuilt from scratch on each update, so removed members drop
                    // out of it.
                    GroupMembersMapActivity.this.membersByName=new HashMap<>();
                    GroupMembersMapActivity.this.memberNames.clear();

                    for(int i=0; i<localMembers.size(); i++){
                        member=localMembers.get(i);
                        names.add(""+member.getName());
                        GroupMembersMapActivity.this.memberNames.add(""+member.getName());
                        GroupMembersMapActivity.this.membersByName.put(member.getName(), member);
                    }

                    // Every update draws all the markers again, so the previous update's go first.
                    googleMap.clear();

                    for(int i=0; i<localMembers.size(); i++){

                        try{
                            member=localMembers.get(i);
                            // members without a known position (latitude 0, unset) are not drawn
                            if(member.getLat()==0){
                                continue;
                            }

                            LatLng latLng=new LatLng(member.getLat(), member.getLng());
                            if(googleMap!=null){

                                TextBubble bubble=new TextBubble(getApplicationContext());
                                bubble.setStyle(3);
                                String locationTime="";
                                try{
                                    if(member.getLocDateTime()!=null){
                                        // The stored UTC location time is converted for display;
                                        // if conversion fails, the label has no time.
                                        locationTime=GroupMembersMapActivity.this.dateFormatter.utcDateToLocal(member.getLocDateTime());
                                    }

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                String markerText=member.getName();
                                // For example, a 20-character name becomes its first 14 characters
                                // plus "..", then a newline and the local time; a name of exactly
                                // 16 characters is kept whole.
                                if(markerText.length()>16){
                                    markerText=markerText.substring(0, 14)+"..\n"+locationTime;
                                }else{
                                    markerText=member.getName()+"\n"+locationTime;
                                }

                                Bitmap bmp= bubble.renderText(markerText);

                                googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmp)));

                                // The camera moves to each drawn marker in turn, so it ends on the
                                // last drawn member at zoom 10.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                                googleMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f));
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }

                    GroupMembersMapActivity.this.runOnUiThread(new Runnable(){

                        @Override
                        public void run(){

                            try{

                                // The suggestion adapter is rebuilt from the names collected for
                                // this update, and the drop-down opens straight away.
                                GroupMembersMapActivity.this.suggestionAdapter=new ArrayAdapter<>(GroupMembersMapActivity.this,android.R.layout.simple_list_item_1, names);
                                GroupMembersMapActivity.this.memberSearch.setThreshold(0);
                                GroupMembersMapActivity.this.memberSearch.setAdapter(GroupMembersMapActivity.this.suggestionAdapter);
                                GroupMembersMapActivity.this.memberSearch.showDropDown();

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                    });



                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });

    }

}
