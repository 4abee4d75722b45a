package com.fs.communal.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.mobileLocation.Company;
import com.renvanix.mobileLocation.VehicleGroup;

/**Klasa FilteringVehiclesActivity czyli wybór firmy żrodłowej sprawdzania pozycji pojazdów
 * oraz daje użytkownikowi możliwość wybrania grupy pojazdów
 * 
 *
 */
public class FilteringVehiclesActivity extends Activity {

	/**
	 * Static selections persist between launches of this screen, and onCreate copies their names
	 * into the fields.
	 */
	public static Company company = new Company(); // wybrana firma
	public static VehicleGroup vehicleGroup = new VehicleGroup(); // wybrana grupa pojazdów 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filtering_vehicles);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		/** Pobranie danych z interfejsu graficznego*/	
		final EditText editTextCompany = (EditText) findViewById(R.id.editTextChooseFirm);
		
		editTextCompany.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// onTouch runs for every MotionEvent of a gesture, so only the tap's ACTION_UP opens
				// the picker. Returning false lets the EditText handle the event as well.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				Intent intentCompany = new Intent(Config.getVisibleActivity(), ChooseFirmActivity.class);
				startActivity(intentCompany);
				return false;
			}
			
		});
		
		if (company.name != null) {
			editTextCompany.setText(company.name);
		}
		
		/** Obsługa kliknięcia**/
		final EditText editTextVehicleGroup = (EditText) findViewById(R.id.editTextChooseVehicleGroup);
		
	 editTextVehicleGroup.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the tap's ACTION_UP is handled. The group picker opens only when the company
				// field holds non-blank text.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				if (!editTextCompany.getText().toString().trim().equals("")) {
					Intent intentVehicleGroup = new Intent(Config.getVisibleActivity(), ChooseVehicleGroupActivity.class);
					startActivity(intentVehicleGroup);
				} else {
					Helper.showToast(Config.getVisibleActivity(), "Nie wybrano \u00bfadnej firmy");
				}
				return false;
			}
		});	
		

		/** Jeżeli grupa pojazdów jest wybrana*/
		if (vehicleGroup.name != null) {
			editTextVehicleGroup.setText(vehicleGroup.name);
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_filtering_vehicles, menu);
		return true;
	}
	
	@Override  
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
          case android.R.id.home:
            onBackPressed();
            break; 
       }
        return true;
 }
	
	/**
	 * Metoda wywołana w przypadku naciśnięcia buttona - dana operacja pozwala
	 * przejść do okna wyszukiwania pozycji pojazdów
	 */
	public void onClick(View view) {

		final EditText editTextCompany = (EditText) findViewById(R.id.editTextChooseFirm);
		// Both fields must be non-blank before LocationActivity is started. Company is checked
		// first, so only one toast appears.
		if (editTextCompany.getText().toString().trim().equals("")) {
			Helper.showToast(Config.getVisibleActivity(), "Nie wybrano \u00bfadnej firmy");
		} else {
			EditText editTextVehicleGroup = (EditText) findViewById(R.id.editTextChooseVehicleGroup);
			if (editTextVehicleGroup.getText().toString().trim().equals("")) {
				Helper.showToast(Config.getVisibleActivity(), "Nie wybrano \u00bfadnej grupy pojazd\u00f3w");
			} else {
				Intent intent = new Intent(this, LocationActivity.class);
				startActivity(intent);
			}
		}
	
	}

}
