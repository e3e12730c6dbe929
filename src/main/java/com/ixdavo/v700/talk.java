/*
 * Bridges Java code to a native library: text commands and parameters are sent to the native `to`
 * method as bytes, and `setConfig` builds a configuration from shared preferences and sends it as
 * a `/talk/setcfg` request. The class also lends callers a reusable RGB_565 bitmap sized to each
 * incoming frame. A caller fills it after `getBitmap` and calls `updateBitmap`, which posts to a
 * Handler that draws it scaled into the rectangle from `setRect` on the SurfaceView from
 * `setSurfaceView`. All state is static and shared, so `setSurfaceView` and `setRect` must come
 * before frames are fetched, and `stopSurfaceView` resets everything.
 */
package com.ixdavo.v700;

import java.util.Vector;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.util.AppContextHelper;

public class talk {
	static {
		// Runs once, when the class is first initialized, so the library is loaded before any
		// native method here can be called.
		System.loadLibrary("talk");
	}
	
	/**
	 * The constructor leaves the four vectors null, while `sip` and `d600` are created by their
	 * field initializers. The nested classes are inner classes, so creating one needs an enclosing
	 * QueryResult.
	 */
	public static class QueryResult {
		public class __d600 {
			public String name;
			public String ip;
		}

		public class __sip {
			public int mode;
			public String url;
		}

		public int result;
		public int errorno;
		public int total;
		public int index;
		public Vector<__d600> custom;
		public Vector<__sip> public_sip;
		public Vector<__sip> unit_sip;
		public Vector<__sip> room_sip;
		public __sip sip = new __sip();
		public __d600 d600 = new __d600();
		
		public QueryResult() {
			result = 0;
			errorno = 0;
			total = 0;
			custom = null;
			public_sip = null;
			unit_sip = null;
			room_sip = null;
		}
	}

	public native static int init();

	public native static void exit();
	
	public native static String to(byte[] cmd, byte[] param);

	/**
	 * A null command or parameter is replaced with a fixed default, so `request(null, null)` sends
	 * the stop command. `getBytes()` uses the platform default charset.
	 */
	public static String request(String cmd, String param) {
		return to(cmd != null ? cmd.getBytes() : "/talk/stop".getBytes(),
		          param != null ? param.getBytes() : "2020210".getBytes());
	}

	public static String event(String buf, String data) {
		return dmsg_event.event(buf, data);
	}

	public native static int atx(short buf[], int size);
	public native static int arx(short buf[], int size);
	
	public static int talk_mode = 0;
	/**
	 * `mStatus` holds the current state and is compared against the three constants 1 to 3; `stop`
	 * resets it to 0.
	 */
	public static int mStatus = 0,
	                  sRinging = 1,
	                  sRingback = 2,
	                  sTalking = 3;

    /**
     * Each value comes from preferences, with a string resource as the default. Integer entries go
     * through `Integer.parseInt`, so a non-numeric stored string throws NumberFormatException and
     * nothing is sent. With a null context, `cfg` stays unfilled and its `toString()` is still
     * sent.
     */
    public static void setConfig(Context context) {
        dxml cfg = new dxml();
        if (context != null) {
        	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            cfg.setInt("/sys/talk/building",
                        Integer.parseInt(pref.getString("talk.building",
                                context.getString(R.string.default_loudonghao))));
            cfg.setInt("/sys/talk/unit",
                        Integer.parseInt(pref.getString("talk.unit",
                                context.getString(R.string.default_danyuanhao))));
            cfg.setInt("/sys/talk/floor",
                        Integer.parseInt(pref.getString("talk.floor",
                                context.getString(R.string.default_louchenghao))));
            cfg.setInt("/sys/talk/family",
                        Integer.parseInt(pref.getString("talk.family",
                                context.getString(R.string.default_fangjianhao))));
            cfg.setInt("/sys/talk/dcode",
                        Integer.parseInt(pref.getString("talk.dcode",
                                context.getString(R.string.default_deviceno))));
            cfg.setText("/sys/talk/sync",
                        pref.getString("talk.sync",
                                context.getString(R.string.default_synchronizeno)));
            cfg.setText("/sys/talk/server",
                        pref.getString("manage.server.ip",
                                context.getString(R.string.default_manage_server_ip)));
            cfg.setText("/sys/talk/user",
                        pref.getString("talk.user",
                                context.getString(R.string.default_talk_user)));
            cfg.setText("/sys/talk/passwd",
                        pref.getString("talk.password",
                                context.getString(R.string.default_talk_password)));

            cfg.setInt("/sys/sip/enable",
                        Integer.parseInt(pref.getString("sip.switch",
                                context.getString(R.string.default_sip_switch))));
            cfg.setText("/sys/sip/proxy",
                        pref.getString("sip.proxy.ip",
                                context.getString(R.string.default_sip_proxy)));
            cfg.setText("/sys/sip/user",
                        pref.getString("sip.user",
                                context.getString(R.string.default_sip_user)));
            cfg.setText("/sys/sip/passwd",
                        pref.getString("sip.password",
                                context.getString(R.string.default_sip_password)));
            
            cfg.setInt("/sys/sip/bitrate",
		                Integer.parseInt(pref.getString("video_bitrate",
		                        context.getString(R.string.default_video_bitrate))));
        }

        request("/talk/setcfg", cfg.toString());
    }

