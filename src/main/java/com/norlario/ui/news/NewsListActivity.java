package com.norlario.ui.news;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlario.R;

import app.ui.ToolbarActivity;

import news.NewsFragment;

/**
 * Hosts the news list as a single fragment inside the container from activity_fragment_layout.
 */
public class NewsListActivity extends ToolbarActivity{

   private FragmentManager fragmentManager;
   private void showNewsFragment() {
      try {
         fragmentManager = getSupportFragmentManager();
         FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
         fragmentTransaction.add(R.id.fragment, new NewsFragment());
         fragmentTransaction.commit();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_fragment_layout);
      setToolbarTitle(getString(R.string.bot_navi_sos_news));
      // Must follow setContentView, which supplies the R.id.fragment container the transaction
      // adds into. After a recreation the fragment manager has restored the fragment already.
      if (savedInstanceState == null) showNewsFragment();
   }
}
