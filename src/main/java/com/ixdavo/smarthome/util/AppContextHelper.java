/*
 * Static holder for the running SmarthomeService and for flags shared across the app.
 * SmarthomeService calls init when it is created and release when it is destroyed.
 */
package com.ixdavo.smarthome.util;

import android.app.Application;

import com.ixdavo.smarthome.service.SmarthomeService;

import java.util.logging.Logger;

public class AppContextHelper extends Application {
	
	private static boolean bInitialized = false;
	public static SmarthomeService service = null;
	
	/**
	 * Release does not reset these flags: it touches only bInitialized and service.
	 */
	private static boolean bDeviceConnected = false;
	private static boolean bSipRegistered = false;

	public static boolean talkActive = false;
	public static boolean alarmActive = false;

    private static Logger logger = Logger.getLogger("AppContext");
    
    public static void release() {
    	
    	if (null != service) {
    		service = null;
    	}
    	
    	bInitialized = false;
        
        logger.info("------> Release App Context Helper ...");
    }
    
	public static void init(SmarthomeService s) {
		
		// Only the first call after process start or after release stores the service; later calls
		// keep the one already held.
		if (!bInitialized) {
			
			service = s;
	        
	        bInitialized = true;
	        
	        logger.info("------> Init App Context Helper ...");
		}
	}
	
	public static void setDeviceConnected(boolean connected) {
		bDeviceConnected = connected;
	}
	
	public static void setSipRegistered(boolean registered) {
		bSipRegistered = registered;
	}

	public static boolean isDeviceConnected() {
		return bDeviceConnected;
	}
	
	public static boolean isSipRegistered() {
		return bSipRegistered;
	}
	
	/**
	 * Does nothing while no service is held, for example before init or after release.
	 */
	public static void launchTalkActivity() {
		if (null != service) {
			service.launchTalkActivity();
		}
	}
}
