/*
 * Base activity that installs the layout's toolbar as the action bar. It sets a title, or a title
 * and subtitle, shows an up arrow, and finishes when that arrow is pressed. The layout must
 * contain a view with the toolbar id before either setter is called.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norlario.R;

public class ToolbarActivity extends AppCompatActivity {

    public Toolbar toolbar;


    public void setToolbarTitle(String title){
        toolbar = findViewById(R.id.toolbar);
        // Appending "" turns a null title into the text "null".
        toolbar.setTitle(title + "");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setToolbarTitleAndSubtitle(String title, String subTitle){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title+"");
        // A null subtitle likewise shows as "null", never an empty subtitle.
        toolbar.setSubtitle(subTitle+"");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }





}
