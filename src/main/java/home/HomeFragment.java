/*
 * A new fix is stored, then shown at once if the text view exists. onViewCreated binds the text
 * and shows whatever fix was stored, and onDestroyView drops the reference so that later fixes are
 * only stored.
 */
package home;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norlario.R;

/**
 * Home tab of the old dashboard: shows the last location fix the activity passes in. setLocation
 * may come before the view exists; the fix is kept and shown once the view is created.
 */
public class HomeFragment extends Fragment {

    private Location location;
    private TextView locationText;

    public void setLocation(Location location) {
        this.location = location;
        showLocation();
    }

    private void showLocation() {
        // There is no view yet, or it has been destroyed, so only the stored fix changes.
        if (locationText == null) {
            return;
        }
        if (location == null) {
            locationText.setText(getString(R.string.home_location_waiting));
        } else {
            // Latitude and longitude go into the format resource as text, e.g. 51.5 and -0.12
            // become "51.5" and "-0.12".
            locationText.setText(getString(R.string.home_location, "" + location.getLatitude(), "" + location.getLongitude()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        locationText = view.findViewById(R.id.txt_location);
        showLocation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        locationText = null;
    }
}
