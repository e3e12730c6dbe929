/*
 * Reads a QR code from the camera preview and turns it into SIP and talk settings. The camera
 * opens when the preview surface is created. Preview starts, with this activity as the frame
 * callback, once the surface changes. The camera is released when the surface is destroyed or the
 * activity stops. onPreviewFrame decodes each frame with ZXing; the first code with two or more
 * '|' groups is stored in default shared preferences, applied through talk.setConfig, and closes
 * the activity.
 */
package com.ixdavo.smarthome.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.djh.channelvision.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.StringTokenizer;

@SuppressWarnings("deprecation")
public class SysQR2DReader extends Activity implements Camera.PreviewCallback,
		SurfaceHolder.Callback {
	private SurfaceView previewView = null;
	private SurfaceHolder surfaceHolder;
	Camera camera;
	Handler focusHandler;
	private AutoFocusRunnable focusRunnable;
	private SharedPreferences.Editor prefsEditor = null;

	/**
	 * Set once a usable code has been stored, so frames that still arrive before the activity
	 * finishes are ignored.
	 */
	private Boolean decoded = false;
	/**
	 * One reader is reused for every frame, which is why its state is reset in the finally block
	 * after each attempt.
	 */
	private QRCodeReader qrReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_config_qrcode);

		prefsEditor = PreferenceManager.getDefaultSharedPreferences(this)
				.edit();

		previewView = findViewById(R.id.system_config_qrcode_preview);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		focusHandler = new Handler();
		focusRunnable = new AutoFocusRunnable(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded == false) {
			Camera.Size size = this.camera.getParameters().getPreviewSize();
			this.camera.setDisplayOrientation(90);

			int width = size.width;
			int height = size.height;

			// Treats the whole preview frame as luminance data, cropped to its full width and
			// height and not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

			try {
				Result result = qrReader.decode(bitmap);
				if (result != null) {
					String resultData = result.getText();
					Log.e("QR2D Text: ", resultData);

					// Groups are separated by '|', values inside a group by ','
					StringTokenizer st = new StringTokenizer(resultData, "|");
					int i = 0;
					// At most 64 groups are kept; any further groups are dropped.
					String config[] = new String[64];
					while (st.hasMoreTokens() && i < config.length) {
						config[i] = st.nextToken();
						i++;
					}

					// Codes with fewer than two groups are ignored and scanning continues. For
					// example, "P|1,2,3,4,5,M" splits into "P" and "1,2,3,4,5,M". StringTokenizer
					// skips empty tokens, so "P||x" gives two groups, not three.
					if (i >= 2) {
						decoded = true;

						st = new StringTokenizer(config[0], ",");

						i = 0;
						String proxyConfig[] = new String[128];
						while (st.hasMoreTokens() && i < proxyConfig.length) {
							proxyConfig[i] = st.nextToken();
							i++;
						}

						// Only the first comma value of the first group is used, as the SIP proxy
						// address; in the example it is "P".
						prefsEditor.putString("sip.proxy.ip", proxyConfig[0]);

						st = new StringTokenizer(config[1], ",");

						i = 0;
						String talkConfig[] = new String[128];
						while (st.hasMoreTokens() && i < talkConfig.length) {
							talkConfig[i] = st.nextToken();
							i++;
						}

						// Values of the second group map by position: in the example, building
						// "1", unit "2", floor "3", family "4", sync "5" and management server
						// "M".
						prefsEditor.putString("talk.building", talkConfig[0]);
						prefsEditor.putString("talk.unit", talkConfig[1]);
						prefsEditor.putString("talk.floor", talkConfig[2]);
						prefsEditor.putString("talk.family", talkConfig[3]);
						prefsEditor.putString("talk.sync", talkConfig[4]);
						prefsEditor.putString("manage.server.ip", talkConfig[5]);
						prefsEditor.commit();

						com.ixdavo.v700.talk.setConfig(this);

						Toast.makeText(SysQR2DReader.this, "Sync successfully!",
								Toast.LENGTH_LONG).show();
						this.finish();
					}
				}
			} catch (ReaderException e) {
				// no readable QR code in this frame
			} finally {
				qrReader.reset();
			}
		}
	}

	public void onStop() {
		super.onStop();

		// onStop and surfaceDestroyed share this release sequence; setting camera to null makes
		// whichever runs second skip it.
		if (null != camera) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		// Restarts the preview with this activity as the frame callback. If the camera supports
		// auto focus, it switches to that mode and posts focusRunnable on focusHandler to run
		// after 3000 ms.
		if (null != camera) {
			camera.stopPreview();
			camera.setPreviewCallback(this);
			camera.startPreview();
			camera.autoFocus(null);

			Camera.Parameters parameters = this.camera.getParameters();

			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_AUTO)) {
				camera.autoFocus(null);
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				camera.setParameters(parameters);
				focusHandler.postDelayed(focusRunnable, 3000);
			}
		}
	}

	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Opens the default camera only when none is held. If Camera.open returns null, the
		// activity finishes. If attaching the preview surface fails, the camera is released and
		// camera stays null, so surfaceChanged then does nothing.
		if (null == camera) {
			this.camera = Camera.open();

			if (null == camera) {
				finish();
			} else {
				try {
					camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {
					if (null != camera) {
						camera.release();
						camera = null;
					}
					e.printStackTrace();
				}
			}
		}
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (null != camera) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
