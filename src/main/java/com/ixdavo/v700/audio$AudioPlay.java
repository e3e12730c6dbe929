package com.ixdavo.v700;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class audio$AudioPlay implements Runnable {
	public volatile boolean running = true;
	
    @Override
    public void run() {
    	int min;
        AudioTrack track;
    	short []buf = new short[512];
        
        try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        min = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, min, AudioTrack.MODE_STREAM);
        track.setStereoVolume((float)1.0 , (float)1.0);//设置播放音量
        track.play(); 
        System.out.println("AudioPlay start");    
        while (running) {
        	int len = talk.arx(buf, buf.length);
        	if(len > 0) {
        		track.write(buf, 0, len);
        		track.flush();
        	} else {
        		try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }
        track.stop();
        track.release();
        System.out.println("AudioPlay stop");    
    }
    
    public void stop() {
    	running = false;
	}
}
