/*
 * Hosts a tabbed screen titled with the groups list name, holding a groups tab and an invites tab.
 * createFragments builds both fragments, and each gets its tab title under the "title" argument.
 */
package com.norlario.ui.usersgroups;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norlario.R;

import app.groups.ui.GroupsFragment;
import app.groups.ui.InvitesFragment;
import app.ui.TabbedActivity;

import java.util.ArrayList;

public class GroupsListActivity extends TabbedActivity {

    private String title="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_viewpager);
        setToolbarTitle(getString(R.string.group_list_toolbar));
        initViews();
        loadFragments();
    }

    /**
     * Builds new fragments on each call, returned to the base class in the order groups then
     * invites.
     */
    @Override
    public ArrayList<Fragment> createFragments(){

        ArrayList<Fragment> fragmentArrayList=new ArrayList<>();
        Fragment fragment;
        Bundle bundle;

        fragment=new GroupsFragment();
        bundle=new Bundle();
        bundle.putString("title", getString(R.string.group_list_toolbar));
        fragment.setArguments(bundle);
        fragmentArrayList.add(fragment);

        fragment=new InvitesFragment();
        bundle=new Bundle();
        bundle.putString("title", getString(R.string.group_tab_invites));
        fragment.setArguments(bundle);
        fragmentArrayList.add(fragment);

        return fragmentArrayList;
    }


}
