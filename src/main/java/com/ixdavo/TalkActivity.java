/*
 * Full-screen intercom call screen, driven by the static state in talk. Static helpers
 * (stopRingtone, startAudio, closeTalk) let button listeners and other code control the ringtone
 * player and the current screen through the shared fields instance and ringPlayer. onCreate wires
 * the buttons and plays a ring for incoming or outgoing calls. onStart sizes the video surface and
 * hands it to talk, and onStop detaches it. Whenever AppContextHelper.talkActive is false, the
 * screen finishes itself and, from onCreate or onResume, returns to home.
 */
package com.ixdavo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.util.AppContextHelper;
import com.ixdavo.v700.audio;
import com.ixdavo.v700.talk;

import java.util.HashMap;
import java.util.Map;

public class TalkActivity extends Activity
{
	/**
	 * Latest created call screen. closeTalk clears it, and onDestroy clears it only if no newer
	 * screen has replaced it.
	 */
	public static TalkActivity instance = null; 
	public static Intent pendingIntent = null;
	
	/**
	 * One player shared by all instances; null whenever no ringtone is playing.
	 */
	private static MediaPlayer ringPlayer = null; 
	private SurfaceView videoView = null;
	
	Button answerButton;
	private Button unlockButton;
	private Button closeButton;
	
	/**
	 * Calling this twice is harmless: after release the field is nulled, so a later call finds
	 * null and does nothing.
	 */
	public static void stopRingtone() {
	    if (ringPlayer != null) {
	    	ringPlayer.stop();
	    	ringPlayer.release();
	    	ringPlayer = null;
	    }
	}

	public static void startAudio() {
		stopRingtone();
	    audio.start();
	}
	
	/**
	 * Finishes the current screen first, then stops the ring, then stops the talk session.
	 */
	public static void closeTalk() {
		if (instance != null) {
			instance.finish();
			instance = null;
		}
		
		stopRingtone();
	    
	    talk.stop();
	}
	
	/**
	 * talk_mode 2 plays nothing, mode 1 plays the ringback asset and any other mode plays ring1.
	 * The sound loops until stopRingtone. Returns true only when playback started; on an exception
	 * the new player is released and the field nulled.
	 */
	private static boolean playRingtone() {
		boolean ret = false;
		
	    if (talk.talk_mode == 2) return false;
	    
	    // Stops any earlier player so that at most one ringtone plays.
	    stopRingtone();
	    
	    try {
	    	ringPlayer = new MediaPlayer();
			ringPlayer.setLooping(true);
			
			AssetFileDescriptor afd = null;
			if (talk.talk_mode == 1) {
				afd = AppContextHelper.service.getAssets().openFd("ringback.wav");
			} else {
				afd = AppContextHelper.service.getAssets().openFd("ring1.wav");
			}
			
			ringPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The asset descriptor is closed once its offset and length have been handed to
			// setDataSource.
			afd.close();
			ringPlayer.prepare();
			ringPlayer.start();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			ringPlayer.release();
			ringPlayer = null;
		} 	    
	    
		return ret;
	}	
	
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);                 
        setContentView(R.layout.talk_layout);
        
        // Without an active talk the screen sends the user home and finishes.
        if (!AppContextHelper.talkActive) {
        	startActivity(new Intent(this, HomeActivity.class));
        	this.finish();
        }
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			//保持屏幕亮
        // Show over the lock screen and wake the display, so an incoming call is visible on a
        // locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        instance = this;

        videoView = findViewById(R.id.talkSurfaceView);        
        answerButton = findViewById(R.id.talk_answer);
        answerButton.setOnClickListener(new AnswerClickListener(this));
        
        unlockButton = findViewById(R.id.talk_unlock);
        unlockButton.setOnClickListener(new UnlockClickListener(this));
        
        closeButton = findViewById(R.id.talk_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        
        // Both incoming (sRinging) and outgoing (sRingback) states ring; which sound plays depends
        // on talk_mode.
        if (talk.mStatus == talk.sRinging) {
        	playRingtone();	//呼入
        } else if (talk.mStatus == talk.sRingback) {
        	playRingtone();	//呼出
        }
        
        // Only a ringing call shows "answer"; in every other state the same button hangs up,
        // matching the else branch of AnswerClickListener.
        if (talk.mStatus == talk.sRinging) {
        	answerButton.setText(R.string.talk_answer);
        } else {
        	answerButton.setText(R.string.talk_hangup);
        }
    }
    
    public void onDestroy() {
    	super.onDestroy();
    	
    	// A newer screen may already have replaced instance, so only this screen's own reference
    	// is cleared.
    	if (instance == this)
    		instance = null;
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is never passed to the superclass, so the default back handling does not run
            // and the call is left only through the buttons.
            case KeyEvent.KEYCODE_BACK: 
              return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    protected void onResume() {
    	super.onResume();
        
        if (!AppContextHelper.talkActive) {
        	startActivity(new Intent(this, HomeActivity.class));
        	this.finish();
        }        
    }
    
    /**
     * Computed once per process from the first screen's width and reused by every later instance;
     * sizeMap just points at it.
     */
    private static Map<String, Integer> sizeCache = null;
    private Map<String, Integer> sizeMap = null;
    
    protected void onStart() {
    	super.onStart();
    	
        if (!AppContextHelper.talkActive) {
        	this.finish();
        }
    	
	    // Video width is the screen width and height keeps the 352x240 ratio with integer
	    // division; for example, 1080 wide gives 1080*240/352 = 736.
	    if(sizeCache == null) {
	    	sizeCache = new HashMap<>();
	        int 	screenw = -1;
	        int 	videow = -1;
	        int 	videoh = -1;
	        int 	srcw = 352;
	        int 	srch = 240;    	
	    	int[] 	screenSize = new int[]{getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels};    		    	
	    	screenw = screenSize[0];
	        
	    	videow = screenw;
	        //等比例压缩质量
	        videoh = videow*srch/srcw;
	    	sizeCache.put("width", videow);
	    	sizeCache.put("height", videoh);	    	
	    }
	    
	    sizeMap = sizeCache;
	    
        // The same size goes to talk.setRect and to the surface's layout params before the surface
        // is attached.
        talk.setRect(0, 0, sizeMap.get("width"), sizeMap.get("height"));
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = sizeMap.get("width");
        params.height = sizeMap.get("height");
        videoView.setLayoutParams(params);
        talk.setSurfaceView(videoView);        
	}
    
    public void onStop() {
    	super.onStop();
    	pendingIntent = null;
    	// Detaches the surface on each stop; onStart attaches it again each time the screen
    	// becomes visible.
    	talk.stopSurfaceView();
    	System.out.println("onStop");
    }
}
