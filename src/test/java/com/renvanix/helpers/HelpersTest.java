/*
 * Checks three helpers on their own: parsing a date with a short fraction, setting a polygon's
 * point after its bitmap is drawn, and bytes round-tripping through a hex text file.
 */
package com.renvanix.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Helpers no screen reaches: the sync version date, the polygon's point, the upload's hex file. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void versionDateWithAShortFractionParses() {
		// .5 is half a second; the parse adds one millisecond
		assertEquals(Config.parseDateWithMilis("2026-12-10 08:00:00.500"), Config.parseDateWithMilis("2026-12-10 08:00:00.5"));
		assertEquals(501, Config.parseDateWithMilis("2026-12-10 08:00:00.5").getTime() % 1000);
	}

	@Test
	public void pointSetAfterDrawingIsScaledByThePolygonsOwnBounds() {
		PolygonPoint[] square = { new PolygonPoint(10, 10), new PolygonPoint(20, 10), new PolygonPoint(20, 20), new PolygonPoint(10, 20) };
		PolygonHelper polygon = new PolygonHelper(square, new PolygonPoint(12, 12));
		// The bitmap is drawn before the point is set, the order under test; 15, 15 is the
		// square's centre.
		polygon.getBitmap();
		polygon.setPoint(new PolygonPoint(15, 15));
		assertEquals(200, polygon.getPoint().X, 0.001);
		assertEquals(200, polygon.getPoint().Y, 0.001);
	}

	@Test
	public void readingAHexFileLeavesNoFileOpen() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		// 1, -1 and 16 cover a one-digit, a negative and a two-digit hex value.
		IsolatedStorageFile.saveBytesToStringFile(file, new byte[] { 1, -1, 16 });
		// Counts this process's open descriptors in /proc/self/fd, which exists only on Linux;
		// twenty reads must add fewer than 10.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			assertArrayEquals(new byte[] { 1, -1, 16 }, IsolatedStorageFile.readBytesFromStringFile(file));
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}
}
