/*
 * Runs an introductory slide show. A ViewPager2 pages through three fixed slides built in
 * onCreate, and a row of dot images beneath it marks the current page. addIndicators creates one
 * inactive dot per slide, and updateIndicators repaints every dot, marking the selected one
 * active; it runs once for page 0 and then on each page change. The skip button opens
 * OTPGenerationActivity and finishes this screen. The inner SliderAdapter inflates one slide
 * layout per item and fills in its image and texts.
 */
package com.norlario.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norlario.R;
import com.norlario.data.pojo.SliderItem;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class MyAppIntroductionActivity extends AppCompatActivity {


  private ViewPager2 viewPager;
  private SliderAdapter sliderAdapter;
  private LinearLayout indicatorLayout;
  private MaterialButton skipButton;
  /**
   * Slide content used both for the adapter and for the dot count; the adapter keeps the same list
   * reference.
   */
  private List<SliderItem> sliderItems;

  private void addIndicators() {

    // One dot per slide, so the dot row and the pager have the same length; updateIndicators
    // relies on this when it treats the child index as the page index.
    int count = sliderItems.size();
    ImageView[] indicator = new ImageView[count];
    // One LayoutParams object serves all the dots; the margins are in pixels, 8 on each side.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(8, 0, 8, 0);

    for (int i = 0; i < count; i++) {

      indicator[i] = new ImageView(getApplicationContext());
      indicator[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.slider_indicator_inactive));
      indicator[i].setLayoutParams(params);
      indicatorLayout.addView(indicator[i]);

    }

  }

  private void updateIndicators(int current) {

    // Reads the dots back from the layout, so this only works after addIndicators has filled it.
    int count = indicatorLayout.getChildCount();

    for (int i = 0; i < count; i++) {
      ImageView pointer = (ImageView) indicatorLayout.getChildAt(i);
      // For example, with current 1 of 3, dot 1 gets the active drawable and dots 0 and 2 the
      // inactive one.
      pointer.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), current == i ? R.drawable.slider_indicator_active : R.drawable.slider_indicator_inactive));
    }

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_app_introduction);

    sliderItems = new ArrayList<>();
    sliderItems.add(new SliderItem(R.drawable.undraw_smiley_face_re_9uid, getString(R.string.slide_1_title), getString(R.string.slide_1_des)));
    sliderItems.add(new SliderItem(R.drawable.undraw_empty_street_sfxm, getString(R.string.slide_2_title), getString(R.string.slide_2_des)));
    sliderItems.add(new SliderItem(R.drawable.undraw_smiley_face_re_9uid, getString(R.string.slide_3_title), getString(R.string.slide_3_des)));

    sliderAdapter = new SliderAdapter(getApplicationContext(), sliderItems);

    indicatorLayout = findViewById(R.id.lay_slider_indicator);
    viewPager = findViewById(R.id.view_pager);
    skipButton = findViewById(R.id.btn_skip);

    viewPager.setAdapter(sliderAdapter);

    addIndicators();
    // The page-change callback is registered only after this point, so the first dot is marked
    // here by hand.
    updateIndicators(0);

    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Intent intent = new Intent(getApplicationContext(), OTPGenerationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // finish() removes this screen, so pressing back from the next one does not return to the
        // slides.
        finish();

      }
    });

    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateIndicators(position);
      }
    });

  }

  class SliderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SliderItem> items;

    public class SliderViewHolder extends RecyclerView.ViewHolder {


      public View rootView;
      public ImageView image;
      public TextView title;
      public TextView description;

      public SliderViewHolder(View view) {

        super(view);
        image = view.findViewById(R.id.img);
        title = view.findViewById(R.id.txt_title);
        description = view.findViewById(R.id.txt_des);
        rootView = view;
      }

    }

    public SliderAdapter(Context context, List<SliderItem> items) {
      this.context = context;
      this.items = items;
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

      try {
        // The cast holds because onCreateViewHolder only ever creates SliderViewHolder.
        SliderViewHolder viewHolder = (SliderViewHolder) holder;
        SliderItem item = items.get(position);
        viewHolder.image.setImageResource(item.getImgLocal());
        viewHolder.title.setText("" + item.getTitle());
        viewHolder.description.setText("" + item.getDes());
        // Tags the slide view with its item, so code holding only the view can reach the slide
        // data.
        viewHolder.rootView.setTag(item);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

      LayoutInflater inflater = LayoutInflater.from(context);
      // attachToRoot is false because RecyclerView attaches the view itself; the parent is passed
      // only so the layout's size parameters apply.
      View v = inflater.inflate(R.layout.adapter_slider_item_big, viewGroup, false);
      return new SliderViewHolder(v);

    }
  }

}
