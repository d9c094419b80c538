/*
 * Robolectric tests that drive the emergency contacts screens from end to end. A signed-in user
 * goes from the dashboard tile to the list, then adds one typed contact and one picked from the
 * fake PhoneBook with a chosen country code. The user then edits and deletes through a row's
 * quick-action sheet and dials from the call icon. Each step is checked against the server's JSON,
 * read back through ApiClient. A second test covers the form across recreate and a stored number
 * that leads with its country code, and a third runs the adapter's filter over a contact with no
 * first name. Views are found by the text they show and clicked through their nearest listening
 * ancestor.
 */
package com.norlario.ui.emergencycontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.repository.local.model.EmergencyContactsT;
import com.norlario.ui.dashboard.DashboardNActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import app.adapter.EmergencyContactAdapter;
import app.network.ApiClient;

/**
 * Relies on AppTestBase for the app context and for signInWithName, nextStarted, settle, waitFor
 * and tapHomeTile, which every test here calls unqualified.
 */
public class EmergencyContactsTest extends AppTestBase {

    @Test
    public void contactsAreAddedPickedEditedDeletedAndDialledThroughTheScreens() throws Exception {
        // The returned user id is the key for every server lookup in this test.
        String me = signInWithName("5550201", "Ada", "Lovelace");
        // PhoneBook is registered under the contacts authority before any screen opens, so the
        // picker's contact queries reach it and read contact 7.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        DashboardNActivity home = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        clickText(home.findViewById(R.id.fragment), app.getString(R.string.dashboard_emergency_contacts));
        // open checks that the tile started the list screen and builds that screen from the
        // started intent.
        EmergencyContactsListActivity list = open(EmergencyContactsListActivity.class, nextStarted());

        // an empty first name is refused with its message, and nothing is sent
        shadowOf(list).clickMenuItem(R.id.menu_add);
        NewEmergencyContactActivity form = open(NewEmergencyContactActivity.class, nextStarted());
        // Every other field is valid, so the refusal can only come from the empty first name.
        fill(form, "", "Stone", "5551112222", "Brother");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter a valid first name", lastDialogText());
        // Zero contacts on the server proves the refused save sent no request.
        assertEquals(0, contactsOnServer(me).size());
        fill(form, "Bob", "Stone", "5551112222", "Brother");
        form.findViewById(R.id.btn_save).performClick();
        // The save completes asynchronously, so the test waits for the server count to reach one
        // before going on.
        settle(() -> contactsOnServer(me).size() == 1);
        form.finish();

        // the second number comes from the phone's contacts, after READ_CONTACTS is granted
        shadowOf(list).clickMenuItem(R.id.menu_add);
        NewEmergencyContactActivity picker = open(NewEmergencyContactActivity.class, nextStarted());
        // The grant comes before the tap, because the tap is expected to start ACTION_PICK at once
        // rather than ask for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        picker.findViewById(R.id.img_contact).performClick();
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // Returns contact 7's URI as the pick result, which makes the form query PhoneBook for
        // that contact's number.
        shadowOf(picker).callOnActivityResult(pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // PhoneBook stores "(555) 333-4444", and the field is expected to hold 5553334444, with
        // the brackets, space and dash dropped.
        assertEquals("5553334444", text(picker, R.id.edt_emp_mobile));
        // and its country code from the country picker
        picker.findViewById(R.id.txt_country).performClick();
        // The country dialog is a child of the form's fragment, not of the activity, so it is
        // looked up in that fragment's child manager.
        Fragment pickerForm = picker.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The dialog is added asynchronously, so the test waits for the tag "country_code_dialog"
        // before reading its view.
        settle(() -> pickerForm.getChildFragmentManager().findFragmentByTag("country_code_dialog") != null);
        View countries = ((DialogFragment) pickerForm.getChildFragmentManager().findFragmentByTag("country_code_dialog")).getView();
        ((TextView) countries.findViewById(R.id.edt_search)).setText("United Kingdom");
        clickText(countries.findViewById(R.id.recyclerView), "United Kingdom");
        assertEquals("+44", text(picker, R.id.txt_country));
        // fill overwrites all four fields, so the picked number is read back and passed through to
        // keep it.
        fill(picker, "Cara", "Lee", text(picker, R.id.edt_emp_mobile), "Sister");
        picker.findViewById(R.id.btn_save).performClick();
        settle(() -> contactsOnServer(me).size() == 2);
        // Matching against the array's serialized JSON checks that the chosen "+44" was stored in
        // countryCode.
        assertTrue(contactsOnServer(me).toString().contains("\"countryCode\":\"+44\""));
        picker.finish();
        // shown returns the list's names sorted, so the expected list is in sorted order.
        settle(() -> shown(list).equals(List.of("Bob Stone", "Cara Lee")));

        // a row's sheet: Edit opens the form on the stored contact
        clickText(list.findViewById(R.id.recyclerView), "Bob Stone");
        // sheet waits for the row's quick-action dialog and returns its view, where the "Edit"
        // text is searched for.
        clickText(sheet(list), "Edit");
        NewEmergencyContactActivity edit = open(NewEmergencyContactActivity.class, nextStarted());
        // The stored contact loads into the form after it opens, so the test waits for the first
        // name before checking the number.
        settle(() -> text(edit, R.id.edt_emp_f_name).equals("Bob"));
        assertEquals("5551112222", text(edit, R.id.edt_emp_mobile));
        fill(edit, "Rob", "Stone", "5551112222", "Cousin");
        edit.findViewById(R.id.btn_save).performClick();
        settle(() -> contactsOnServer(me).toString().contains("Rob"));
        // The count stays at two, which shows the edit replaced Bob instead of adding a contact.
        assertEquals(2, contactsOnServer(me).size());
        edit.finish();

        // Delete removes it on the server and from the list
        clickText(list.findViewById(R.id.recyclerView), "Cara Lee");
        clickText(sheet(list), "Delete");
        // The list and the server are both checked, so a removal that shows on only one side
        // fails.
        settle(() -> shown(list).equals(List.of("Rob Stone")));
        assertEquals(List.of("Rob Stone"), namesOnServer(me));

        // the call icon dials the number
        list.findViewById(R.id.recyclerView).findViewById(R.id.img_call).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Bob was saved without a picked country code, so the dial URI carries the bare stored
        // number.
        assertEquals("tel:5551112222", dial.getDataString());
    }

    @Test
    public void theFormKeepsWhatIsTypedOnRotationAndShowsAStoredNumberWhole() throws Exception {
        String me = signInWithName("5550211", "Ada", "Lovelace");
        // setup takes the form to resumed, so its fields exist to fill.
        ActivityController<NewEmergencyContactActivity> form = Robolectric.buildActivity(NewEmergencyContactActivity.class).setup();
        fill(form.get(), "Bob", "Stone", "5551112222", "Brother");
        // recreate destroys and rebuilds the activity, and the typed text must come back through
        // its saved state.
        form.recreate();
        assertEquals("Bob", text(form.get(), R.id.edt_emp_f_name));
        assertEquals("5551112222", text(form.get(), R.id.edt_emp_mobile));

        // a contact stored elsewhere with its short country code leading the number
        ApiClient.getInstance(app).postJson("https://backend.example/api/v1/usersEmergencyContacts", "{\"userId\":\"" + me
                + "\",\"firstName\":\"Cara\",\"lastName\":\"Lee\",\"countryCode\":\"1\",\"phone\":\"15551112111\",\"relationShip\":\"Sister\"}");
        EmergencyContactsListActivity list = Robolectric.buildActivity(EmergencyContactsListActivity.class).setup().get();
        clickText(list.findViewById(R.id.recyclerView), "Cara Lee");
        clickText(sheet(list), "Edit");
        // Built through a controller rather than open, so the same form can be recreated later.
        ActivityController<NewEmergencyContactActivity> edit = Robolectric.buildActivity(NewEmergencyContactActivity.class, nextStarted()).setup();
        settle(() -> text(edit.get(), R.id.edt_emp_f_name).equals("Cara"));
        // The stored "15551112111" with code "1" is expected to show as 5551112111, with the
        // leading code removed.
        assertEquals("5551112111", text(edit.get(), R.id.edt_emp_mobile));
        // an edit typed before a rotation outlasts the stored contact's refill, and its code stays
        fill(edit.get(), "Carla", "Lee", "5551112111", "Sister");
        // The rebuilt form reloads the stored contact, and the test requires the typed "Carla" to
        // win over that reload.
        edit.recreate();
        // Waits until the country field shows the stored code "1", which means the reload has run
        // before the first name is checked.
        settle(() -> text(edit.get(), R.id.txt_country).equals("1"));
        assertEquals("Carla", text(edit.get(), R.id.edt_emp_f_name));
    }

    @Test
    public void searchPassesOverAContactWithoutAFirstName() {
        // Uses the adapter alone, with no screen, so only its filter is exercised.
        EmergencyContactAdapter adapter = new EmergencyContactAdapter(app);
        EmergencyContactsT bob = new EmergencyContactsT();
        bob.setFirstName("Bob");
        // The first contact is left unset, so its first name has never been given a value.
        adapter.setContacts(new ArrayList<>(List.of(new EmergencyContactsT(), bob)));
        adapter.getFilter().filter("bo");
        // Filtering runs off the calling thread, so the test waits for one remaining item: Bob,
        // which matches "bo" regardless of case.
        waitFor(() -> adapter.getItemCount() == 1);
    }

    /** The phone's contacts: one person, id 7, with one number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A phone URI gets contact 7's formatted number, and every other URI gets the contact
            // row with HAS_PHONE_NUMBER "1".
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"7", "Cara Lee", "(555) 333-4444"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{"7", "Cara Lee", "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fails with "nothing was started" on a null intent, and fails on a different target class,
     * before building the activity with the intent so its extras reach it.
     */
    private <T extends Activity> T open(Class<T> type, Intent started) {
        assertNotNull("nothing was started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Sets all four form fields, and an empty string leaves a field empty.
     */
    private static void fill(Activity form, String first, String last, String mobile, String relation) {
        ((TextView) form.findViewById(R.id.edt_emp_f_name)).setText(first);
        ((TextView) form.findViewById(R.id.edt_emp_l_name)).setText(last);
        ((TextView) form.findViewById(R.id.edt_emp_mobile)).setText(mobile);
        ((TextView) form.findViewById(R.id.edt_relationship)).setText(relation);
    }

    /**
     * The id must belong to a TextView in the activity, or the cast or getText fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no dialog was shown or the latest one has no txt_mssg view.
     */
    private static String lastDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.txt_mssg);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Waits for the "quick_action_dialog" fragment to be added, then returns its root view.
     */
    private static View sheet(FragmentActivity activity) {
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("quick_action_dialog") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("quick_action_dialog");
        return sheet.getView();
    }

    /** Clicks the view showing text, through the nearest view that listens for clicks. */
    private static void clickText(View root, String text) {
        // Waits first, because the text may appear only after an asynchronous load.
        settle(() -> find(root, text) != null);
        View view = find(root, text);
        // Climbs from the text view to the first ancestor with a click listener, so a row is
        // clicked through its container, and it depends on such an ancestor existing.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first in child order, so the first view whose text equals the given text is returned,
     * and contentEquals compares characters even for styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names a list shows, sorted. */
    private static List<String> names(RecyclerView recycler) {
        // The TreeSet sorts the names and merges duplicates, so two rows with the same name count
        // once.
        TreeSet<String> names = new TreeSet<>();
        // Reads only the rows currently laid out as children, not every item in the adapter.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return new ArrayList<>(names);
    }

    private static List<String> shown(EmergencyContactsListActivity list) {
        return names(list.findViewById(R.id.recyclerView));
    }

    private JsonArray contactsOnServer(String userId) {
        String body = ApiClient.getInstance(app)
                .fetchJson("https://service.example/api/v1/usersEmergencyContacts/all_details/" + userId).getBody();
        // The body must be a JSON array, or parsing fails the test.
        return JsonParser.parseString(body).getAsJsonArray();
    }

    /**
     * Builds "first last" for each stored contact, sorted and deduplicated like names.
     */
    private List<String> namesOnServer(String userId) {
        TreeSet<String> names = new TreeSet<>();
        for (JsonElement c : contactsOnServer(userId)) {
            names.add(c.getAsJsonObject().get("firstName").getAsString() + " " + c.getAsJsonObject().get("lastName").getAsString());
        }
        return new ArrayList<>(names);
    }
}
