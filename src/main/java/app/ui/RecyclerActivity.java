/*
 * Base activity for list screens. setToolbarTitle installs the layout's toolbar as the action bar
 * with an up arrow, and setupRecyclerView wires a vertical list with a custom divider. Pressing
 * the up arrow finishes the activity. Subclasses must set a layout containing the toolbar,
 * loadFrameLayout and recyclerView ids before calling these methods.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.di.customview.LoadFrameLayout;

public class RecyclerActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public LoadFrameLayout loadLayout;


    public void setToolbarTitle(String title){
        toolbar = findViewById(R.id.toolbar);
        // Appending "" turns a null title into the text "null" instead of passing null.
        toolbar.setTitle(title+"");
        setSupportActionBar(this.toolbar);
        // getSupportActionBar returns the toolbar just installed by the previous line, so it is
        // not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupRecyclerView(){

        loadLayout = findViewById(R.id.loadFrameLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's line shape.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.recyc_line_shape));
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    /**
     * Empty hook for subclasses to override. Nothing in this class calls it.
     */
    public void onRecyclerReady() {}




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The item is still passed on to super.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
