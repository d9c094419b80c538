/*
 * Shows one panic in two tabs, an info tab and a media tab. onCreate parses the panic from the
 * JSON string in the "data" extra. createFragments gives that same object to both fragments, each
 * with its tab label in a "title" argument. If the extras are missing, panic stays null, and
 * createFragments passes that null to both fragments.
 */
package com.norlario.ui.panicdetails;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norlario.R;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.in.AppController;

import java.util.ArrayList;

import app.ui.PanicInfoFragment;

import app.ui.PanicMediaFragment;

import app.ui.TabbedActivity;

public class PanicDetailsActivity extends TabbedActivity {

   private PanicHistoryT panic;

   /**
    * The panic object goes to each fragment through a setter, not through its arguments. Only the
    * title string travels in the Bundle.
    */
   @Override public ArrayList<Fragment> createFragments() {
      ArrayList<Fragment> fragments = new ArrayList<>();
      PanicInfoFragment panicInfoFragment = new PanicInfoFragment();
      panicInfoFragment.setPanic(panic);
      Bundle bundle1 = new Bundle();
      bundle1.putString("title", getString(R.string.panic_details_tab_info));
      panicInfoFragment.setArguments(bundle1);
      fragments.add(panicInfoFragment);

      PanicMediaFragment panicMediaFragment = new PanicMediaFragment();
      panicMediaFragment.setPanic(panic);
      Bundle bundle2 = new Bundle();
      bundle2.putString("title", getString(R.string.panic_details_tab_media));
      panicMediaFragment.setArguments(bundle2);
      fragments.add(panicMediaFragment);

      return fragments;
   }

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tab_viewpager);
      setToolbarTitle(getString(R.string.panic_details_title));

      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
         // The string is the JSON that MyPanicsListActivity writes from the tapped row.
         String js = bundle.getString("data");
         panic = AppController.getInstance().gson.fromJson(js, PanicHistoryT.class);
      }
      initViews();
      loadFragments();
   }
}
