package com.fs.communal.activities;

import android.content.Intent;
import android.os.Bundle;

import com.renvanix.helpers.Config;
import com.renvanix.services.BackgroundService;

/**
 * The launcher: opens the settings, starts the background link and, while the terminal is not
 * registered, the first launch screen.
 */
public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.Initialize(getApplicationContext());
		setContentView(R.layout.activity_login);
		startService(new Intent(getApplicationContext(), BackgroundService.class));

		String terminalId = Config.GetValue("terminal_id");
		if (terminalId == null || terminalId.equals(""))
			startActivity(new Intent(this, FirstLaunchActivity.class));
	}

}
