/*
 * Presents a three-tab settings screen whose action-bar tabs and swipeable pager are kept in step:
 * choosing a tab moves the pager and stores its index in the static position, and swiping a page
 * selects the matching tab. The info tab shows stored terminal, user, vehicle and app version
 * values. The profile tab lists a synchronization period per connection type and group, preferring
 * a stored profile and falling back to a default period. The Bluetooth tab toggles the adapter and
 * a data switch tied to the "is_skaut" config key. The static fields are shared between the
 * activity and its static fragments, so their values outlive any single activity instance.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.renvanix.bluetooth.Bluetooth;
import com.renvanix.bluetooth.OnSkautReceive;
import com.renvanix.bluetooth.SkautClient;
import com.renvanix.db.Default_periods;
import com.renvanix.db.Synchronization_profiles;
import com.renvanix.db.Vehicles;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Exceptions;
import com.renvanix.helpers.Helper;
import com.renvanix.helpers.MyNetworkInfo;
import com.renvanix.settings.ProfileRowBean;
import com.renvanix.settings.SettingsProfileAdapter;
import com.renvanix.widgets.PopUp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <dl>
 * <dt><b>Description: </b></dt>
 * <dd>
 * Activity with several tabs（{@link SettingsInfoSectionFragment} 、 {@link SettingsProfileSectionFragment}
 * 、 {@link SettingsBluetoothSectionFragment}） and its operation
 * </dd>
 * </dl>
 */
