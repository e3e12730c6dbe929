package com.ixdavo.v700;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class audio$AudioRec implements Runnable {
	private volatile boolean running = true;
	
    @Override
    public void run() {
        android.media.AudioRecord recorder;
    	short []buf = new short[512];
    	int min;

        try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        min = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, min);
        recorder.startRecording(); 
        System.out.println("AudioRec start");    
        while (running)
        {
        	int len = recorder.read(buf, 0, buf.length);
        	if(len > 0){
        		talk.atx(buf, len);
        	} else {
        		try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }
        recorder.stop();
        recorder.release();
        System.out.println("AudioRec stop");    
    }
    
    public void stop() {
    	running = false;
	}
}
