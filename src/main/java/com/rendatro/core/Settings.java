/*
 * Stores app preferences as getter and setter pairs over the default SharedPreferences, and takes
 * each key name from a string resource through string(). Getters return a fixed default when a key
 * is unset. Most setters write with commit(), so the value is on disk when the setter returns. The
 * open and play counters are instead incremented on a background Task, and the app open count also
 * moves a value over from a separate legacy preferences file. The device scan list is stored as a
 * set of DeviceService class names and mapped back to classes when read.
 */
package com.rendatro.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import bolts.Task;

import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.db.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lib.player.casting.FireTVService;

import static com.rendatro.utils.AppUtils.string;

public class Settings {
	/**
	 * Defaults to true, so the warning stays on until the setter below stores false.
	 */
	public static boolean warnStreamingByPhone() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getBoolean(string(R.string.pref_warn_stream_by_phone), true);
		
	}
	
	public static void warnStreamingByPhone(boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_warn_stream_by_phone), value);
		edit.commit();		
	}	
	
	/**
	 * Defaults to true when unset, like warnStreamingByPhone.
	 */
	public static boolean warnExternalLink() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getBoolean(string(R.string.pref_warn_external_link), true);
	}
	
	public static void warnExternalLink(boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_warn_external_link), value);
		edit.commit();		
	}	
	
	/**
	 * Returns null when the key was never written; the contains() check gives the same result that
	 * getString with a null default would.
	 */
	public static String getCurrentPlaylist() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_current_playlist);
		
		if (pref.contains(key_name))
		{
			return pref.getString(key_name, null);
		}
		
		return null;
	}
	
	public static void setCurrentPlaylist(String currentPlaylist) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.pref_current_playlist), currentPlaylist);
		edit.commit();
	}
	
	public static String getCurrentLanguage() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_current_language);
		
		if (pref.contains(key_name))
		{
			return pref.getString(key_name, null);
		}
		
		return null;
	}
	
	/**
	 * Despite the parameter name, the value goes under the current language key and is read back
	 * by getCurrentLanguage.
	 */
	public static void setCurrentLanguage(String currentPlaylist) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.pref_current_language), currentPlaylist);
		edit.commit();
	}
	
	public static void setAutoCleanQueue(boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_auto_clean_queue), value);
		edit.commit();		
	}
	
	/**
	 * When unset, the default is false only for the one fixed user id compared here. It is true
	 * for every other user, including when User.id() returns null, because equals(null) is false.
	 */
	public static boolean getAutoCleanQueue() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getBoolean(string(R.string.pref_auto_clean_queue), !("someone@mail.example".equals(User.id())));
	}
	
	public static void setShowIt(boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_show_it), value);
		edit.commit();		
	}
	
	public static boolean getShowIt() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getBoolean(string(R.string.pref_show_it), true);
	}
	public static void setPullToRefresh(boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_pull_to_refresh), value);
		edit.commit();		
	}
	
	public static boolean getPullToRefresh() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getBoolean(string(R.string.pref_pull_to_refresh), true);
	}
	
	public static void setWasInFileExplorer(boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_was_in_file_explorer), value);
		edit.commit();		
	}
	
	/**
	 * Defaults to false, unlike most boolean flags here, which default to true.
	 */
	public static boolean getWasInFileExplorer() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getBoolean(string(R.string.pref_was_in_file_explorer), false);
	}
	
	
	public static String getLocalFileCurrentPath() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_local_file_path);
		
		if (pref.contains(key_name))
		{
			return pref.getString(key_name, null);
		}
		
		return null;
	}		
	
	public static void setLocalFileCurrentPath(String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.pref_local_file_path), value);
		edit.commit();
	}
	
	/**
	 * Defaults to 0 when unset.
	 */
	public static int getStartScreen() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_start_screen);
		
		return pref.getInt(key_name, 0);
	}
	
	public static void setStartScreen(int value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putInt(string(R.string.pref_start_screen), value);
		edit.commit();
	}	
	
	/**
	 * This key and several that follow use resource names without the pref_ prefix, but they are
	 * stored in the same default preferences.
	 */
	public static String getSubtitleLanguage() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.subtitle_language);
		
		return pref.getString(key_name, null);
	}
	
	public static void setSubtitleLanguage(String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.subtitle_language), value);
		edit.commit();
	}
	
	
	/**
	 * Defaults to true when unset.
	 */
	public static boolean downloadOnlyOnWifi() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getBoolean(string(R.string.pref_download_only_on_wifi), true);		
	}
	
	public static void downloadOnlyOnWifi(boolean value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_download_only_on_wifi), value);
		edit.commit();		
	}
		
	public static String getAirPlayAuthToken() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.airplay_auth_token);
		
		return pref.getString(key_name, null);
	}
	
	public static void setAirPlayAuthToken (String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.airplay_auth_token), value);
		edit.commit();
	}	
	
	/**
	 * A null result means the set was never saved. An empty list means an empty set was saved or
	 * that no stored name matched a known class.
	 */
	public static List<Class<? extends DeviceService>> getScanForDevices()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.devices_to_scan);
		
		Set<String> default_vals = null; 
		Set<String> excList = pref.getStringSet(key_name, default_vals);
		
		if (excList == null)
			return null;
		
		List<Class<? extends DeviceService>> _list = new ArrayList<Class<? extends DeviceService>>();
		
		// Names that match none of the eight known classes are skipped. The output order follows
		// the stored set's iteration order, which the saved HashSet does not fix.
		Iterator<String> i = excList.iterator();
		while (i.hasNext()) {
			String key = i.next();
			if (key.equals(CastService.class.getName()))
				_list.add(CastService.class);
			else if (key.equals(FireTVService.class.getName()))
				_list.add(FireTVService.class);
			else if (key.equals(RokuService.class.getName()))
				_list.add(RokuService.class);
			else if (key.equals(WebOSTVService.class.getName()))
				_list.add(WebOSTVService.class);
			else if (key.equals(NetcastTVService.class.getName()))
				_list.add(NetcastTVService.class);
			else if (key.equals(DLNAService.class.getName()))
				_list.add(DLNAService.class);
			else if (key.equals(DIALService.class.getName()))
				_list.add(DIALService.class);
			else if (key.equals(AirPlayService.class.getName()))
				_list.add(AirPlayService.class);
		}
		
		return _list;
	}	
	
	public static void setScanForDevices(List<Class<? extends DeviceService>> list)
	{
		// A null list returns without writing and leaves any stored set unchanged; an empty list
		// stores an empty set.
		if (list == null)
			return;
		
		// Duplicate classes in the list collapse to one name in the set.
		Set<String> set = new HashSet<String>();
		for (Class<? extends DeviceService> cls : list) {
			set.add(cls.getName());
		}
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		SharedPreferences.Editor edit = pref.edit();
		edit.putStringSet(string(R.string.devices_to_scan), set);
		edit.commit();
	}
	
	public static String getHomePage() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.home_page);
		
		return pref.getString(key_name, null);
	}
	
	public static void setHomePage(String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.home_page), value);
		edit.commit();
	}
	
	public static String getSiteSearch() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.site_search);
		
		return pref.getString(key_name, null);
	}
	
	public static void setSiteSearch(String value) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.site_search), value);
		edit.commit();
	}	
	
	public static String getServerHost() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.server_host);
		String s = pref.getString(key_name, null);
		// When the key is unset, this falls back to the resource string used as the key itself, so
		// that string also serves as the default host.
		return s != null ? s : key_name;
	}
	
	public static void setServerHost(String server_host) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.server_host), server_host);
		edit.commit();
	}
	
	
	/**
	 * Returns a boxed Boolean but never null, because getBoolean falls back to false.
	 */
	public static Boolean getAutoPlay() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_auto_play);
		
		return pref.getBoolean(key_name, false);
	}
	
	/**
	 * The argument must not be null, because it is unboxed for putBoolean.
	 */
	public static void setAutoPlay(Boolean enabled) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_auto_play), enabled);		
		edit.commit();
	}
	
	
	/**
	 * Reads the count from a legacy preferences file whose file name and key are both the
	 * pref_app_open_count string. Returns 0 when the value is absent or when any exception is
	 * thrown.
	 */
	public static int getAppOpenCountOld() {
		
		try {
			String key_name = string(R.string.pref_app_open_count);
			
			SharedPreferences sharedPref = App.Context().getSharedPreferences(key_name, Context.MODE_PRIVATE);
			return sharedPref.getInt(key_name, 0);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Migrates the legacy counter on read. If the old file holds 1 or more, that value overwrites
	 * the count in the default preferences, the old file is reset to 0 so the copy happens only
	 * once, and the old value is returned. Example: the old file holds 5, so the default key is
	 * set to 5, the old file is set to 0, and 5 is returned; later calls read the default key.
	 */
	public static int getAppOpenCount() {
		
		String key_name = string(R.string.pref_app_open_count);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		
		int count = getAppOpenCountOld();
		if (count >= 1)
		{
			Log.i("aaaaa", "APP OPEN COUNT OLD");
			Editor edit = sharedPref.edit();
			edit.putInt(key_name, count);
			edit.commit();
			
			
			// Reassigns the same string, because the legacy file and the key inside it share one
			// name.
			key_name = string(R.string.pref_app_open_count);			
			SharedPreferences sharedPref2 = App.Context().getSharedPreferences(key_name, Context.MODE_PRIVATE);
			Editor edit2 = sharedPref2.edit();
			edit2.putInt(key_name, 0);
			edit2.commit();
			
			return count;
		}
		
		return sharedPref.getInt(key_name, 0);
	}	
	
	public static void incrementAppOpenCount() {
		
		// Runs the read, add one and commit steps on a background thread, so a getAppOpenCount
		// call made right after may still see the old value.
		Task.callInBackground(() -> {
				String key_name = string(R.string.pref_app_open_count);		
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(App.Context());
				
				int old = sharedPref.getInt(key_name, 0);			
				
				Editor edit = sharedPref.edit();
				edit.putInt(key_name, old + 1);
				edit.commit();
				
				return null;
			}
	  );
	  
	}

	public static int getPlayCount() {		
		String key_name = string(R.string.pref_play_count);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		
		return sharedPref.getInt(key_name, 0);
		
	}
	
	
	public static void incrementPlayCount() {
		// Same background read, add one and commit pattern as incrementAppOpenCount, so
		// getPlayCount called right after may still return the old value.
		Task.callInBackground(() -> {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(App.Context());
			String key = string(R.string.pref_play_count);
			
			int c = sharedPref.getInt(key, 0);
			
			Editor ed = sharedPref.edit();
			ed.putInt(key, c + 1);
			ed.commit();
			
			return null;
			});
	}



	public static void setHomeScreen(int screen) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putInt(string(R.string.pref_home_screen), screen);
		edit.commit();
	}	
	
	/**
	 * Defaults to 0 when unset.
	 */
	public static int getHomeScreen() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_home_screen);
		
		return pref.getInt(key_name, 0);
	}
	
	
	/**
	 * Stored apart from the pref_user_agent value below; both getters return null when unset.
	 */
	public static String getDefaultUserAgent() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_default_user_agent);
		
		return pref.getString(key_name, null);
	}
	
	public static void setDefaultUserAgent(String userAgent) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.pref_default_user_agent), userAgent);
		edit.commit();
	}	
	
	
	public static String getUserAgent() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getString(string(R.string.pref_user_agent), null);
	}
	
	public static void setUserAgent(String userAgent) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putString(string(R.string.pref_user_agent), userAgent);
		edit.commit();
	}		
	
	/**
	 * Defaults to false when unset.
	 */
	public static boolean isDebugging() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		String key_name = string(R.string.pref_debugging);
		
		return pref.getBoolean(key_name, false);
	}
	
	
	public static void setIsDebugging(boolean enabled) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putBoolean(string(R.string.pref_debugging), enabled);		
		edit.commit();
	}

	/**
	 * Defaults to 15 when unset; getSkipForward shares this default.
	 */
	public static int getSkipBack() {		
		String key_name = string(R.string.pref_skip_back);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getInt(key_name, 15);
	}
	
	public static int getSkipForward() {
		String key_name = string(R.string.pref_skip_forward);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getInt(key_name, 15);
	}
	
	/**
	 * Defaults to 7 when unset.
	 */
	public static int getCastingLoadMediaTimeout() {
		String key_name = string(R.string.pref_casting_load_media_timeout);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		return pref.getInt(key_name, 7);
	}
	
	public static void setCastingLoadMediaTimeout(int s) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.Context());
		Editor edit = pref.edit();
		edit.putInt(string(R.string.pref_casting_load_media_timeout), s);		
		edit.commit();
	}
	
}
