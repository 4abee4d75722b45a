/*
 * Wraps the Sygic remote API in static calls that bring the navigation app forward, start routing
 * to a coordinate or a stored itinerary, show a point on its map, show dialogs and stop
 * navigation. connectSygic connects to the Sygic service and registers for callbacks once the
 * service reports it is connected. navigateTo, setItinerary and showOnMap each call runSygic
 * first, which shows the app and then syncs the language through SetSystemLanguage. Shared static
 * state holds the last destination navigated to, the connected Api instance and one reused Options
 * object. Most failures are printed and swallowed, but a failure to show the app is rethrown so
 * the caller stops before its own steps.
 */
package com.renvanix.navigation;

import android.annotation.SuppressLint;
import android.os.RemoteException;

import com.sygic.sdk.remoteapi.Api;
import com.sygic.sdk.remoteapi.ApiCallback;
import com.sygic.sdk.remoteapi.ApiDialog;
import com.sygic.sdk.remoteapi.ApiItinerary;
import com.sygic.sdk.remoteapi.ApiMaps;
import com.sygic.sdk.remoteapi.ApiMenu;
import com.sygic.sdk.remoteapi.ApiNavigation;
import com.sygic.sdk.remoteapi.ApiOptions;
import com.sygic.sdk.remoteapi.exception.GeneralException;
import com.sygic.sdk.remoteapi.exception.NavigationException;
import com.sygic.sdk.remoteapi.model.Options;
import com.sygic.sdk.remoteapi.model.Position;
import com.sygic.sdk.remoteapi.model.StopOffPoint;
import com.sygic.sdk.remoteapi.model.WayPoint;
import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.Locale;

public class SygicApi {

	/**
	 * Last destination navigateTo started navigation to. A call with the same two strings only
	 * shows Sygic.
	 * Because both start as "0", a first call with "0", "0" is skipped.
	 */
	private static String lastLongitude = "0";
	private static String lastLatitude = "0";
	/**
	 * Set by connectSygic and used by its service-connected callback to register; if Api.init
	 * throws, it keeps its earlier value.
	 */
	private static Api mApi;
	/**
	 * Created on the first SetSystemLanguage call and then reused, so values set for an earlier
	 * language stay in it when the new language matches none of the known names.
	 */
	private static Options changeOption = null;
	/**
	 * Language last applied in Sygic. Options are sent again only when Config.getSystemLanguage()
	 * returns something different, or when the last send failed.
	 */
	private static String sygicLanguage = "";

	/**
	 * Any exception from the query gives false, so a failed query reads as "not in foreground".
	 */
	public static boolean isForeground(){
		boolean result = false;
		try {
			result = Api.isApplicationInForeground(0);
		} catch (GeneralException e) {
		} catch (Exception e) {
		}			
		return result;
	}