public class SettingsFragmentActivity extends BaseFragmentActivity implements
        ActionBar.TabListener {

    /**
     * Created in onCreate and attached to the pager again by Refresh.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    /**
     * Device found by FindBTDevice from the stored MAC, shared statically so the Bluetooth tab can
     * reuse it instead of searching again; it stays null until a search assigns it.
     */
    public static BluetoothDevice btDevice = null;

    /** Orientation at the last resume, used to tell a rotation from a plain resume */
    private static int currentOrientation;

    /**
     * Idle value of resultCode, used at start and after a canceled request has been handled.
     */
    public static final int notShowDialog = -2;

    /**
     * Set while an enable request is pending; its value -1 is the same as Activity.RESULT_OK.
     */
    public static final int visibleDialog = -1;

    /**
     * Same value as Activity.RESULT_CANCELED, which is what the Bluetooth switch listener checks
     * for.
     */
    public static final int notAcceptDialog = 0;

    public static final int AcceptDialog = 1;


    /**
     * Holds either one of the constants above or the last result code from onActivityResult. It
     * starts at notShowDialog, so the first switch change is not treated as a cancel.
     */
    static int resultCode = notShowDialog;
    /**
     * Index of the last selected tab, written by onTabSelected and restored by Refresh.
     */
    static Integer position = 0;

    /**
     * Reads the stored MAC and searches only when one is stored and the adapter is enabled.
     * Otherwise btDevice keeps its previous value, which may be null.
     */
    public static void FindBTDevice() {
        String BTmac = Config.GetValue("BTmac");

        if (BTmac != null) {
            if (Bluetooth.IsEnable()) {
                btDevice = Bluetooth.FindBTDevices(BTmac);
            }
        }
    }

    /**
     * The requestCode is not checked, so every result delivered here counts. Any result other than
     * RESULT_CANCELED stores "1" under "is_skaut"; a cancel stores "0".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The parameter shadows the static field, so this writes the shared value that the
        // Bluetooth switch listener reads. After a cancel (0), the next change of that switch is
        // reverted.
        this.resultCode = resultCode;

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
            Config.SetValue("is_skaut", "1");
        } else {
            Config.SetValue("is_skaut", "0");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_fragment);

        setTitle(getResources().getString(R.string.menu_settings).toUpperCase());

        // Keeps the soft keyboard hidden when the screen opens, even though the info tab contains
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Swiping selects the matching tab, which runs onTabSelected and updates the stored
        // position.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
        // Tabs come from getCount and getPageTitle, so changing the page set there changes both
        // the tabs and the pages.
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab().setText(mSectionsPagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }
    }

    /**
     * Takes a View so it can act as a click handler. It uses startActivity, not a request for a
     * result, so nothing comes back to onActivityResult from it.
     */
    public void AddBT(final View view) {
        final Intent intent = new Intent(getApplicationContext(), BluetoothDevicesActivity.class);
        startActivity(intent);
    }

    /**
     * Registers this as the visible activity first, which the Bluetooth tab uses as the host for
     * its enable request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Config.setVisibleActivity(this);

        // currentOrientation starts at 0, while a real configuration reports 1 (portrait) or 2
        // (landscape). So the first resume after the process starts does not refresh; later
        // resumes in the same orientation rebuild the pages from current values.
        if (currentOrientation == getResources().getConfiguration().orientation) {
            Refresh();
        }

        // Only after a rotation is the shared popup shown again, and only if it is still marked as
        // showing.
        if (currentOrientation != getResources().getConfiguration().orientation) {
            if ((BaseActivity.popUp != null) && (PopUp.isShowing)) {
                BaseActivity.showPopUp(false);
            }
        }

        // A pending static message box is shown again on every resume until something clears it.
        if (BaseActivity.msgBoxStatic != null) {
            BaseActivity.msgBoxStatic.show();
        }
        // Saved last, so the comparisons above always compare against the orientation of the
        // previous resume.
        currentOrientation = getResources().getConfiguration().orientation;
    }

    /**
     * Setting the same adapter again makes the pager drop and re-add its pages, so each fragment
     * rebuilds its view. It then returns to the last tab recorded in position.
     */
    public void Refresh() {
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(position);
    }


    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_settings_fragment, menu);
        return true;
    }

    /**
     * Records the index statically, so Refresh can return to this tab after the page views are
     * rebuilt.
     */
    @Override
    public void onTabSelected(final ActionBar.Tab tab,
                              final FragmentTransaction fragmentTransaction) {
        mViewPager.setCurrentItem(tab.getPosition());
        position = tab.getPosition();
    }

    /**
     * Nothing to undo when a tab loses selection.
     */
    @Override
    public void onTabUnselected(final ActionBar.Tab tab,
                                final FragmentTransaction fragmentTransaction) {
    }

    /**
     * Reselecting the current tab needs no action.
     */
    @Override
    public void onTabReselected(final ActionBar.Tab tab,
                                final FragmentTransaction fragmentTransaction) {
    }

    /**
     * <dl>
     * <dt><b>Description: </b></dt>
     * <dd>The OnOptionsItemSelected of the ActionBar, the home button goes back</dd>
     * </dl>
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the home button is handled. Returning true for every item reports other items as
        // consumed even though nothing happens for them.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }


    /**
     * Supplies the three fixed pages. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so getItem runs only when no fragment exists yet for a position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * <dl>
         * <dt><b>Description: </b></dt>
         * <dd>Creates the fragment for the given tab</dd>
         * </dl>
         */
        @Override
        public Fragment getItem(final int position) {
            // Stays null for positions outside 0..2; getCount keeps the pager within that range.
            Fragment fragment = null;
            Bundle args;
            switch (position) {
                case 0:
                    fragment = new SettingsInfoSectionFragment();
                    args = new Bundle();
                    // Section numbers are one-based, so position 0 is stored as 1 under the key
                    // the three fragments share.
                    args.putInt(SettingsInfoSectionFragment.ARG_SECTION_NUMBER, position + 1);
                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = new SettingsProfileSectionFragment();
                    args = new Bundle();
                    args.putInt(SettingsProfileSectionFragment.ARG_SECTION_NUMBER, position + 1);
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = new SettingsBluetoothSectionFragment();
                    args = new Bundle();
                    args.putInt(SettingsBluetoothSectionFragment.ARG_SECTION_NUMBER, position + 1);
                    fragment.setArguments(args);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Titles are upper-cased to match the activity title; other positions get null.
            switch (position) {
                case 0:
                    return getString(R.string.info).toUpperCase();
                case 1:
                    return getString(R.string.profile).toUpperCase();
                case 2:
                    return getString(R.string.bluetooth).toUpperCase();
            }
            return null;
        }
    }

    /**
     * <dl>
     * <dt><b>Description: </b></dt>
     * <dd>Tab showing terminal, user, vehicle and application version</dd>
     * </dl>
     */
    public static class SettingsInfoSectionFragment extends Fragment {

        public static final String ARG_SECTION_NUMBER = "section_number";

        public SettingsInfoSectionFragment() {
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            // Inflated without attaching, because the pager attaches the page view itself.
            final View rootView = inflater.inflate(R.layout.activity_settings_info, container,
                    false);

            final EditText terminalIdEditText = (EditText) rootView
                    .findViewById(R.id.editTextTerminalId);
            // Fields are filled from Config each time the view is built, so a Refresh shows values
            // changed elsewhere.
            terminalIdEditText.setText(Config.GetValue("terminal_id"));
            final EditText authorizationCodeEditText = (EditText) rootView
                    .findViewById(R.id.editTextAuthorizationCode);
            authorizationCodeEditText.setText(Config.GetValue("authorization_code"));

            final EditText loggedAsEditText = (EditText) rootView
                    .findViewById(R.id.editTextLoggedAs);
            // Config.currentUser must already be set before this tab is built; the two name fields
            // are joined with a single space.
            loggedAsEditText.setText(Config.currentUser.imie + " "
                    + Config.currentUser.nazwisko);

            final String vehicleIdString = Config.GetValue("vehicle_id");
            // The lookup runs only for a non-blank stored id. The field then shows the side number
            // followed by the registration number in parentheses.
            if (vehicleIdString != null && !vehicleIdString.trim().equals("")) {
                final Vehicles vehicle = Vehicles.getVehicle(Integer.valueOf(vehicleIdString));
                final EditText vehicleNrEditText = (EditText) rootView
                        .findViewById(R.id.editTextVehicleNr);
                // When no vehicle matches the id, the field keeps whatever the layout holds.
                if (vehicle != null)
                    vehicleNrEditText.setText(vehicle.side_number + " (" + vehicle.registration_number
                            + ")");
            }

            // app version shown in the settings window
            final EditText VersionTxtView = (EditText) rootView
                    .findViewById(R.id.VersionTxtView);

            // If the package lookup throws NameNotFoundException, the version field is left unset.
            try {
                // Flag 0 asks the package manager for the basic package info only, which includes
                // the version name and code.
                final PackageInfo pinfo = Config.appContext.getPackageManager().getPackageInfo(Config.appContext.getPackageName(), 0);

                VersionTxtView.setText(pinfo.versionName);

                //show version code and name in logbox
                Log.d("versionCode", String.valueOf(pinfo.versionCode));
                // Logging only; the version code is not shown on screen.
                Log.d("versionName", pinfo.versionName);
            } catch (final PackageManager.NameNotFoundException e) {

            }

            // All fields are filled before the view is handed to the pager.
            return rootView;
        }
    }

    /**
     * Tab with a switch for the Bluetooth adapter, a switch for the data link, the chosen device
     * name and the client status text. Both switches share the static resultCode, btDevice and
     * SkautClient state with the activity.
     */
    public static class SettingsBluetoothSectionFragment extends Fragment {

        public static final String ARG_SECTION_NUMBER = "section_number";

        public SettingsBluetoothSectionFragment() {
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.activity_settings_bluetooth,
                    container, false);

            final TextView btDeviceText = (TextView) rootView.findViewById(R.id.btDeviceText);
            final LinearLayout BTLayout = (LinearLayout) rootView.findViewById(R.id.BTLayout);
            final Activity activity = getActivity();


            // Shows the cached device name, or runs one search first. If the search finds nothing,
            // the label keeps its layout text.
            if (btDevice != null) {
                btDeviceText.setText(btDevice.getName());
            } else {

                FindBTDevice();

                if (btDevice != null) {
                    btDeviceText.setText(btDevice.getName());
                }

            }

            // Declared before the main switch's listener because that listener unchecks it when
            // Bluetooth is turned off.
            final Switch btDataSwitch = (Switch) rootView.findViewById(R.id.bluetoothDataSwitch);

            final Switch btSwitch = (Switch) rootView.findViewById(R.id.bluetoothSwitch);
            btSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(final CompoundButton buttonView,
                                             final boolean isChecked) {
                    // After a canceled enable request, the first change is reverted and the flag
                    // reset. Because the flag is already notShowDialog, setChecked(false)
                    // re-enters this listener through the last branch, which disables the adapter
                    // if on, unchecks the data switch and hides the device layout.
                    if (resultCode == RESULT_CANCELED) {
                        resultCode = notShowDialog;
                        buttonView.setChecked(false);
                    } else if (isChecked) {
                        // With the adapter off, the listener only requests enabling through the
                        // visible activity; the device layout stays hidden. After a non-cancel
                        // result, the next rebuild runs CheckBTSwitch, which checks this switch
                        // and comes back here with the adapter on.
                        if (!Bluetooth.IsEnable()) {
                            resultCode = visibleDialog;
                            Bluetooth.EnableBluetooth(Config.getVisibleActivity());
                        } else {

                            // With the adapter on, the device section is shown and the device name
                            // is filled in, searching once if no device is cached.
                            BTLayout.setVisibility(View.VISIBLE);

                            if (btDevice != null) {
                                btDeviceText.setText(btDevice.getName());
                            } else {

                                FindBTDevice();

                                if (btDevice != null) {
                                    btDeviceText.setText(btDevice.getName());
                                }

                            }

                        }
                    } else {
                        // Turning the switch off disables the adapter and unchecks the data
                        // switch. If that switch was on, its own listener then stores "0" and asks
                        // the client to disconnect.
                        if (Bluetooth.IsEnable()) {
                            Bluetooth.DisableBluetooth();
                        }
                        btDataSwitch.setChecked(false);
                        BTLayout.setVisibility(View.GONE);
                    }
                }
            });
            final TextView btInfo = (TextView) rootView.findViewById(R.id.btInfo);
            // Shows the client's last status only when a client exists and its status is
            // non-empty.
            if ((SkautClient.skautClient != null) && (SkautClient.skautClient.status != null)
                    && !SkautClient.skautClient.status.equals("")) {
                btInfo.setText(SkautClient.skautClient.status);
            }
            // Replaces the shared client's listener, so only the most recently built view receives
            // text. Updates are posted through runOnUiThread, so OnReceive may be called from a
            // background thread.
            if (SkautClient.skautClient != null)
            SkautClient.skautClient.receiveListener = new OnSkautReceive() {

                @Override
                public void OnReceive(final String text) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            btInfo.setText(text);
                        }
                    });
                }
            };
            // The switch state is saved both in config and in the static SkautClient.isEnable
            // flag, so both stay in agreement.
            btDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(final CompoundButton buttonView,
                                             final boolean isChecked) {
                    if (isChecked) {
                        Config.SetValue("is_skaut", "1");
                        SkautClient.isEnable = true;
                    } else {
                        Config.SetValue("is_skaut", "0");
                        SkautClient.isEnable = false;
                        if (SkautClient.skautClient != null) {
                            try {

                                // A disconnect is sent only when a client instance exists.
                                SkautClient.skautClient.SendDisconnect();

                            } catch (final IOException e) {
                                Exceptions.ToLog(this, e);
                                // On a send failure the error is logged and the calling thread,
                                // here the UI thread, pauses for 500 ms.
                                Helper.Sleep(500);
                            }
                        }
                    }
                }
            });

            // Runs after both listeners are set, so any state change it makes also runs them. For
            // example, with the adapter on and "is_skaut" at "1", checking the main switch shows
            // the device layout, and checking the data switch stores "1" and sets isEnable.
            CheckBTSwitch(btSwitch, btDataSwitch);

            return rootView;
        }

        /**
         * With the adapter off, it stores "0" and unchecks both switches. With the adapter on, the
         * main switch is checked and the data switch follows the stored key.
         */
        void CheckBTSwitch(final Switch btSwitch, final Switch btDataSwitch) {
            if (!Bluetooth.IsEnable()) {
                Config.SetValue("is_skaut", "0");
                btSwitch.setChecked(false);
                btDataSwitch.setChecked(false);
            } else {
                Config.GetValue("is_skaut");
                // This comparison expects "is_skaut" to have been stored already.
                if (Config.GetValue("is_skaut").equals("1")) {
                    btSwitch.setChecked(true);
                    btDataSwitch.setChecked(true);
                } else {
                    btSwitch.setChecked(true);
                    btDataSwitch.setChecked(false);
                }
            }
        }
    }

    /**
     * <dl>
     * <dt><b>Description: </b></dt>
     * <dd>Tab listing the synchronization profiles</dd>
     * </dl>
     */
    public static class SettingsProfileSectionFragment extends Fragment {

        public static final String ARG_SECTION_NUMBER = "section_number";

        public SettingsProfileSectionFragment() {

        }

        /**
         * Builds the list in a fixed order: for each of the NW, NG and RB types, a headline row,
         * then a group 1 row labeled messages, then a group 2 row labeled routes. For each row, a
         * stored profile is used when present, and the default period otherwise. That gives up to
         * nine rows.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {

            final List<ProfileRowBean> profileRows = new ArrayList<ProfileRowBean>();

            // Only profiles for the current user and the stored terminal are loaded.
            final List<Synchronization_profiles> synchronizationProfiles = Synchronization_profiles
                    .getProfiles(Config.currentUser.id, Config.GetValue("terminal_id"));

            // Headline rows carry their text in the fourth argument, where data rows pass null,
            // and use id -1 with no group or type.
            final ProfileRowBean headLineBeanWiFi = new ProfileRowBean(false, null, null,
                    getString(R.string.wifi), -1, null, null);

            final ProfileRowBean headLineBeanGPRS = new ProfileRowBean(false, null, null,
                    getString(R.string.gprs), -1, null, null);

            final ProfileRowBean headLineBeanBluetooth = new ProfileRowBean(false, null, null,
                    getString(R.string.bluetooth), -1, null, null);
            // Passed into and returned from every addProfileRow call; a call that adds no row
            // returns it unchanged.
            ProfileRowBean profileRowBean = null;
            //WiFi
            profileRows.add(headLineBeanWiFi);
            // The lookup below is repeated for each type and group: the stored profile comes
            // first, and the default period is used only when none matches.
            Synchronization_profiles synchronization_profile = getSynchronization_profiles(
                    synchronizationProfiles, MyNetworkInfo.ConnectionType.NW, 1);

            if (synchronization_profile != null) {
                profileRowBean = addProfileRow(profileRows, synchronization_profile, profileRowBean,
                        getString(R.string.messages));
            } else {
                // No row is added when there is no default period either, because addProfileRow
                // skips null input.
                Default_periods default_periods = Default_periods.getDefaultPeriod(
                        MyNetworkInfo.ConnectionType.NW, 1);
                profileRowBean = addProfileRow(profileRows, default_periods, profileRowBean,
                        getString(R.string.messages));
            }
            synchronization_profile = getSynchronization_profiles(synchronizationProfiles,
                    MyNetworkInfo.ConnectionType.NW, 2);

            if (synchronization_profile != null) {
                profileRowBean = addProfileRow(profileRows, synchronization_profile, profileRowBean,
                        getString(R.string.routes));
            } else {
                Default_periods default_periods = Default_periods.getDefaultPeriod(
                        MyNetworkInfo.ConnectionType.NW, 2);
                profileRowBean = addProfileRow(profileRows, default_periods, profileRowBean,
                        getString(R.string.routes));
            }
            //GPRS
            profileRows.add(headLineBeanGPRS);
            synchronization_profile = getSynchronization_profiles(synchronizationProfiles,
                    MyNetworkInfo.ConnectionType.NG, 1);

            if (synchronization_profile != null) {
                profileRowBean = addProfileRow(profileRows, synchronization_profile, profileRowBean,
                        getString(R.string.messages));
            } else {
                Default_periods default_periods = Default_periods.getDefaultPeriod(
                        MyNetworkInfo.ConnectionType.NG, 1);
                profileRowBean = addProfileRow(profileRows, default_periods, profileRowBean,
                        getString(R.string.messages));
            }
            synchronization_profile = getSynchronization_profiles(synchronizationProfiles,
                    MyNetworkInfo.ConnectionType.NG, 2);
            if (synchronization_profile != null) {
                profileRowBean = addProfileRow(profileRows, synchronization_profile, profileRowBean,
                        getString(R.string.routes));
            } else {
                Default_periods default_periods = Default_periods.getDefaultPeriod(
                        MyNetworkInfo.ConnectionType.NG, 2);
                profileRowBean = addProfileRow(profileRows, default_periods, profileRowBean,
                        getString(R.string.routes));
            }
            //Bluetooth
            profileRows.add(headLineBeanBluetooth);
            synchronization_profile = getSynchronization_profiles(synchronizationProfiles,
                    MyNetworkInfo.ConnectionType.RB, 1);
            if (synchronization_profile != null) {
                profileRowBean = addProfileRow(profileRows, synchronization_profile, profileRowBean,
                        getString(R.string.messages));
            } else {
                Default_periods default_periods = Default_periods.getDefaultPeriod(
                        MyNetworkInfo.ConnectionType.RB, 1);
                profileRowBean = addProfileRow(profileRows, default_periods, profileRowBean,
                        getString(R.string.messages));
            }
            synchronization_profile = getSynchronization_profiles(synchronizationProfiles,
                    MyNetworkInfo.ConnectionType.RB, 2);

            if (synchronization_profile != null) {
                profileRowBean = addProfileRow(profileRows, synchronization_profile, profileRowBean,
                        getString(R.string.routes));
            } else {
                Default_periods default_periods = Default_periods.getDefaultPeriod(
                        MyNetworkInfo.ConnectionType.RB, 2);
                profileRowBean = addProfileRow(profileRows, default_periods, profileRowBean,
                        getString(R.string.routes));
            }
            // The adapter receives the finished list, so the order built above is the order shown.
            final SettingsProfileAdapter adapter = new SettingsProfileAdapter(getActivity(), 0, 0,
                    profileRows);

            final View rootView = inflater.inflate(R.layout.activity_settings_profile, container,
                    false);

            final ListView listViewProfiles = (ListView) rootView
                    .findViewById(R.id.listViewProfiles);
            listViewProfiles.setAdapter(adapter);
            // Each row view's tag is expected to be its ProfileRowBean. The bean is handed over
            // through a static field of SetProfileActivity before that activity starts.
            listViewProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view,
                                        final int position, final long id) {
                    final ProfileRowBean profileRowBean = (ProfileRowBean) view.getTag();
                    SetProfileActivity.profileRowBean = profileRowBean;
                    final Intent intent = new Intent(getActivity(), SetProfileActivity.class);
                    startActivity(intent);
                }
            });

            return rootView;
        }

        /**
         * Builds a row from a default period. It uses id -1 because no stored profile exists, and
         * the default's conn_type as the row's type. Group 1 is tagged "MSG" and group 2 "ROUTE".
         */
        private ProfileRowBean addProfileRow(final List<ProfileRowBean> profileRows,
                                             final Default_periods default_periods, ProfileRowBean profileRowBean,
                                             final String itemName) {
            if (default_periods != null) {
                if (default_periods.group_id == 1) {
                    profileRowBean = new ProfileRowBean(false, itemName,
                            minutsToDays(default_periods.period), null, -1, "MSG",
                            default_periods.conn_type);
                } else if (default_periods.group_id == 2) {
                    profileRowBean = new ProfileRowBean(false, itemName,
                            minutsToDays(default_periods.period), null, -1, "ROUTE",
                            default_periods.conn_type);
                }
                profileRows.add(profileRowBean);
            }
            return profileRowBean;
        }

        /**
         * Builds a row from a stored profile, keeping its id and typ so SetProfileActivity can
         * refer to it. Group 1 is tagged "MSG" and group 2 "ROUTE".
         */
        private ProfileRowBean addProfileRow(final List<ProfileRowBean> profileRows,
                                             final Synchronization_profiles synchronization_profile, ProfileRowBean profileRowBean,
                                             final String itemName) {
            if (synchronization_profile != null) {
                if (synchronization_profile.group_id == 1) {
                    profileRowBean = new ProfileRowBean(false, itemName,
                            minutsToDays(synchronization_profile.minutes_past), null,
                            synchronization_profile.id, "MSG", synchronization_profile.typ);
                } else if (synchronization_profile.group_id == 2) {
                    profileRowBean = new ProfileRowBean(false, itemName,
                            minutsToDays(synchronization_profile.minutes_past), null,
                            synchronization_profile.id, "ROUTE", synchronization_profile.typ);
                }
                profileRows.add(profileRowBean);
            }
            return profileRowBean;
        }

        /**
         * Zero returns the "all" text. Other values are whole days by integer division by 1440
         * minutes: 2880 gives "2" with the plural label, 1440 gives "1" with the singular label,
         * and 1000 gives "0" with the singular label because any result below 2 uses it.
         */
        private String minutsToDays(final int timeInMinutes) {
            if (timeInMinutes == 0) {
                return getString(R.string.all);
            } else {

                if (((timeInMinutes / 24) / 60) < 2) {
                    return ((timeInMinutes / 24) / 60) + " " + getString(R.string.day);
                } else {
                    return ((timeInMinutes / 24) / 60) + " " + getString(R.string.days);
                }
            }
        }

        /**
         * Returns the first profile, in list order, whose typ string equals the requested type's
         * constant name and whose group_id matches. It returns null when none match. Each of the
         * four cases uses the same loop with its own type string.
         */
        private Synchronization_profiles getSynchronization_profiles(
                final List<Synchronization_profiles> synchronizationProfiles,
                final MyNetworkInfo.ConnectionType connectionType, final int groupId) {
            switch (connectionType) {
                case NW:
                    for (final Synchronization_profiles synchronization_profiles : synchronizationProfiles) {
                        if (synchronization_profiles.typ.equals("NW")) {
                            if (synchronization_profiles.group_id == groupId) {
                                return synchronization_profiles;
                            }
                        }
                    }
                    break;
                case NG:
                    for (final Synchronization_profiles synchronization_profiles : synchronizationProfiles) {
                        if (synchronization_profiles.typ.equals("NG")) {
                            if (synchronization_profiles.group_id == groupId) {
                                return synchronization_profiles;
                            }
                        }
                    }
                    break;
                case RB:
                    for (final Synchronization_profiles synchronization_profiles : synchronizationProfiles) {
                        if (synchronization_profiles.typ.equals("RB")) {
                            if (synchronization_profiles.group_id == groupId) {
                                return synchronization_profiles;
                            }
                        }
                    }
                    break;
                case RW:
                    for (final Synchronization_profiles synchronization_profiles : synchronizationProfiles) {
                        if (synchronization_profiles.typ.equals("RW")) {
                            if (synchronization_profiles.group_id == groupId) {
                                return synchronization_profiles;
                            }
                        }
                    }
                    break;

            }
            return null;
        }
    }

}
