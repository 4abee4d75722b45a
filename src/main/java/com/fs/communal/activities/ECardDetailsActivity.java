/*
 * Shows and edits the cost-account period rows of the vehicle whose registration number Config
 * holds under vehicle_registration_nr. Rows live in a static Hashtable keyed by that number, so
 * they outlive any one instance of the activity. A long press first stores the pressed row in eRow
 * through onCreateContextMenu. onContextItemSelected then acts on that row: edit its date, remove
 * it after confirmation, or continue with a new date. Each change ends with notifyDataSetChanged
 * on the shared adapter.
 */
package com.fs.communal.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.renvanix.costAccount.ChooseCostAccountPeriodDialog;
import com.renvanix.ecard.ECardDetailsAdapter;
import com.renvanix.ecard.ECardDetailsRow;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.FakeDate;
import com.renvanix.helpers.Helper;
import com.renvanix.widgets.MsgBox;

import java.util.ArrayList;
import java.util.Hashtable;

/**Klasa ecard details wyświetla okresy rozliczeniowe danego pojazdu.
 * Każdy wiersz to obiekt {@link ECardDetailsRow}
 * który zawiera informację o dacie oraz okresie rozliczeniowym. Dane te wyświetlone są w
 * {@link ListView} za pomocą {@link ECardDetailsAdapter}. Daje użytkownikowi możliwość
 * usuwania, oraz edycji poszczególnych okresów rozliczeniowych.
 *
 */
public class ECardDetailsActivity extends BaseActivity {

