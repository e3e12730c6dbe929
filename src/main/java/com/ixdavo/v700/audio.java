package com.ixdavo.v700;

public class audio {
	public static audio$AudioRec aRec = null;
	public static audio$AudioPlay aPlay = null;
	
	public static void start() {
		if(aRec == null && aPlay == null) {
			aRec = new audio$AudioRec();
			new Thread(aRec).start();
			aPlay = new audio$AudioPlay();
			new Thread(aPlay).start();
		}
	}
	
	public static void stop() {
		if(aRec != null) {
			aRec.stop();
			aRec = null;
		}
		
		if(aPlay != null) {
			aPlay.stop();
			aPlay = null;
		}
	}
}
