/*
 * Loads the native library jni_load when the class initializes, declares the native initUninstall,
 * and looks up the current Android user's serial number by reflection. Both Exception and Error
 * load failures are caught, so the class still initializes. A missing library then shows up only
 * as UnsatisfiedLinkError when initUninstall is called.
 */
package com.sybelio.studycraft.jni;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JNIManager {
	private static final String TAG = "JNIManager"; 

	static{ 
		try { 
			System.loadLibrary("jni_load"); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} catch (Error e) { 
			e.printStackTrace(); 
		} 
	} 

	public static native void  initUninstall(String path, String apkStorestr);

	public static String getUserSerialNumber(Activity appContext) {
		/**
		 * Get currently signed in user identifier number.
		 */
		String userSerialNumber = null; 
		Object systemService = appContext.getSystemService("user");
		if (systemService == null) {
			Log.e(TAG, "userManager not exsit !!!");
			return null;
		}
		try {
			// The reflective calls fail softly: an exception is logged and the method returns
			// null.
			Method myUserHandle = android.os.Process.class.getMethod("myUserHandle", new Class[0]);
			Object userHandle = myUserHandle.invoke(android.os.Process.class, new Object[0]);
			Method getSerialNumberForUser = systemService.getClass().getMethod("getSerialNumberForUser", userHandle.getClass());
			long userId = (Long) getSerialNumberForUser.invoke(systemService, userHandle);
			userSerialNumber = String.valueOf(userId);
		} catch (NoSuchMethodException e) {     
			Log.e(TAG, "", e);  
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "", e);  
		} catch (InvocationTargetException e) {
			Log.e(TAG, "", e);
		}
		return userSerialNumber;
	}
}
