/*
 * Runs two-way audio on two worker threads. AudioRec captures 8 kHz mono 16-bit microphone samples
 * and hands them to talk.atx, while AudioPlay pulls samples from talk.arx and plays them. start
 * creates both only when neither exists. stop clears each thread's running flag and drops the
 * references, and each thread then closes its device after its current loop pass.
 */
package com.ixdavo.v700;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public class audio {
	public static AudioRec aRec = null;
	public static AudioPlay aPlay = null;
	
	public static void start() {
		if(aRec == null && aPlay == null) {
			aRec = new AudioRec();
			new Thread(aRec).start();
			aPlay = new AudioPlay();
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

	public static class AudioRec implements Runnable {
		private volatile boolean running = true;
	
	    @Override
	    public void run() {
	        AudioRecord recorder;
	    	// At 8000 Hz, 512 samples is at most 64 ms of audio per read.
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
	        	// A non-positive count (no data or an error code) causes a 20 ms pause instead of
	        	// a send.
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
	        // Reached only after stop clears running, so the recorder is stopped and released on
	        // the worker thread itself.
	        recorder.stop();
	        recorder.release();
	        System.out.println("AudioRec stop");    
	    }
    
	    public void stop() {
	    	running = false;
		}
	}

	public static class AudioPlay implements Runnable {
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
	        track.setStereoVolume(1.0f, 1.0f);//设置播放音量
	        track.play(); 
	        System.out.println("AudioPlay start");    
	        while (running) {
	        	// The returned count is used as the number of samples to write; zero or less
	        	// causes a 20 ms pause instead.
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
	        // Runs once stop has cleared running, releasing the track on this worker thread.
	        track.stop();
	        track.release();
	        System.out.println("AudioPlay stop");    
	    }
    
	    public void stop() {
	    	running = false;
		}
	}
}
