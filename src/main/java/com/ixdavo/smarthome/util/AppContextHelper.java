package com.ixdavo.smarthome.util;

import android.app.Application;

import com.ixdavo.smarthome.service.SmarthomeService;

import java.util.logging.Logger;

public class AppContextHelper extends Application {
	
	private static boolean bInitialized = false;
	public static SmarthomeService service = null;
	
	private static boolean bActive = false;
	private static boolean bPaused = false;

	public static boolean talkMuted = false;
	public static boolean callInProgress = false;

    private static Logger logger = Logger.getLogger("AppContext");
    
    public static void release() {
    	
    	if (null != service) {
    		service = null;
    	}
    	
    	bInitialized = false;
        
        logger.info("------> Release App Context Helper ...");
    }
    
	public static void init(SmarthomeService s) {
		
		if (!bInitialized) {
			
			service = s;
	        
	        bInitialized = true;
	        
	        logger.info("------> Init App Context Helper ...");
		}
	}
	
	public static void setActive(boolean active) {
		bActive = active;
	}
	
	public static void setPaused(boolean paused) {
		bPaused = paused;
	}

	public static boolean isActive() {
		return bActive;
	}
	
	public static boolean isPaused() {
		return bPaused;
	}
	
	public static void launchTalkActivity() {
		if (null != service) {
			service.launchTalkActivity();
		}
	}
}
