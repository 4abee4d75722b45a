package com.fs.communal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fm.jsonconnector.JSONConnector;
import com.renvanix.baseclienttest.FTPClientServer;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.db.Users;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.FakeDate;
import com.renvanix.navigation.SygicApi;
import com.renvanix.services.BackgroundService;

/**
 * The launcher: opens the settings, starts the background link and, while the terminal is not
 * registered, the first launch screen. Then the driver signs in, chooses the vehicle and goes to
 * the menu.
 */
public class LoginActivity extends BaseActivity {

	static final int VEHICLE_REQUEST = 1;

	EditText domainEditText;
	EditText loginEditText;
	EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.Initialize(getApplicationContext());
		setContentView(R.layout.activity_login);
		startService(new Intent(getApplicationContext(), BackgroundService.class));

		String terminalId = Config.GetValue("terminal_id");
		if (terminalId == null || terminalId.equals(""))
			startActivity(new Intent(this, FirstLaunchActivity.class));

		// pole domeny nie ma id w R.java, szukamy go po tagu; domena to prefiks web API zapisany w ustawieniach
		domainEditText = (EditText) findViewById(R.id.linLayLoginForm).findViewWithTag("domain");
		domainEditText.setText(Config.GetValue("web_api_prefix"));
		loginEditText = (EditText) findViewById(R.id.loginEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	/**
	 * The pair is checked against the local users table (pushed by the server), the password
	 * hashed by Config.GetPassword.
	 */
	void login() {
		boolean emptyField = false;
		for (EditText editText : new EditText[] { domainEditText, loginEditText, passwordEditText }) {
			if (editText.getText().toString().trim().equals("")) {
				editText.setError(getString(R.string.emptyField));
				emptyField = true;
			}
		}
		if (emptyField)
			return;

		String domain = domainEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString();
		Users user = new Users();
		user.login = loginEditText.getText().toString().trim();
		user.haslo = Config.GetPassword(password);
		user = user.login(this);
		if (user == null) {
			passwordEditText.setError(getString(R.string.loginOrPasswordError));
			return;
		}

		Config.currentUser = user;
		Config.currentPass = password;
		Config.SetValue("web_api_prefix", domain);
		new JSONConnector(user.login, password, domain);
		startActivityForResult(new Intent(this, VehicleActivity.class), VEHICLE_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != VEHICLE_REQUEST || resultCode != RESULT_OK)
			return;

		final int vehicleId = Integer.parseInt(Config.GetValue("vehicle_id"));
		// autoryzacja czeka na odpowiedź serwera, więc idzie w osobnym wątku
		Thread authorizationTH = new Thread(new Runnable() {

			@Override
			public void run() {
				ClientTCP.getInstance().Authorization(vehicleId);
			}
		});
		authorizationTH.setName("authorizationVehicleTH");
		authorizationTH.start();
		FakeDate.UpdateDateTimeTH();
		SygicApi.connectSygic();
		FTPClientServer.StartCheckSendingDocument();
		startActivity(new Intent(this, MenuActivity.class));
	}

}
