package com.fs.communal.activities;


public class NotesActivity extends BaseActivity {

}
