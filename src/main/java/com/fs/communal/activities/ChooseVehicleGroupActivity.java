package com.fs.communal.activities;


public class ChooseVehicleGroupActivity extends BaseActivity {

}
