/*
 * Static helpers used across the app: screen size and orientation, toast overloads, string
 * splitting and file-name parsing, copying between app-private storage and a File, string/value
 * conversion for SQLite-style types, date formatting, and wrappers for AsyncTask and sleep. Each
 * toast overload family funnels into one full method. The async toasts post onto the UI thread of
 * Config.getVisibleActivity. Conversions and formatting all use the pattern "yyyy-MM-dd HH:mm:ss"
 * in the default time zone.
 */
package com.renvanix.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvanix.widgets.MsgBox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class Helper
{
	public static Point getDimensionScreen()
	{
		// Requires a visible activity registered in Config; otherwise the call fails.
		Display display = Config.getVisibleActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	public static void setLandscapeOrientation(Activity activity)
	{
		int currentOrientation = activity.getResources().getConfiguration().orientation;
		WindowManager window = (WindowManager) (activity.getSystemService(Context.WINDOW_SERVICE));
		Display display = window.getDefaultDisplay();

		// Rotation tells the two landscape directions apart. Portrait requests normal landscape,
		// and landscape at 90 or 270 is locked to its current direction. Landscape at rotation 0
		// or 180 requests nothing.
		int rotation = display.getRotation();

		if (currentOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		} else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && rotation == Surface.ROTATION_90)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		} else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE &&
				rotation == Surface.ROTATION_270)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
	}

	public static void showToast(Context context, String msg, boolean lengthShort, int gravity, int offsetX, int offsetY)
	{
		Toast toast;
		if(lengthShort)
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		else
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(gravity, offsetX, offsetY); // offset relative to the gravity position
		toast.show();
	}

	public static void showToast(Context context, String msg, boolean lengthShort)
	{
		// Defaults to centre gravity with no offsets.
		showToast(context, msg, lengthShort, Gravity.CENTER, 0, 0);
	}

	public static void showToast(Context context, String msg, int gravity, int offsetX, int offsetY)
	{
		showToast(context, msg, false, gravity, offsetX, offsetY);
	}

	public static void showToast(Context context, String msg, boolean lengthShort, int gravity)
	{
		showToast(context, msg, lengthShort, gravity, 0, 0);
	}

	public static void showToast(Context context, String msg, int gravity)
	{
		showToast(context, msg, false, gravity, 0, 0);
	}

	public static void showToast(Context context, String msg)
	{
		// The shortest form shows a long, centred toast.
		showToast(context, msg, false);
	}



	public static void showToastAsync(final String msg, final boolean lengthShort, final int gravity, final int offsetX, final int offsetY)
	{
		// Without a visible activity the message is dropped silently.
		if(Config.getVisibleActivity() != null)
			Config.getVisibleActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The activity is looked up again when the Runnable runs, so it may differ
					// from the one checked above.
					showToast(Config.getVisibleActivity(), msg, lengthShort, gravity, offsetX, offsetY);
				}
			});
	}

	public static void showToastAsync(final String msg, final boolean lengthShort)
	{
		showToastAsync(msg, lengthShort, Gravity.CENTER, 0, 0);
	}

	public static void showToastAsync(final String msg, final int gravity, final int offsetX, final int offsetY)
	{
		showToastAsync(msg, false, gravity, offsetX, offsetY);
	}

	public static void showToastAsync(final String msg, final boolean lengthShort, final int gravity)
	{
		showToastAsync(msg, lengthShort, gravity, 0, 0);
	}

	public static void showToastAsync(final String msg, final int gravity)
	{
		showToastAsync(msg, false, gravity, 0, 0);
	}


	public static void showToastAsync(final String msg)
	{
		showToastAsync(msg, false);
	}

	/**
	 * Splits on a literal string, not a regex. After each match it steps past only one character,
	 * so the delimiter is expected to be a single character. Empty pieces are skipped: "a//b"
	 * gives ["a","b"], "/a/" gives ["a"], and "" gives an empty array.
	 */
	public static String[] split(String what, String delimeter)
	{
		List<String> retValList = new ArrayList<String>();
		String str = what;
		int idx = str.indexOf(delimeter);
		while(idx != -1)
		{
			if(idx > 0)
				retValList.add(str.substring(0, idx));
			str = str.substring(idx + 1);
			idx = str.indexOf(delimeter);
		}
		if(str.length() > 0)
			retValList.add(str);

		String[] ret = new String[retValList.size()];
		for(int i = 0; i < retValList.size(); i++)
			ret[i] = retValList.get(i);

		return ret;
	}

	public static String getPath(Context context, Uri uri) throws URISyntaxException
	{
		String ret = null;
		// Content URIs are resolved through the MediaStore DATA column, and file URIs return their
		// path. Any other scheme, a failed query or an empty cursor yields null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try
			{
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					ret = cursor.getString(column_index);
				}
			}
			catch(Exception ex){}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme()))
		{
			ret = uri.getPath();
		}
		return ret;
	}

	public static String getFileFullname(String fullpath)
	{
		String[] bits = split(fullpath, "/");
		// Trailing slashes are ignored, so "dir/" gives "dir". An empty or all-slash path yields
		// an empty array, and indexing it throws.
		return bits[bits.length - 1];
	}

	public static String getFileName(String fullpath)
	{
		String fullname = getFileFullname(fullpath);
		String str = "";
		// Returns the text before the first dot. ".bashrc" gives "bashrc" because the empty
		// leading piece is dropped, and a failure leaves "".
		try{str = split(fullname, ".")[0];}catch(Exception e) {}
		return str;
	}

	public static String getFileExt(String fullpath)
	{
		String fullname = getFileFullname(fullpath);
		String str = "";
		// Returns only the second dot-separated piece: "archive.tar.gz" gives "tar", and a name
		// without a dot gives "".
		try{str = split(fullname, ".")[1];}catch(Exception e) {}
		return str;
	}

	public static boolean copyFileToInternalStorage(File file, String fileName)
	{
		boolean ret = false;

		try
		{
			byte[] data = IsolatedStorageFile.readBytesFromFile(file);
			// MODE_PRIVATE replaces any existing private file with the same name.
			FileOutputStream fos = Config.appContext.openFileOutput(fileName, Config.appContext.MODE_PRIVATE);
			fos.write(data);
			fos.flush();
			fos.close();
			ret = true;
		}
		catch(Exception e)
		{
			Log.d("EXC", "copyFileToInternalStorage: " + e.getMessage());
			// On any failure the user sees a message box, and false is returned.
			MsgBox.makeText("Nie mo\u00bfna zapisa\u00e6 pliku", "Nie mo\u00bfna zapisa\u00e6 pliku w pami\u00eaci aplikacji. Opr\u00f3\u00bfnij cz\u00ea\u0153\u00e6 pami\u00eaci na urz\u00b9dzeniu i spr\u00f3buj ponownie.").show();
		}

		return ret;
	}

	public static boolean copyFileToExternalStorage(String fileName, File file)
	{
		boolean ret = false;
		FileInputStream ins = null;
		ByteArrayOutputStream outs = null;
		byte[] data;

		try
		{
			// Reads the whole private file into memory in 4096-byte chunks before writing it out.
			ins = Config.appContext.openFileInput(fileName);
			byte[] buffer = new byte[4096];
			outs = new ByteArrayOutputStream();
			int pos = 0;
			while ((pos = ins.read(buffer)) != -1)
			{
				outs.write(buffer, 0, pos);
			}
			data = outs.toByteArray();
			outs.close();
			ins.close();
		}
		catch(Exception e)
		{
			Log.d("EXC", "copyFileToInternalStorage: " + e.getMessage());
			MsgBox.makeText("Nie mo\u00bfna zapisa\u00e6 pliku", "Nie mo\u00bfna zapisa\u00e6 pliku w pami\u00eaci aplikacji. Opr\u00f3\u00bfnij cz\u00ea\u0153\u00e6 pami\u00eaci na urz\u00b9dzeniu i spr\u00f3buj ponownie.").show();
			// A read failure returns false before anything is written to the target file.
			return ret;
		}
		finally
		{
			try{if(outs != null) outs.close();}catch(IOException ioe){}
			try {if(ins != null) ins.close();} catch (IOException ioe){}
		}

		// The result reflects only the write through IsolatedStorageFile.saveBytesToFile.
		return IsolatedStorageFile.saveBytesToFile(file, data);
	}

	public static Class<?> convertSQLiteTypeToClass(String sqliteType)
	{
		// Matching is exact and case-sensitive: "INT" or "text" fall through to String.
		if(sqliteType.equals("int"))
			return Integer.class;
		else if(sqliteType.equals("timestamp") || sqliteType.equals("date"))
			return Date.class;
		else if(sqliteType.equals("float"))
			return Float.class;
		return String.class;
	}

	public static <T> boolean contains(T[] arrayOfT, T value)
	{
		boolean ret = false;
		for(T tmpT : arrayOfT)
		{
			// A null array element throws NullPointerException, while a null value simply matches
			// nothing.
			if(tmpT.equals(value))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}

	public static <T> boolean contains(List<T> listOfT, T value)
	{
		for(T tmpT : listOfT)
		{
			if(tmpT.equals(value))
				return true;
		}
		return false;
	}

	/**
	 * The result is cast unchecked to the caller's type. Unsupported types, a null value, an empty
	 * date string and any parse failure all yield null. For example, "12a" with Integer.class is
	 * logged and returns null.
	 */
	public static <V> V convertToType(String value, Class<?> type)
	{
		V ret = null;
		try
		{
			if(value == null)
				ret = null;
			else if(type.equals(String.class))
				ret = (V)value;
			else if(type.equals(Integer.class))
				ret = (V)(Integer)Integer.parseInt(value);
			else if(type.equals(Float.class))
				ret = (V)(Float)Float.parseFloat(value);
			else if(type.equals(Date.class))
			{
				if(value.length() == 0)
					ret = null;
				else
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date valueDate = sdf.parse(value);
					ret = (V) valueDate;
				}
			}
		}
		catch(Exception e)
		{
			ret = null;
			Log.d("EXC", "Helper.convertToType: Error for value " + value + " and class type: " + type.getSimpleName() + ". EXC: " + e.getMessage());
		}
		return ret;
	}

	public static <V> String convertToString(V value, Class<?> type)
	{
		String ret = null;
		try {
			// Reverses convertToType. A null value for Integer, Float or Date, or a value of the
			// wrong runtime type, throws inside the try and is logged, and null is returned.
			// Unsupported types also return null.
			if (type.equals(String.class))
				ret = (String) value;
			else if (type.equals(Integer.class))
				ret = ((Integer) value).toString();
			else if (type.equals(Float.class))
				ret = ((Float) value).toString();
			else if (type.equals(Date.class))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				ret = sdf.format((Date) value);
			}
		}
			catch(Exception e)
		{
			Log.d("EXC", "Helper.convertToString: Error for value " + (value != null ? value.toString() : "null") + " and class type: " + type.getSimpleName() + ". EXC: " + e.getMessage());
		}
		return ret;
	}


	public static Calendar DateToCalendar(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		// Uses the default time zone and locale.
		calendar.setTime(date);
		return calendar;
	}

	public static Date CalendarToDate(Calendar calendar)
	{
		return calendar.getTime();
	}


	public static String getDateString(Date date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Unlike the sibling formatters, this one does not handle a null date.
		return sdf.format(date);
	}

	public static String getDateTimeString(Date date)
	{
		String s = null;
		if (date != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s = sdf.format(date);
		} else
		{
			// A null date becomes an empty string, not null.
			s = new String();
		}
		return s;
	}

	public static String getDateTimeStringToRoutesView(Date date)
	{
		String s = null;
		if(date != null)
		{
			// Day and month only, for example "05.03".
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM");
			s = sdf.format(date);
		}
		else
		{
			s = new String();
		}
		return s;
	}

	public static String getTimeString(Date date)
	{
		String s = null;
		if(date != null)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			s = sdf.format(date);
		}
		else
		{
			s = new String();
		}
		return s;
	}

	public static Date stringToDate(String dateInString)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try
		{
			// A ParseException is printed, and null is returned.
			date = formatter.parse(dateInString);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	public static <T> void runTask(AsyncTask asyncTask, T... params)
	{
		// Uses the shared thread pool executor, so tasks run in parallel rather than on
		// AsyncTask's default serial executor.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public static void Sleep(int miliseconds)
	{
		try
		{
			// Interruption is swallowed, so the sleep can end early without the caller knowing.
			Thread.sleep(miliseconds);
		} catch (InterruptedException ie)
		{
		}
	}
}
