/*
 * Tracks the latest GPS fix and GSM signal strength, and keeps a running distance that is
 * persisted in Config under "journey". The constructor restores that counter and registers a GPS
 * LocationListener and a PhoneStateListener. Each fix overwrites the position fields. When getHDoP
 * falls inside (0, validHDoP), a GeoPosition is created, its distance from the previous accepted
 * position is added to journey and saved, and the registered listener is notified. Getters expose
 * the latest values, and getFormattedLat/getFormattedLon encode coordinates as integers with up to
 * five decimals.
 */
package com.renvanix.helpers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renvanix.processes.GeolokalizacjaProcess;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class Geolokalizacja
{
	public interface OnCorrectLocalizationReadListener
	{
		public void onLocalizationRead(GeolokalizacjaProcess.GeoPosition geoPosition);
	}

	private OnCorrectLocalizationReadListener onCorrectLocalizationReadListener = null;
	/**
	 * Exclusive upper bound on getHDoP for a fix to be forwarded; the one-argument setter resets
	 * it to 10.
	 */
	public double validHDoP = 10;

	private double lat = 0, lon = 0, altitude = 0;
	private float accuracy, speed = 0;
	private Date lastDate = Calendar.getInstance().getTime();
	private int satellites = 0;
	private int gsmSignal = 0;
	private int heading = 0;
	private int journey = 0;

	private GeolokalizacjaProcess.GeoPosition lastGeoPos = null;

	/**
	 * Divisor that turns the fix's accuracy into the value reported by getHDoP.
	 */
	private final double stalaAdama = 6.4;

	@SuppressWarnings("static-access")
	public Geolokalizacja(final Context context)
	{
		LocationManager lm = (LocationManager)context.getSystemService(context.LOCATION_SERVICE);
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		// A missing key is initialised to "0"; an unparsable stored value leaves journey at 0
		// without rewriting it.
		String journeyStr = Config.GetValue("journey");
		if (journeyStr == null)
		{
			Config.SetValue("journey", "0");
			journey = 0;
		}
		else
		{
			try{this.journey = Integer.parseInt(journeyStr);}catch(Exception e) {}
		}

		Criteria cr = new Criteria();
		lm.getBestProvider(cr, false);
		LocationListener ll = new LocationListener()
		{
			public void onStatusChanged(String provider, int status, Bundle extras)
			{

			}

			public void onProviderEnabled(String provider)
			{
				try
				{
					String text = "Sygna\u00b3 GPS jest dost\u00eapny (" + provider + ")";
					Log.d("GEO", text);
				} catch (Exception e)
				{
				}
			}

			public void onProviderDisabled(String provider)
			{
				try
				{
					String text = "Brak sygna\u00b3u GPS (" + provider + ")";
					Log.d("GEO", text);
				} catch (Exception e)
				{
				}
			}

			public void onLocationChanged(Location location)
			{
				try
				{
					lat = location.getLatitude();
					lon = location.getLongitude();
					speed = location.getSpeed();
					accuracy = location.getAccuracy();
					lastDate = Calendar.getInstance().getTime();
					satellites = location.getExtras().getInt("satellites");
					altitude = location.getAltitude();
					heading = (int)location.getBearing();
					String text = "Pozycja: LAT: " + getFormattedLat() + " LON: " + getFormattedLon() + " SPEED: " + getSpeed() + " HDOP: " + getHDoP() + " DATE: " + Helper.getDateTimeString(getDate());
					Log.d("GEO", text);

					// Example: an accuracy of 32 gives HDoP 5.0 and is accepted with the default
					// bound 10. An accuracy of 0 gives 0 and is rejected, and so is 64 or more,
					// since 10.0 is not below 10.
					if (getHDoP() > 0D && getHDoP() < validHDoP)
					{
						GeolokalizacjaProcess.GeoPosition pos = GeolokalizacjaProcess.GeoPosition.create();
						if (pos != null)
						{
							// The first accepted fix has no predecessor and adds nothing; distance
							// is always measured between consecutive accepted fixes, because
							// rejected fixes never become lastGeoPos.
							if(lastGeoPos != null)
							{
								pos.updateDistanceFromGeoPosition(lastGeoPos);
								// The cast truncates each step's fraction before it is
								// accumulated.
								journey += (int)pos.distance;
								Config.SetValue("journey", String.valueOf(journey));
							}

							if(onCorrectLocalizationReadListener != null)
								onCorrectLocalizationReadListener.onLocalizationRead(pos);
							lastGeoPos = pos;
						}
					}
				} catch (Exception e)
				{
					// Fields assigned before a failure keep their new values; everything after the
					// failing statement is skipped.
					Log.d("EXC", e.getMessage());
				}
			}
		};
		// A minimum time and distance of 0 request every fix the GPS provider produces; this
		// overload delivers callbacks on the calling thread's Looper.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ll);
		// sprawdź kiedy nastapi zmiana poziomu sygnalu GSM ...
		tm.listen(new PhoneStateListener()
		{
								@Override
								public void onSignalStrengthsChanged(SignalStrength signalStrength)
								{
									// Raw value from SignalStrength, stored unchanged; it stays 0
									// until the first callback.
									gsmSignal = signalStrength.getGsmSignalStrength();
									super.onSignalStrengthsChanged(signalStrength);
								}
							}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
		);
	}

	public void setOnCorrectLocalizationReadListener(OnCorrectLocalizationReadListener onCorrectLocalizationReadListener)
	{
		this.onCorrectLocalizationReadListener = onCorrectLocalizationReadListener;
		// Any custom bound set earlier is replaced by the default 10.
		this.validHDoP = 10;
	}

	public void setOnCorrectLocalizationReadListener(OnCorrectLocalizationReadListener onCorrectLocalizationReadListener, double validHDoP)
	{
		this.onCorrectLocalizationReadListener = onCorrectLocalizationReadListener;
		this.validHDoP = validHDoP;
	}

	/**
	 * Formatuje szerokość geogreaficzną do 5 cyfr po przecinku, bez przecinka
	 */
	public int getFormattedLat(double lat) throws Exception
	{
		String intPart, decPart;
		// Example: 52.2297 splits into "52" and "2297" and becomes 522297, while 52.229756 is cut
		// to 5222975. Fewer than five decimals are not padded, so 52.1 gives 521. A negative value
		// keeps its sign in intPart.
		String[] tmp = Helper.split(String.valueOf(lat).replace(",", "."), ".");

		intPart = tmp[0];
		if (tmp[1].length() > 5)
		{
			decPart = tmp[1].substring(0, 5);
		} else
		{
			decPart = tmp[1];
		}

		try
		{
			// At most three integer digits plus five decimals, for example -179.99999 gives
			// -17999999, which fits in an int.
			return Integer.parseInt(intPart + decPart);
		} catch (Exception e)
		{
			Log.d("EXC", "getFormattedLat: Cannot parse int from string: " + intPart + decPart + ". EXC: " + e.getMessage());
			throw e;
		}
	}

	public int getFormattedLat() throws Exception
	{
		return getFormattedLat(lat);
	}

	public int getFormattedLon(double lon) throws Exception
	{
		String intPart, decPart;
		// Same encoding as getFormattedLat, applied to longitude.
		String[] tmp = Helper.split(String.valueOf(lon).replace(",", "."), ".");

		intPart = tmp[0];
		if (tmp[1].length() > 5)
		{
			decPart = tmp[1].substring(0, 5);
		} else
		{
			decPart = tmp[1];
		}

		try
		{
			return Integer.parseInt(intPart + decPart);
		} catch (Exception e)
		{
			Log.d("EXC", "getFormattedLon: Cannot parse int from string: " + intPart + decPart + ". EXC: " + e.getMessage());
			throw e;
		}
	}

	public int getFormattedLon() throws Exception
	{
		return getFormattedLon(lon);
	}

	/**
	 * Zwraca szerokość geograficzną
	 */
	public double getLatitude()
	{
		return lat;
	}

	/**
	 * Zwraca długość geograficzną
	 */
	public double getLongitude()
	{
		return lon;
	}

	/**
	 * Zwraca współczynnik HDOP
	 */
	public double getHDoP()
	{
		DecimalFormat df = new DecimalFormat("#.####");
		// DecimalFormat rounds to four decimals and may use a locale comma, which is replaced so
		// Double.valueOf can parse the result. For example, an accuracy of 10 gives 1.5625.
		return Double.valueOf(df.format(accuracy / stalaAdama).replace(",", "."));
	}

	/**
	 * Zwraca prędkość w km/h
	 */
	public double getSpeed()
	{
		// Converts metres per second to km/h; 10 m/s gives 36.
		return (speed * 3600) / 1000;
	}

	/**
	 * Zwraca datę otrzymania ostatniej pozycji
	 */
	public Date getDate()
	{
		// Device time at which the last fix arrived, not the fix's own timestamp; until the first
		// fix it is the construction time.
		return lastDate;
	}

	/**
	 * Zwraca ilość satelit
	 */
	public int getSatellites()
	{
		return satellites;
	}

	/**
	 * Zwraca wysokość w metrach
	 */
	public double getAltitude()
	{
		return altitude;
	}

	/**
	 * Zwraca kierunek ruchu w stopniach 0-360
	 */
	public int getHeading()
	{
		return heading;
	}

	/**
	 * Zwraca łączny przejechany dystans
	 */
	public int getJourney()
	{
		return journey;
	}

	public int getGsmSignal()
	{
		return gsmSignal;
	}
}
