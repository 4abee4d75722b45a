package com.renvanix.clientTCP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvanix.baseclienttest.BaseClientServerAndroid;
import com.renvanix.db.DataSource;
import com.renvanix.helpers.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushed rows become SQL: I inserts (or updates a known id), U updates (or inserts an unknown id), D deletes. */
@RunWith(RobolectricTestRunner.class)
public class FrameParserTest {

	DataSource<?> db;

	String apply(String frame) {
		String sql = FrameParser.ParseFrame(frame);
		// FAIL is not SQL, so it is returned without being run.
		if (!sql.equals("FAIL"))
			db.execute(sql);
		return sql;
	}

	String side(String id) {
		return db.select("vehicles", id, "side_number");
	}

	@Test
	public void insertUpdateDelete() {
		Config.Initialize(RuntimeEnvironment.getApplication());
		db = new DataSource<>(Config.appContext);
		// The text null must become SQL NULL, not a string.
		assertEquals("INSERT", apply("S;1;I;vehicles;id;21;side_number;S-21;registration_number;null").substring(0, 6));
		assertEquals("S-21", side("21"));
		assertNull(db.select("vehicles", "21", "registration_number"));
		assertEquals("UPDATE", apply("S;2;I;vehicles;id;21;side_number;S-21b").substring(0, 6));
		assertEquals("S-21b", side("21"));
		// The apostrophe must be escaped in the SQL for the statement to run.
		assertEquals("UPDATE", apply("S;3;U;vehicles;21;side_number;S-it's").substring(0, 6));
		assertEquals("S-it's", side("21"));
		assertEquals("INSERT", apply("S;4;U;vehicles;22;side_number;S-22").substring(0, 6));
		assertEquals("S-22", side("22"));
		assertEquals("DELETE", apply("S;5;D;vehicles;21").substring(0, 6));
		assertNull(side("21"));
		assertEquals("FAIL", apply("S;6;X;vehicles;22"));
		assertEquals("FAIL", apply("S;7;I;vehicles"));
	}

	/** A value that names another column is text; quotes come through as ClientTCP applies the frame. */
	@Test
	public void updatedValueIsStoredAsTextEvenWhenItNamesAColumn() {
		Config.Initialize(RuntimeEnvironment.getApplication());
		db = new DataSource<>(Config.appContext);
		apply("S;1;I;vehicles;id;23;side_number;S-23;registration_number;WX 23");
		apply("S;2;U;vehicles;23;side_number;registration_number");
		assertEquals("registration_number", side("23"));
		apply("S;3;I;vehicles;id;23;side_number;id");
		assertEquals("id", side("23"));
		// Here the SQL passes through MyConvertResponse, which turns &quot into an apostrophe; the
		// double quotes and the plain apostrophe must survive too.
		db.execute(BaseClientServerAndroid.MyConvertResponse(FrameParser.ParseFrame("S;4;U;vehicles;23;side_number;O&quotNeil \"S\" it's")));
		assertEquals("O'Neil \"S\" it's", side("23"));
	}
}