	public static String registerNumber; //numer rejestracyjny pojadu 
	/**
	 * Rows per vehicle, keyed by registration number. Config must hold vehicle_registration_nr
	 * before onCreate, because Hashtable throws on a null key in both get and put.
	 */
	public static Hashtable<String, ArrayList<ECardDetailsRow>> eCardHashtable = new Hashtable<>();
	public static ArrayList<ECardDetailsRow> eCardRows = new ArrayList<>();
	/**
	 * The adapter is static so that the dialog and message-box callbacks can reach it and redraw
	 * the list after a change.
	 */
	static ECardDetailsAdapter eCardAdapter;
	/**
	 * Row under the last long press. onCreateContextMenu sets it, and every branch of
	 * onContextItemSelected and its callbacks reads it, so it is null until a context menu has
	 * been opened.
	 */
	static ECardDetailsRow eRow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecard_details);
		//ustawienie tytułu okna
		setTitle(getString(R.string.costAccount)+" "+Helper.getDateString(FakeDate.getDateFromServer()));
		getActionBar().setDisplayHomeAsUpEnabled(true); 
		ListView listViewEcards = (ListView) findViewById(R.id.listViewEcards);
		
		ArrayList<ECardDetailsRow> eCardDetailsRows = eCardHashtable.get(Config.GetValue("vehicle_registration_nr"));
		// An empty list is stored first when the vehicle has none, so the adapter below is never
		// given null.
		if (eCardDetailsRows == null) {
			//jeżeli brak listy dla pojazdu, tworzona jest pusta
			eCardHashtable.put(Config.GetValue("vehicle_registration_nr"), new ArrayList<ECardDetailsRow>());	
		}
		// The adapter receives the list fetched again from the table. The remove handler later
		// removes from the same table entry and then calls notifyDataSetChanged.
		eCardAdapter = new ECardDetailsAdapter(this, 0, eCardHashtable.get(Config.GetValue("vehicle_registration_nr")));//ustawienie adaptera
		eCardAdapter.setNotifyOnChange(true);
		listViewEcards.setAdapter(eCardAdapter);
		
		// Registering the list makes a long press on a row call onCreateContextMenu with that
		// row's AdapterContextMenuInfo.
		registerForContextMenu(listViewEcards);
		  
	}
	
	@Override
	protected void onResume() {
		  Configuration config = getResources().getConfiguration();
		  // In landscape the custom menu area matches its parent in both dimensions with a layout
		  // weight of 5, set before the base class resumes.
		  if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			  RelativeLayout relativeLayoutCustomMenu = (RelativeLayout) findViewById(R.id.relativeLayoutCustomMenu);
			  relativeLayoutCustomMenu.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.MATCH_PARENT,5));
		  }	 
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_ecard_details, menu);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Each row view must be a LinearLayout whose tag holds its ECardDetailsRow. The casts and
		// the tag read give the pressed row, which is kept in eRow for the item handler.
		AdapterView.AdapterContextMenuInfo currentCell= (AdapterView.AdapterContextMenuInfo) menuInfo;
		LinearLayout linearLayoutContextMenu = (LinearLayout) currentCell.targetView;
		eRow = (ECardDetailsRow)linearLayoutContextMenu.getTag();
		menu.setHeaderTitle(eRow.getCostAccount());
		try {
			// The menu is inflated through the activity that Config reports as visible. Any
			// exception is only printed.
			Config.getVisibleActivity().getMenuInflater().inflate(R.menu.cost_account_context_menu, menu);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()){		    		
		case R.id.menu_edit:
			// Edit opens the period dialog preset to the row's date. ":00" is appended before
			// Helper.stringToDate parses it, so a value ending in 12:30 is parsed as 12:30:00.
			final ChooseCostAccountPeriodDialog editDialog = new ChooseCostAccountPeriodDialog(Config.getVisibleActivity(),
					Helper.stringToDate(eRow.getDate()+":00"), 
					eRow.getCostAccount(), eRow.getCostAccountDetails());
			editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The dialog may be dismissed either way. The date is written back only when
					// getState is true, and the list is redrawn in both cases.
					String date = editDialog.getDate();
					if (editDialog.getState())
						eRow.setDate(date);
					eCardAdapter.notifyDataSetChanged();
				}
			});
			editDialog.show();
			break;
		case R.id.menu_remove:
			// Remove asks for confirmation first. The row leaves the current vehicle's list only
			// on the positive button.
			MsgBox msgBox = MsgBox.makeText(Config.getVisibleActivity(), getString(R.string.removing), getString(R.string.removingQ));
			msgBox.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					ArrayList<ECardDetailsRow> eCardDetailsRows = eCardHashtable.get(Config.GetValue("vehicle_registration_nr"));
					// ArrayList.remove uses equals, so the first matching element is the one
					// removed.
					eCardDetailsRows.remove(eRow);
					eCardAdapter.notifyDataSetChanged();
					// Both buttons clear msgBoxStatic once the box has been answered.
					msgBoxStatic = null;
				}
			});
			msgBox.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					msgBoxStatic = null;
				}
			});
			msgBox.show();
			break;		    
		case R.id.menu_continue:
			// Continue opens the same dialog with a null date, keeping the row's cost account and
			// details. A confirmed close replaces the row's date just as edit does.
			final ChooseCostAccountPeriodDialog continueDialog = new ChooseCostAccountPeriodDialog(Config.getVisibleActivity(), null, 
					eRow.getCostAccount(), eRow.getCostAccountDetails());
			continueDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {		
				@Override
				public void onDismiss(DialogInterface dialog) {
					String date = continueDialog.getDate();
					if (continueDialog.getState())
						eRow.setDate(date);
					eCardAdapter.notifyDataSetChanged();		
				}
			});
			continueDialog.show();
			break;		    
		}			
		// True is returned for every item, including ids this method does not handle, so the event
		// is always consumed.
		return true;
	}

	/**Metoda dzięki której przechodzi się do okna dodawania nowego okresu rozliczeniowego
	 * @param view
	 */
    public void imageButtonOnClick(View view){

    	Intent intent = new Intent(getBaseContext(), AddCostAccountActivity.class);
		startActivity(intent);

    }
    
    @Override
	public void onBackPressed() {
		// Back starts VehicleActivity2 with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities
		// above it when it is already in the task. goTo is set to MENU before the start.
		Intent intentVehicleActivity = new Intent(Config.getVisibleActivity(), VehicleActivity2.class);
		intentVehicleActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		VehicleActivity2.goTo = VehicleActivity2.GoTo.MENU;
		startActivity(intentVehicleActivity);
	}
    
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {
    	
        switch (item.getItemId()) {
          case android.R.id.home:
        	  // The action-bar home arrow reuses the back behaviour.
        	  onBackPressed();
             break; 
          case R.id.menu_vehicle:
        	  // The vehicle item opens VehicleActivity2 without clearing the stack and sets goTo
        	  // to ECARD_DETAILS.
        	  Intent intentVehicleActivity = new Intent(Config.getVisibleActivity(),VehicleActivity2.class);
        	  VehicleActivity2.goTo = VehicleActivity2.GoTo.ECARD_DETAILS;
  			 startActivity(intentVehicleActivity);
          	break;
       }
        
        return true;

   }

}
