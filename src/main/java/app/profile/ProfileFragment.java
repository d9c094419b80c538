/*
 * Profile screen that shows the signed-in user's name, phone, app version and avatar above a list
 * of tagged menu entries, each opening a screen, a web page or a dialog. onCreateView inflates the
 * layout. onViewCreated binds the views, builds the menu from getMenuData and dispatches clicks by
 * the clicked view's tag. onActivityCreated runs after it, creates the view model and starts
 * observeUser to fill the header. The session field is shared: it decides whether the referral
 * entry appears and supplies the user id for the header query and the avatar click. Picking a
 * language restarts at the splash screen; confirming logout or deletion wipes stored data and
 * opens the OTP screen.
 */
package app.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.DatabaseCleaner;
import app.ui.dialogs.QuickOptionsSheet;
import app.util.AppInfoHelper;
import app.util.AppUtils;
import app.util.DialogLauncher;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;

import com.norlario.R;
import com.norlario.data.pojo.QuickStart;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.ui.bugreport.ReportaBugActivity;
import com.norlario.ui.emergencycontacts.EmergencyContactsListActivity;
import com.norlario.ui.login.OTPGenerationActivity;
import com.norlario.ui.login.SplashActivity;
import com.norlario.ui.panicdetails.MyPanicsListActivity;
import com.norlario.ui.profile.ProfileViewActivity;
import com.norlario.ui.referrals.ReferaFriendActivity;
import com.norlario.ui.referrals.ReferralListActivity;
import com.norlario.ui.settings.AppSettingsActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.norlario.ui.usersgroups.GroupsListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import viewmodel.ProfileViewModel;

import database.UserDatabase;

import session.UserSession;

import adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProfileFragment extends Fragment {
    /**
     * Assigned in onViewCreated and, if still null, again in observeUser; read by getMenuData and
     * by the avatar click handler.
     */
    private UserSession session;
    private ProfileViewModel vm;
    private MenuAdapter menuAdapter;
    private TextView txtTitle, txtSubtitle, txtVersion;
    private SimpleDraweeView img;
    private RecyclerView menuList;
    private DialogLauncher helper;

    /**
     * List order is display order; the third argument of each entry is the same string the click
     * listener's tag checks test for, so a new entry needs a matching branch there or its click
     * does nothing. With referrals enabled the list holds 14 entries, otherwise 13.
     */
    private List<QuickStart> getMenuData() {
        List<QuickStart> menuData = new ArrayList<>();
        menuData.add(new QuickStart(R.drawable.menu_group, getString(R.string.profile_groups), "gro"));
        menuData.add(new QuickStart(R.drawable.menu_emergency_contacts, getString(R.string.profile_menu_emergency_contacts), "econt"));
        // Reads session, so onViewCreated must assign it before calling this; the decision is made
        // once per view creation and does not follow later session changes.
        if (session.isReferralEnabled()) {
            menuData.add(new QuickStart(R.drawable.menu_share, getString(R.string.profile_refer_a_friend), "raf"));
        }
        menuData.add(new QuickStart(R.drawable.menu_referrals, getString(R.string.profile_menu_referrals), "ref"));
        menuData.add(new QuickStart(R.drawable.menu_subscription, getString(R.string.profile_menu_subscription), "sub"));

        menuData.add(new QuickStart(R.drawable.menu_settings, getString(R.string.profile_app_settings), "sett"));
        menuData.add(new QuickStart(R.drawable.menu_language, getString(R.string.profile_menu_language), "applan"));

        menuData.add(new QuickStart(R.drawable.menu_my_panics, getString(R.string.profile_my_panics), "mypan"));


        menuData.add(new QuickStart(R.drawable.menu_about, getString(R.string.profile_about), "au"));


        menuData.add(new QuickStart(R.drawable.menu_bug_report, getString(R.string.profile_bug_report), "rab"));


        menuData.add(new QuickStart(R.drawable.menu_device_update, getString(R.string.profile_check_app_updates), "cau"));
        menuData.add(new QuickStart(R.drawable.menu_policy, getString(R.string.profile_privacy_policy), "pp"));
        menuData.add(new QuickStart(R.drawable.menu_delete, "Delete Account", "deleteAcc"));
        menuData.add(new QuickStart(R.drawable.menu_logout, getString(R.string.profile_logout), "log"));

        return menuData;
    }

    /**
     * Fetches the session if needed, then observes the user record keyed by the session's user id;
     * the view model must already be set, which onActivityCreated ensures by assigning vm first.
     */
    private void observeUser() {
        if (session == null) {
            session = UserSession.getInstance(getContext());
        }
        // Observing with the view lifecycle owner ties the subscription to the current view, so
        // updates stop when the view is destroyed and a new view subscribes again.
        vm.getUser(session.getUserId()).observe(getViewLifecycleOwner(), new Observer<UserT>() {
            @Override
            public void onChanged(UserT user) {

                // A null user is ignored, leaving whatever the header showed before.
                if (user != null) {
                    txtTitle.setText(user.getFirstName() + " " + user.getLastName());
                    // Concatenating with an empty string converts the phone value to text whatever
                    // its type; a null reference would show as "null".
                    txtSubtitle.setText(user.getPhone() + "");
                    // The gen_version resource is used as a format pattern with the app version as
                    // its only argument.
                    txtVersion.setText(String.format(getString(R.string.gen_version), AppInfoHelper.getInstance(getContext()).getAppVersion()));
                    try {
                        // The avatar is only replaced when the URL is non-empty; a failure here is
                        // printed and does not undo the text already set above.
                        if (AppUtils.isNotEmpty(user.getImageUrl())) {
                            img.setImageURI(Uri.parse(user.getImageUrl()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the page in a Custom Tab; any exception, including a null context, is printed and
     * otherwise ignored.
     */
    private void openUrl(String url) {
        try {
            new CustomTabsIntent.Builder().build().launchUrl(getContext(), Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //languages
QuickOptionsSheet.OptionSelectedListener languageListener = new QuickOptionsSheet.OptionSelectedListener() {
    // A null item does nothing. Otherwise the item's type id becomes the default locale and the
    // resource configuration, then the host activity is finished and the splash screen started, so
    // the UI reloads with strings for the chosen language; e.g. the German option yields
    // Locale("de").
    @Override public void onOptionSelected(QuickStart item) {
        if (item == null) {
            return;
        }
        try{
            Locale locale;
            // The empty-string concatenation turns the type id into the language code passed to
            // Locale.
            locale = new Locale(item.getTypeId()+"");
            Locale.setDefault(locale);
            // A fresh Configuration carries only the chosen locale into updateConfiguration.
            Configuration config = new Configuration();
            config.locale = locale;
            ProfileFragment.this.getContext().getResources().updateConfiguration(config, ProfileFragment.this.getContext().getResources().getDisplayMetrics());
            ProfileFragment.this.getActivity().finish();
            final Intent intent = new Intent(ProfileFragment.this.getContext(), SplashActivity.class);
            // setFlags first and addFlags second, so the intent keeps both FLAG_ACTIVITY_CLEAR_TOP
            // and FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ProfileFragment.this.getContext().startActivity(intent);
        }
        catch (Exception exception){
            exception.printStackTrace();
        }


    }
};
    /**
     * Offers three fixed languages with no icon (0); the third argument of each option is the
     * language code that languageListener turns into a Locale.
     */
    private void showLanguageDialog(){
        ArrayList<QuickStart> languages = new ArrayList<>();
        languages.add(new QuickStart(0, "English", "en"));
        languages.add(new QuickStart(0, "German", "de"));
        languages.add(new QuickStart(0, "French", "fr"));
        QuickOptionsSheet languageSheet = new QuickOptionsSheet();
        languageSheet.setOptions("APP Language", languages);
        languageSheet.setListener(languageListener);

        // Cancelable, so the sheet can be dismissed without picking any language.
        languageSheet.setCancelable(true);
        languageSheet.show(getChildFragmentManager(), "language_code_dialog");

    }


    /**
     * Asks for confirmation; Yes runs the same reset, clearing and redirect sequence as
     * showLogoutDialog.
     */
    private void showDeleteAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        builder.setMessage(getString(R.string.gen_do_y_proceed));
        builder.setPositiveButton(getString(R.string.gen_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                try {
                    // Steps run in order: reset BOOT_START_UP to 0, clear all tables, clear the
                    // "users" table, drop the session user, then open the OTP screen and finish.
                    // An exception at any step is printed and skips the remaining steps, including
                    // navigation, so the user stays here.
                    PreferenceStore.getInstance(getContext()).putInt(PreferenceKeys.BOOT_START_UP, 0);
                    DatabaseCleaner cleaner = new DatabaseCleaner(ProfileFragment.this.getContext());
                    cleaner.clearAllTables();
                    UserDatabase.getInstance(getContext()).clearTable("users");
                    UserSession.getInstance(getContext()).setUser(null);

                    Intent intent = new Intent(getContext(), OTPGenerationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // No only dismisses the dialog, which AlertDialog buttons do by default.
        builder.setNegativeButton(getString(R.string.gen_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Confirmation for logout; Yes wipes local data and the session user and sends the user to OTP
     * generation.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.gen_logout));
        builder.setMessage(getString(R.string.gen_do_y_proceed));
        builder.setPositiveButton(getString(R.string.gen_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                try {
                    PreferenceStore.getInstance(getContext()).putInt(PreferenceKeys.BOOT_START_UP, 0);
                    DatabaseCleaner cleaner = new DatabaseCleaner(ProfileFragment.this.getContext());
                    cleaner.clearAllTables();
                    UserDatabase.getInstance(getContext()).clearTable("users");
                    UserSession.getInstance(getContext()).setUser(null);

                    // NEW_TASK is set because the activity is started through getContext() rather
                    // than through the fragment.
                    Intent intent = new Intent(getContext(), OTPGenerationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton(getString(R.string.gen_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The view model is scoped to this fragment and must be assigned before observeUser runs,
     * since observeUser reads vm directly.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vm = ViewModelProviders.of(this).get(ProfileViewModel.class);
        observeUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Assigned before getMenuData runs below, because the menu builder reads the referral flag
        // from it.
        session = UserSession.getInstance(getContext());

        helper = new DialogLauncher(getContext());
        // All binding sits in one try block; if one step throws, every later field stays null and
        // the menu is left without an adapter or listener.
        try {
            txtTitle = view.findViewById(R.id.txtTitle);
            txtSubtitle = view.findViewById(R.id.txtSubTitle);
            txtVersion = view.findViewById(R.id.txt_version);
            img = view.findViewById(R.id.img);
            menuList = view.findViewById(R.id.recyclerView);
            // Tapping the avatar opens the profile view, passing the session's user id as the "id"
            // extra.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getContext(), ProfileViewActivity.class);
                        intent.putExtra("id", session.getUserId());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            menuAdapter = new MenuAdapter(getContext(), getMenuData());
            menuList.setLayoutManager(new LinearLayoutManager(getContext()));
            menuList.setAdapter(menuAdapter);
            menuAdapter.setOnItemClickListener(new MenuAdapter.MenuItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    try {
                        // The position argument is ignored; dispatch goes only by the clicked
                        // view's tag, compared case-insensitively, and an unmatched tag does
                        // nothing. A null tag makes toString throw, which the catch below prints.
                        String tag = view.getTag().toString();

                        if (tag.equalsIgnoreCase("au")) {
                            openUrl("https://product.example");
                        }else if (tag.equalsIgnoreCase("cau")) {
                            // The store page is only opened when a network is available; otherwise
                            // a toast is shown.
                            if (AppUtils.isNetworkAvailable(getContext())) {
                                String packageName = getContext().getPackageName();
                                AppInfoHelper.getInstance(getContext()).openPlayStore(packageName);
                            } else {
                                AppUtils.showToast(getContext(), "No internet connection");
                            }
                        }
                        else if (tag.equalsIgnoreCase("raf")) {
                            Intent intent = new Intent(getContext(), ReferaFriendActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if (tag.equalsIgnoreCase("pp")) {
                            openUrl("https://website.example/privacy-policy/");
                        } else if (tag.equalsIgnoreCase("log")) {
                            showLogoutDialog();
                        } else if (tag.equalsIgnoreCase("gro")) {
                            Intent intent = new Intent(ProfileFragment.this.getContext(), GroupsListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } else if (tag.equalsIgnoreCase("sub")) {
                            Intent intent = new Intent(getContext(), PaymentSubscriptionWebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (tag.equalsIgnoreCase("ref")) {
                            Intent intent = new Intent(getContext(), ReferralListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        else if (tag.equalsIgnoreCase("econt")) {
                            Intent intent = new Intent(getContext(), EmergencyContactsListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        else if (tag.equalsIgnoreCase("mypan")) {
                            Intent intent = new Intent(getContext(), MyPanicsListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        else if (tag.equalsIgnoreCase("rab")) {
                            Intent intent = new Intent(getContext(), ReportaBugActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        else if (tag.equalsIgnoreCase("sett")) {
                            Intent intent = new Intent(getContext(), AppSettingsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // setFlags after addFlags replaces the whole flag set, so this intent
                            // carries only FLAG_ACTIVITY_CLEAR_TOP.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else if (tag.equalsIgnoreCase("applan")) {

                            showLanguageDialog();

                        }

                        else if (tag.equalsIgnoreCase("deleteAcc")) {

                            showDeleteAccountDialog();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
