/*
 * Lists every cost account from the database as a searchable list. Tapping a row opens a period
 * dialog. A confirmed result is appended as a new e-card detail row to the shared table in
 * ECardDetailsActivity, under the configured vehicle registration, and then that screen is opened.
 * The text watcher filters the row list built in onCreate, and the date confirmed in one dialog is
 * offered as the start value of the next.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.renvanix.costAccount.ChooseCostAccountPeriodDialog;
import com.renvanix.costAccount.CostAccountAdapter;
import com.renvanix.costAccount.CostAccountRow;
import com.renvanix.db.Cost_account;
import com.renvanix.ecard.ECardDetailsRow;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddCostAccountActivity extends BaseActivity {

	/**
	 * Static so the text watcher can build adapters with it; onCreate sets it to this activity.
	 */
	public static Context context;
	List<CostAccountRow> costAccountRows = new ArrayList<CostAccountRow>();
	/**
	 * Date string from the last confirmed dialog, or null until a dialog is confirmed; it is
	 * passed to the next dialog.
	 */
	String date;
	CostAccountRow accountRow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cost_account);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.addCostAccount).toUpperCase());
		context = this;
		final ListView listView = (ListView) findViewById(R.id.listView_searchCostAccount);
		List<Cost_account> cost_accounts = Cost_account.getAll();
		for (Cost_account cost_account : cost_accounts) {
			// Item is the account number field and sub item reads "(jo) name", so a row with jo 7
			// and name Fuel gets "(7) Fuel".
			costAccountRows.add(new CostAccountRow(
					cost_account.mpk_account_krakow, "("
							+ cost_account.jo + ") "
							+ cost_account.name));
		}
		CostAccountAdapter costAccountAdapter = new CostAccountAdapter(this, 0,
				costAccountRows);
		// Clears the static filter text the adapter reads, so a value left by an earlier search
		// does not carry into this screen.
		CostAccountAdapter.selectedTxt = "";
		listView.setAdapter(costAccountAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				customOnItemClick(view);
			}
		});

		final EditText editText = (EditText) findViewById(R.id.searchEditText);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Matches case-insensitively against item and sub item joined with no separator,
				// and empty text matches every row. For item "A1" and sub item "(7) Fuel", typing
				// "fuel" keeps the row.
				String txt = editText.getText().toString().toLowerCase();
				List<CostAccountRow> currentList = new ArrayList<CostAccountRow>();
				for (CostAccountRow costAccountRow : costAccountRows) {
					String name = costAccountRow.getItem()
							+ costAccountRow.getSubItem();
					if (name.toLowerCase().contains(txt)) {
						currentList.add(costAccountRow);
					}
				}
				CostAccountAdapter.selectedTxt = txt;
				// A new adapter on the filtered copy is set on each change, while costAccountRows
				// is never changed, so deleting text brings earlier rows back.
				CostAccountAdapter costAccountAdapter = new CostAccountAdapter(
						context, 0, currentList);
				listView.setAdapter(costAccountAdapter);
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_add_cost_account, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		// Every item, handled or not, is reported as consumed.
		return true;
	}

	private void customOnItemClick(View row) {
		Date tmpDateFrom = null;
		if (date != null) {
			// "%20" is turned back into a space before parsing; with no earlier pick the dialog
			// gets null.
			String tmpDateFromString = date.replace("%20", " ");
			tmpDateFrom = Helper.stringToDate(tmpDateFromString);
		}
		// The tapped row view's tag must hold its CostAccountRow, or the cast fails.
		final CostAccountRow accountRow = (CostAccountRow) row.getTag();
		final ChooseCostAccountPeriodDialog dialog = new ChooseCostAccountPeriodDialog(
				this, tmpDateFrom, accountRow.getItem(),
				accountRow.getSubItem());
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Only a confirmed dialog stores the date and adds a row; a cancelled dismiss
				// leaves everything unchanged.
				if (dialog.getState()) {
					date = dialog.getDate();
					// If the registration already has a list, the new row is appended to it;
					// otherwise a new one-row list is stored under that key.
					ArrayList<ECardDetailsRow> eCardDetailsRows = ECardDetailsActivity.eCardHashtable
							.get(Config.GetValue("vehicle_registration_nr"));
					if (eCardDetailsRows != null) {
						eCardDetailsRows.add(new ECardDetailsRow(accountRow
								.getItem(), Config.currentUser.imie
								+ " " + Config.currentUser.nazwisko,
								date, accountRow.getSubItem(), Config
										.GetValue("vehicle_registration_nr")));
						ECardDetailsActivity.eCardHashtable.put(
								Config.GetValue("vehicle_registration_nr"),
								eCardDetailsRows);
					} else {
						ArrayList<ECardDetailsRow> newECardDetailsRows = new ArrayList<ECardDetailsRow>();
						newECardDetailsRows.add(new ECardDetailsRow(accountRow
								.getItem(), Config.currentUser.imie
								+ " " + Config.currentUser.nazwisko,
								date, accountRow.getSubItem(), Config
										.GetValue("vehicle_registration_nr")));
						ECardDetailsActivity.eCardHashtable.put(
								Config.GetValue("vehicle_registration_nr"),
								newECardDetailsRows);
					}
					Intent intent = new Intent(getBaseContext(),
							ECardDetailsActivity.class);
					startActivity(intent);
				}
			}
		});
		dialog.show();
	}
}
