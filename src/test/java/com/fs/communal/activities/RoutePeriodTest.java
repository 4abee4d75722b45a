/*
 * Checks ChooseVehicleRoutePeriodDialog. Unless both dates are given, it offers the day that ends
 * now; with both, it shows them unchanged. Only the confirm button sets its state. The dialog
 * hands out its dates with the space encoded as %20, which at() undoes before parsing with
 * Helper.stringToDate.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvanix.dialogs.ChooseVehicleRoutePeriodDialog;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutePeriodTest {

	/**
	 * Turns a dialog date back into a Date: the %20 between date and time becomes a space again.
	 */
	static Date at(String period) {
		return Helper.stringToDate(period.replace("%20", " "));
	}

	@Test
	public void periodIsLastDayUnlessBothDatesGivenAndOnlyConfirmCounts() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// "now" is the app's time (the server's, once the link has set it)
		long before = Config.GetCurrentTime().getTime() / 60000 * 60000;
		// Both dates missing, or only one given: each case must fall back to the default period.
		for (Date[] given : new Date[][] { {null, null}, {new Date(0), null}, {null, new Date(0)} }) {
			ChooseVehicleRoutePeriodDialog d = new ChooseVehicleRoutePeriodDialog(a, given[0], given[1]);
			d.show();
			Date to = at(d.getDateTo());
			assertTrue(to.getTime() >= before && to.getTime() <= Config.GetCurrentTime().getTime());
			Calendar from = Calendar.getInstance();
			from.setTime(at(d.getDateFrom()));
			// The default period is one calendar day, so from plus one day must equal to exactly.
			from.add(Calendar.DAY_OF_MONTH, 1);
			assertEquals(to, from.getTime());
			d.findViewById(R.id.buttonCancel).performClick();
			assertFalse(d.isShowing());
			// Cancelling closes the dialog and leaves its state false.
			assertFalse(d.getState());
		}
		ChooseVehicleRoutePeriodDialog d = new ChooseVehicleRoutePeriodDialog(a, at("2026-03-07 09:05:00"), at("2026-03-08 17:30:00"));
		d.show();
		assertEquals("2026-03-07%2009:05:00", d.getDateFrom());
		assertEquals("2026-03-08%2017:30:00", d.getDateTo());
		d.findViewById(R.id.buttonConfirm).performClick();
		assertTrue(d.getState());
	}
}
