package com.fs.communal.activities;


public class DisplayRipoksActivity extends BaseActivity {

}
