/*
 * Base activity for tabbed screens. initViews finds the pager, tabs and progress bar, links the
 * tabs to the pager and shows the progress bar. loadFragments then builds the pages on a worker
 * thread through the overridable createFragments. Back on the UI thread it hides the progress bar,
 * sets the adapter and calls onPagesReady. initViews must run before loadFragments, since the UI
 * step uses the views it finds.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlario.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TabbedActivity extends ToolbarActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ProgressBar progressBar;
    public FragmentsAdapter pagerAdapter;

    /**
     * Empty hook that runs on the UI thread once the adapter is attached.
     */
    public void onPagesReady() {}

    public void initViews(){
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        progressBar = findViewById(R.id.progress_lay);
        tabLayout.setupWithViewPager(viewPager);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void loadFragments(){

        // Start first thread to initilize the Adapter
        new Thread(new Runnable() {
            public void run() {

                Log.v("MYTAG", "thread start");

                ArrayList<Fragment> fragments = createFragments();
                // The field is written on the worker thread and read in the runnable posted to the
                // UI thread.
                pagerAdapter = new FragmentsAdapter(fragments);

                runOnUiThread(new Runnable(){
                    public void run(){
                        progressBar.setVisibility(View.GONE);
                        viewPager.setAdapter(pagerAdapter);
                        onPagesReady();
                    }
                });

            }

        }).start();
    }

    /**
     * Runs on the worker thread, so overrides must not touch views. The default returns no pages.
     */
    public ArrayList<Fragment> createFragments() {
        return new ArrayList<>();
    }

    /**
     * Inner, non-static class so its constructor can reach the activity's support fragment
     * manager.
     */
    public class FragmentsAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments;

        public FragmentsAdapter(ArrayList<Fragment> fragments) {
            super(getSupportFragmentManager());
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each fragment must carry an arguments bundle holding a "title" string, which becomes
            // its tab label.
            return fragments.get(position).getArguments().getString("title");
        }
    }
}
