package com.fs.communal.activities;


public class OrderStatusActivity extends BaseActivity {

}
