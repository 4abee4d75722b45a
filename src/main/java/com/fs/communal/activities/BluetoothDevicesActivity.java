package com.fs.communal.activities;


public class BluetoothDevicesActivity extends BaseActivity {

}
