package com.fs.communal.activities;


public class ChooseFirmActivity extends BaseActivity {

}
