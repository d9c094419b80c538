/*
 * Shows the date and location of one panic alert and offers two buttons: one opens the alert on a
 * map and the other lists places near it. The alert arrives through setPanic and is held only in a
 * field, so it must be set on this instance before onViewCreated for the texts to be filled.
 * Without it, the texts keep their layout values and both buttons fail inside their own try
 * blocks.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norlario.R;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.ui.panicdetails.PanicMarkeronMapActivity;
import com.norlario.ui.panicdetails.PanicNearByPlacesActivity;

import app.util.AppUtils;
import app.util.DateUtils;

public class PanicInfoFragment extends Fragment {


    private PanicHistoryT panic;
    private TextView dateText,locationText;


    public void setPanic(PanicHistoryT panic) {
        this.panic = panic;
    }

    //region ...................... Overriding Life Cycle Methods ...................................
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_panic_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also catches lookups that fail, such as a missing view id, so the fragment still shows
        // its layout.
        try{

            dateText = view.findViewById(R.id.txt_date);
            locationText = view.findViewById(R.id.txt_location);

            if(panic != null){

                // Show The Date;
                dateText.setText(""+
                        DateUtils.getInstance(getContext()).utcDateToLocal(
                                panic.getCreatedDateTime()));

                // Show The Location;
                String location = "---";
                // A null or empty location is shown as "---".
                if(AppUtils.isNotEmpty(panic.getLocation())){
                    location = panic.getLocation();
                }
                locationText.setText(""+location);

            }

            Button mapButton = view.findViewById(R.id.btn_map);
            mapButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try{

                        // The map screen gets the coordinates in their own type under "lat" and
                        // "lon", while the nearby-places screen gets strings under "lat" and
                        // "lng". Keep each screen's keys and types as they are.
                        Intent intent = new Intent(getContext(),
                                PanicMarkeronMapActivity.class);

                        // Pass the Latitude & Longitude with the intent
                        intent.putExtra("lat",panic.getLat());
                        intent.putExtra("lon",panic.getLng());


                        startActivity(intent);




                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });

            // The places near this alert; a null panic fails inside the try, as for the map.
            view.findViewById(R.id.btn_nearby_places).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent intent = new Intent(getContext(), PanicNearByPlacesActivity.class);
                        // The id is passed in its own type, not converted to a string like the
                        // coordinates below.
                        intent.putExtra("id", panic.getId());
                        intent.putExtra("lat", "" + panic.getLat());
                        intent.putExtra("lng", "" + panic.getLng());
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    //endregion .................... Overriding Life Cycle Methods ...................................
}