    /**
     * The native stop request goes first, then audio is stopped. The 200 ms pause runs before the
     * flags and modes are reset. If the sleep is interrupted, the trace is printed and the reset
     * still happens.
     */
    public static void stop() {
        request("/talk/stop", null);
        audio.stop();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        AppContextHelper.talkActive = false;
        talk_mode = 0;
        mStatus = 0;
    }

    public static QueryResult queryResult = null;

    private static int rectX, rectY, rectWidth, rectHeight;

    public static void setRect(int x, int y, int width, int height) {
        rectX = x;
        rectY = y;
        rectWidth = width;
        rectHeight = height;
    }

    /**
     * The current frame size. The scales are recomputed from it in `getBitmap`.
     */
    private static int width = 0, height = 0;
    static Bitmap bitmap = null;
    private static float w_scale = 0.0f, h_scale = 0.0f;

    /**
     * `updateBitmap` sets this and the Handler clears it after drawing. While it is true,
     * `getBitmap` returns null, so a frame is not overwritten while it is being drawn.
     */
    static boolean sys_indraw = false;

    private static SurfaceView sf_view = null;
    private static SurfaceHolder holder = null;
    private static Handler event = null;

    /**
     * The Handler is created only once, with the no-argument constructor, so it binds to the
     * Looper of the first calling thread. That thread must have a Looper.
     */
    public static void setSurfaceView(SurfaceView view) {
        sf_view = view;
        if (sf_view != null) {
            holder = sf_view.getHolder();
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        } else {
            holder = null;
        }

        if (event == null) {
            event = new Handler() {
                @Override
                public synchronized void handleMessage(Message msg) {
                    drawBitmap(bitmap);
                    sys_indraw = false;
                }
            };
        }
    }

    /**
     * Clears every field, so `getBitmap` returns null and `updateBitmap` does nothing until
     * `setSurfaceView` is called again.
     */
    public static void stopSurfaceView() {
        rectX = 0; rectY = 0; rectWidth = 0; rectHeight = 0;
        event = null;
        holder = null;
        sf_view = null;
        sys_indraw = false;

        bitmap = null;
        width = 0; height = 0;
        w_scale = 0.0f; h_scale = 0.0f;
    }

    public static void drawBitmap(Bitmap bm) {
        if (bm == null) return;
        if (sf_view == null) return;

        // `lockCanvas` can return null, for example before the surface exists. In that case the
        // frame is skipped.
        Canvas c = holder.lockCanvas();
        if (c != null) {
            Matrix m = new Matrix();
            // The offset is applied after scaling, so rectX and rectY stay in view pixels.
            m.postScale(w_scale, h_scale);
            m.postTranslate(rectX, rectY);

            c.setMatrix(m);
            c.drawBitmap(bm, 0, 0, null);
            holder.unlockCanvasAndPost(c);
        }
    }

    public static Bitmap getBitmap(int width, int height) {
        Bitmap result = null;

        if (sf_view == null) return result;
        // the previous frame is still being drawn
        if (sys_indraw == true) return result;

        // A size change discards the bitmap. For example, going from 640x480 frames to 1280x720
        // recycles the old bitmap, and a new one is created below.
        if ((width != talk.width) || (height != talk.height)) {
            talk.width = width;
            talk.height = height;
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        // Maps frame pixels onto the view rectangle. A 640x480 frame drawn into an 800x600
        // rectangle gives 1.25 on both axes. A zero frame width gives an infinite float scale, not
        // an exception.
        w_scale = (float)rectWidth / (float)talk.width;
        h_scale = (float)rectHeight / (float)talk.height;

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(talk.width, talk.height, Config.RGB_565);
            bitmap.eraseColor(Color.BLACK);
        }

        return bitmap;
    }

    /**
     * The flag is set before the message is posted, so `getBitmap` refuses new frames until the
     * Handler has drawn this one. With no Handler, nothing is posted and the flag is left
     * unchanged.
     */
    public static synchronized void updateBitmap() {
        if (event != null) {
            sys_indraw = true;
            event.sendMessage(event.obtainMessage());
        }
    }

    public static int sipResult = 0;

}
