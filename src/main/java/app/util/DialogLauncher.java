/*
 * Builds dialog fragments for picking a country code or a quick option and shows them through the
 * caller's FragmentManager under fixed tags. It hands the caller's listener to each dialog, so the
 * selection goes back to the caller.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ui.dialogs.QuickOptionsSheet;
import com.norlario.data.pojo.QuickStart;
import country.picker.CountryPickerDialog;

import java.util.ArrayList;

public class DialogLauncher {

    private Context context;

    public DialogLauncher(Context context){
        this.context = context;
    }



    public void showCountryCodeDialog(FragmentManager supportFragmentManager,CountryPickerDialog.OnCountrySelectedListener countrySelectedListener){
        CountryPickerDialog dialog = new CountryPickerDialog();
        dialog.setOnCountrySelectedListener(countrySelectedListener);
        dialog.show(supportFragmentManager,"country_code_dialog");
    }


    public void showQuickActionDialog(FragmentManager supportFragmentManager, ArrayList<QuickStart> options,String key,QuickOptionsSheet.OptionSelectedListener listener){
        QuickOptionsSheet dialog = new QuickOptionsSheet();
        // The ""+key concatenation turns a null key into the text "null" rather than passing null
        // to the sheet.
        dialog.setOptions(""+key,options);
        Bundle args = new Bundle();
        // The sheet always gets an "id" argument. Here it is the empty string, while
        // showQuickActionDialogForId passes the caller's id.
        args.putString("id","");
        dialog.setArguments(args);
        dialog.setListener(listener);
        dialog.show(supportFragmentManager,"quick_action_dialog");
    }


    public void showQuickActionDialogForId(FragmentManager supportFragmentManager, ArrayList<QuickStart> options,String key,QuickOptionsSheet.OptionSelectedListener listener,String id){
        QuickOptionsSheet dialog = new QuickOptionsSheet();
        dialog.setOptions(""+key,options);
        Bundle args = new Bundle();
        // A null id becomes the text "null". Both quick-action methods show the sheet under the
        // same tag, "quick_action_dialog".
        args.putString("id",""+id);
        dialog.setArguments(args);
        dialog.setListener(listener);
        dialog.show(supportFragmentManager,"quick_action_dialog");
    }
}