	/**
	 * Shows msg for the given timeout and ignores the dialog's return value; failures are printed
	 * and not passed to the caller.
	 */
	public static void showMessage(String msg, int timeout){
		try {
			ApiDialog.showMessage(msg, 0, false, timeout);
		} catch (GeneralException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows msg as a dialog; when the call returns 201, Sygic is ended and true is returned, while
	 * any other return value or any exception gives false.
	 */
	public static boolean showMessage(String msg){
		try {
			int ret = ApiDialog.showMessage(msg, 3, true, 0);
			if(ret == 201){
				Api.endApplication(0);
				return true;
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return false;
	}


	/**
	 * Coordinates must be integer strings; unparsable input is logged and dropped. The destination
	 * is remembered only once navigation to it has started, so a failed call is tried again.
	 */
	public static void navigateTo(String longitude, String latitude) throws Exception{

		// If Sygic cannot be shown, this throws before anything else runs, so the remembered
		// destination stays unchanged.
		runSygic();

		if(longitude.equals(lastLongitude)==false||latitude.equals(lastLatitude)==false){

			int lon = 0;
			int lat = 0;
			try{
				lon = Integer.parseInt(longitude);
				lat = Integer.parseInt(latitude);
			}catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}

			// The parsed values go into the WayPoint in the same longitude, latitude order they
			// arrived in.
			WayPoint wp = new WayPoint(null,lon,lat);
			boolean running =false;
			try {
				// i starts at 5 and drops before each query. The passes at i = 4 through 0 sleep
				// one second and loop, and the pass at i = -1 breaks, so there are at most six
				// queries and five sleeps. A query that returns true still sleeps once before the
				// while condition ends the loop.
				int i=5;
				// poll until Sygic reports it is running; a failing query counts as one that said no
				while (running==false){
					i--;
					try{
						running = Api.isApplicationRunning(2000);
					} catch (Exception e) {
					}
					if(i>=0){
						Thread.sleep(1000);
						continue;
					}
					break;
				}

				// Navigation starts only when a query reported running. Otherwise the method ends
				// without error and the destination is not remembered.
				if(running==true)
					ApiNavigation.startNavigation(wp, 0, false, 2000);

			} catch (NavigationException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// This is reached only when startNavigation returned without throwing. Sygic is then
			// brought forward again, and that call can still throw after the destination has been
			// stored.
			if(running==true){
				lastLongitude = longitude;
				lastLatitude = latitude;
				runSygic();
			}
		}
	}

	/**
	 * Replaces the itinerary named "route" with stopOffPoints and makes it the active route. A
	 * failed delete, for example when no such itinerary exists yet, is caught on its own so the
	 * add still runs. A GeneralException from add or setRoute returns before the menu command,
	 * while any other exception is printed and falls through to it.
	 */
	public static void setItinerary(ArrayList<StopOffPoint> stopOffPoints) throws Exception{
		runSygic();

		try {			
			try{
				ApiItinerary.deleteItinerary("route", 2000);
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}

			ApiItinerary.addItinerary(stopOffPoints, "route", 2000);
			ApiItinerary.setRoute("route", 0, 2000);
		} catch (GeneralException e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Only a GeneralException is caught here; any other exception from the menu command
			// leaves the method to the caller.
			ApiMenu.onMenuCommand(3, 354, 2000);
		} catch (GeneralException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Shows Sygic, printing and rethrowing any failure. The language sync runs only after a
	 * successful show.
	 */
	public static void runSygic() throws Exception{
		try{
			Api.getInstance().show(false);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}	
		SetSystemLanguage();
	}

	/**
	 * Connects to the Sygic service in the com.sygic.drive package through the currently visible
	 * activity. A failure in init or connect is swallowed, and the language sync is tried
	 * afterwards either way.
	 */
	public static void connectSygic(){

		ApiCallback cb = new ApiCallback()
		{
			@Override
			public void onServiceDisconnected()
			{
			}
			@Override
			public void onServiceConnected()
			{
				try {
					mApi.registerCallback();
				} catch (RemoteException e) {	

					e.printStackTrace();
				}
			}
			@Override
			public void onEvent(int event_id, String data)
			{
			}
		};

		try
		{
			mApi = Api.init(Config.getVisibleActivity(), "com.sygic.drive", "com.sygic.drive.SygicService", cb);
			mApi.connect();	
		}	
		catch (Exception ex)
		{
			ex.getMessage();
		}

		SetSystemLanguage();
	}

	/**
	 * Failures are printed and never passed to the caller.
	 */
	public static void stopNavigation(){

		try {
			ApiNavigation.stopNavigation(5);
		} catch (GeneralException e) {			
			e.printStackTrace();
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Brings Sygic forward, waits one second, then shows the integer coordinates on the map. Only
	 * a failure in runSygic reaches the caller.
	 */
	public static void showOnMap(int longitude, int latitude) throws Exception{

		runSygic();

		try {
			Thread.sleep(1000);
			Position position = new Position(longitude, latitude);
			ApiMaps.showCoordinatesOnMap(position, 1000, 5000);				

		} catch (GeneralException e) {		
			e.printStackTrace();
		} catch (Exception ex)
		{		
			ex.printStackTrace();
		}
	}

	/**
	 * Maps the configured language name, compared in lower case, to a Sygic language file and
	 * voice; for example "Deutsch" becomes "deutsch" and selects german.lang with german_woman. A
	 * name outside the three known ones still sends changeOption, carrying whatever an earlier
	 * call set or a fresh Options. sygicLanguage is updated only after the options call returns,
	 * and every exception is swallowed.
	 */
	@SuppressLint("DefaultLocale")
	public static void SetSystemLanguage(){
		try{
			if(changeOption==null)
				changeOption = new Options();

			String changeLanguage = Config.getSystemLanguage();

			if(sygicLanguage.equals(Config.getSystemLanguage())==false){
				if(changeLanguage.toLowerCase(Locale.getDefault()).equals("polski")){
					changeOption.setLanguage("polish.lang");
					changeOption.setVoice("polish_woman");
				}else if(changeLanguage.toLowerCase(Locale.getDefault()).equals("english")){
					changeOption.setLanguage("english.lang");
					changeOption.setVoice("english_man");
				}else if(changeLanguage.toLowerCase(Locale.getDefault()).equals("deutsch")){
					changeOption.setLanguage("german.lang");
					changeOption.setVoice("german_woman");
				}
				ApiOptions.changeApplicationOptions(changeOption, 5000);
				sygicLanguage = changeLanguage;
			}

		}catch (Exception e){
		}
	}
}
