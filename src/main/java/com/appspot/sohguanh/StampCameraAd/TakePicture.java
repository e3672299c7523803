/*
 * Shows a live camera preview inside a shape outline, overlays date, custom text and location
 * labels, and saves each capture as a stamped JPEG on external storage. init reads every setting
 * from StampCameraStore, places the text views, the take-picture icon and the zoom control, then
 * registers the surface callback. surfaceCreated opens and configures the camera on a background
 * AsyncTask. Each capture's bytes go to writeData, which runs writePicture off the UI thread: the
 * raw JPEG is written, restamped by a canvas or a magick pipeline, and handed to the media
 * scanner. m_camera, m_progressDialog and m_gpsText are shared between the UI thread and these
 * tasks, and cleanUp is what ends a session.
 */
package com.appspot.sohguanh.StampCameraAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.appspot.sohguanh.StampCameraAd.drawable.CircleDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.ConeDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.CustomShape1Drawable;
import com.appspot.sohguanh.StampCameraAd.drawable.CustomShape2Drawable;
import com.appspot.sohguanh.StampCameraAd.drawable.CustomShape3Drawable;
import com.appspot.sohguanh.StampCameraAd.drawable.CylinderDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.DiamondDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.HeartDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.HexagonDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.KiteDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.OctagonDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.OvalDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.ParallelogramDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.PentagonDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.RectDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.RoundRectDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.StarDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.TrapeziumDrawable;
import com.appspot.sohguanh.StampCameraAd.drawable.TriangleRectDrawable;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfo;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoDateFormat;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoGPS;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageEffect;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoImageFrame;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoShape;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoSticker;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTakePicIcon;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoText;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoTimer;
import com.appspot.sohguanh.StampCameraAd.store.SetupInfoZoomControl;
import com.appspot.sohguanh.StampCameraAd.store.StampCameraStore;
import com.appspot.sohguanh.StampCameraAd.utilities.MyBitmapUtil;
import com.appspot.sohguanh.StampCameraAd.utilities.MyBitmapUtil.StickerBitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import magick.DrawInfo;
import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;
import magick.PixelPacket;

/**
 * The activity is its own SurfaceHolder callback, so surface lifetime drives camera lifetime:
 * creation opens the camera and destruction releases it together with the store, location updates
 * and timer.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class TakePicture extends Activity implements Callback {

	/**
	 * Opened lazily by getStore and closed in cleanUp. Code should use getStore rather than this
	 * field, because the field may hold a closed store.
	 */
	private StampCameraStore m_store = null;
	private SurfaceView m_surface = null;
	/**
	 * Assigned on the camera init task's background thread and read on the UI thread. null means
	 * not yet open or already released, which is why every capture, zoom and preview path checks
	 * it first.
	 */
	private Camera m_camera = null;

	private TextView m_txtTopLeft = null;
	private TextView m_txtTopCenter = null;
	private TextView m_txtTopRight = null;
	private TextView m_txtMidLeft = null;
	private TextView m_txtMidCenter = null;
	private TextView m_txtMidRight = null;
	private TextView m_txtBottomLeft = null;
	private TextView m_txtBottomCenter = null;
	private TextView m_txtBottomRight = null;

	private ImageView m_imgCameraTopLeft = null;
	private ImageView m_imgCameraTopRight = null;
	private ImageView m_imgCameraBottomLeft = null;
	private ImageView m_imgCameraBottomRight = null;

	/**
	 * The four layout positions for the zoom buttons. updateCamZoomControl hides the unused ones.
	 */
	private ZoomControls m_camZoomControlTopLeft = null;
	private ZoomControls m_camZoomControlTopRight = null;
	private ZoomControls m_camZoomControlBottomLeft = null;
	private ZoomControls m_camZoomControlBottomRight = null;

	/**
	 * The control chosen by updateCamZoomControl, or null when placement 4 hides all of them.
	 * initCamera attaches zoom listeners only when this is non-null, so it must be set before the
	 * surface is created.
	 */
	private ZoomControls m_camZoomControl = null;

	/**
	 * Kept between 0 and m_maxZoomLevel by the bounds checks in the zoom listeners. m_maxZoomLevel
	 * stays 0 when the camera has no zoom support.
	 */
	private int m_currentZoomLevel = 0;
	private int m_maxZoomLevel = 0;

	/**
	 * Setting snapshots loaded once in init, with m_nodeShape loaded in setSurfaceBackground.
	 * Capture and stamping read them later, so changes to the store made afterwards do not apply
	 * until the activity is recreated.
	 */
	private SetupInfoTakePicIcon m_nodeTakePicIcon = null;
	private SetupInfoZoomControl m_nodeZoomControl = null;
	private SetupInfoDateFormat m_nodeDateFormat = null;
	private SetupInfoText m_nodeText = null;
	private SetupInfoGPS m_nodeGPS = null;
	private SetupInfoTimer m_nodeTimer = null;
	private SetupInfoImageEffect m_nodeImageEffect = null;
	private SetupInfoSticker m_nodeSticker = null;
	private SetupInfoImageFrame m_nodeImageFrame = null;
	private SetupInfoShape m_nodeShape = null;

	private LocationManager m_locationManager = null;
	private LocationListener m_locationListener = null;
	/**
	 * The rendered "latitude longitude" label. It is empty when no location is known, and every
	 * stamping path skips an empty label.
	 */
	private String m_gpsText = null;

	/**
	 * Shared by the camera init task and each save task. A newer show replaces the reference, and
	 * onDestroy dismisses only the most recent dialog.
	 */
	private ProgressDialog m_progressDialog = null;

	/**
	 * Kept so cleanUp can cancel a camera open that is still in progress.
	 */
	private AsyncTask<SurfaceHolder, Void, Void> m_initCameraTask = null;

	/**
	 * Created when the activity is constructed, so it belongs to the main looper and m_takePic
	 * runs on the UI thread.
	 */
	private Handler m_handler = new Handler();

	private Resources m_resources = null;

	/**
	 * Timed capture posted by the take-picture icon. After each picture is saved, it posts itself
	 * again when both timer flags are 1. For example, with m_timerSec 5 it takes a shot about
	 * every 5000 ms after each callback, until cleanUp removes it. If the camera is gone when it
	 * fires, it does not repost, so the chain stops.
	 */
	private Runnable m_takePic = new Runnable() {
		@Override
		public void run() {
			if (m_camera != null) {
				m_camera.takePicture(null, null, null, new PictureCallback() {
					@Override
					public void onPictureTaken(final byte[] data,
							final Camera camera) {

						writeData(data);
						// The repeat delay starts only after the previous picture's callback has
						// run, so shots never overlap even when saving is slow.
						if (m_nodeTimer.m_timerTurnOn == 1
								&& m_nodeTimer.m_repeat == 1) {
							m_handler.postDelayed(m_takePic,
									m_nodeTimer.m_timerSec * 1000);
						}
					}
				});
			}
		}
	};

	/**
	 * Reopens the store whenever it is missing or closed. A call made after cleanUp has closed the
	 * store therefore gets a fresh instance.
	 */
	private StampCameraStore getStore() {
		if (m_store == null || !m_store.isOpen()) {
			m_store = new StampCameraStore(this);
		}
		return m_store;
	}

	/**
	 * Size changes do not reconfigure the camera. Preview and picture sizes are chosen once in
	 * initCamera.
	 */
	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format,
			final int width, final int height) {
		if (m_camera == null) {
		}
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		cleanUp();
	}

	/**
	 * Called from both surfaceDestroyed and onDestroy; the null check on m_camera makes the second
	 * call leave the camera alone. A camera still opening is released once it is open. It also
	 * stops location updates and cancels any pending timed capture, which ends a repeating timer.
	 */
	private void cleanUp() {
		// Passing false lets a Camera.open already in progress finish. The task then runs
		// onCancelled instead of onPostExecute, and onCancelled releases that camera.
		if (m_initCameraTask != null) {
			m_initCameraTask.cancel(false);
		}
		// The preview is stopped before release, and the field is set to null so later
		// surfaceCreated or onDestroy calls see that no camera is held.
		if (m_camera != null) {
			m_camera.stopPreview();
			m_camera.release();
			m_camera = null;
		}
		if (m_store != null) {
			m_store.close();
		}
		// m_nodeGPS has to be loaded by init before cleanUp can run. m_locationManager exists only
		// when GPS stamping was enabled at startup.
		if (m_nodeGPS.m_enabled && m_locationManager != null) {
			m_locationManager.removeUpdates(m_locationListener);
		}
		// Removing the runnable cancels a pending delayed shot and breaks a repeating timer chain.
		if (m_handler != null) {
			m_handler.removeCallbacks(m_takePic);
		}
	}

	/**
	 * Linear search of the open camera's supported preview sizes for an exact width and height
	 * pair. The order matters: 1280x720 does not match a listed 720x1280.
	 */
	private boolean hasPreviewSize(final Camera camera, final int width,
			final int height) {

		Parameters parameters = m_camera.getParameters();
		boolean has = false;
		List<Camera.Size> inSizes = parameters.getSupportedPreviewSizes();
		for (int i = 0; i < inSizes.size(); i++) {
			if (inSizes.get(i).width == width
					&& inSizes.get(i).height == height) {
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Same exact-pair search over the supported picture sizes, used to reject stored sizes the
	 * camera cannot deliver.
	 */
	private boolean hasPictureSize(final Camera camera, final int width,
			final int height) {

		Parameters parameters = m_camera.getParameters();
		boolean has = false;
		List<Camera.Size> inSizes = parameters.getSupportedPictureSizes();
		for (int i = 0; i < inSizes.size(); i++) {
			if (inSizes.get(i).width == width
					&& inSizes.get(i).height == height) {
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Combines the sensor mounting angle with the display rotation. Back camera example:
	 * orientation 90, display rotation 90 gives (90 - 90 + 360) % 360 = 0. Front camera example:
	 * orientation 270, rotation 0 gives 270, and the mirror compensation turns that into (360 -
	 * 270) % 360 = 90.
	 */
	private void setCameraDisplayOrientation(final Activity activity,
			final CameraInfo info, final Camera camera) {

		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}

		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	/**
	 * Opens and configures the camera on a background thread behind an indeterminate progress
	 * dialog. The listed parameters are gathered on one Parameters object, applied in a single
	 * setParameters call, bound to the surface holder, and the preview is started back on the UI
	 * thread.
	 */
	private void initCamera(final SurfaceHolder holder) {

		m_initCameraTask = new AsyncTask<SurfaceHolder, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before doInBackground, so the dialog is visible for the
				// whole open and configure sequence.
				m_progressDialog = ProgressDialog.show(TakePicture.this, null,
						m_resources.getString(R.string.initializing));
				m_progressDialog.setIndeterminate(true);
				m_progressDialog.setCancelable(true);
			}

			@Override
			protected Void doInBackground(final SurfaceHolder... params) {
				try {
					SurfaceHolder holder = params[0];

					// The stored face value is compared case-insensitively with "Face back" and
					// "Face front". The first camera whose facing matches wins.
					String cameraFace = getStore().getCameraFace();

					int cameraId = 0;
					boolean cameraFaceFound = false;
					Camera.CameraInfo camInfo = new Camera.CameraInfo();
					int numCamera = Camera.getNumberOfCameras();
					for (int i = 0; i < numCamera; i++) {
						Camera.getCameraInfo(i, camInfo);
						if (camInfo.facing == CameraInfo.CAMERA_FACING_BACK
								&& "Face back".equalsIgnoreCase(cameraFace)) {
							cameraId = i;
							cameraFaceFound = true;
							break;
						} else if (camInfo.facing == CameraInfo.CAMERA_FACING_FRONT
								&& "Face front".equalsIgnoreCase(cameraFace)) {
							cameraId = i;
							cameraFaceFound = true;
							break;
						}
					}
					// When no camera matches the stored preference, the first back camera is used
					// instead. If there is no back camera at all, cameraId stays 0.
					if (!cameraFaceFound) {
						// Default to back camera
						for (int i = 0; i < numCamera; i++) {
							Camera.getCameraInfo(i, camInfo);
							if (camInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
								cameraId = i;
								break;
							}
						}
					}
					m_camera = Camera.open(cameraId);
					Parameters parameters = m_camera.getParameters();
					// initiate the zoom level
					if (m_camZoomControl != null) {
						if (parameters.isZoomSupported()) {
							m_maxZoomLevel = parameters.getMaxZoom();
							m_camZoomControl.setIsZoomInEnabled(true);
							m_camZoomControl.setIsZoomOutEnabled(true);
							// register listener for zoom level
							m_camZoomControl
									.setOnZoomInClickListener(new OnClickListener() {
										public void onClick(final View v) {
											// Example: with getMaxZoom 30 and the level already at
											// 30, pressing zoom in changes nothing.
											if (m_currentZoomLevel < m_maxZoomLevel) {
												m_currentZoomLevel++;
												Camera.Parameters parameters = m_camera
														.getParameters();
												if (parameters
														.isSmoothZoomSupported()) {
													// Smooth zoom is preferred. Without it, the level is
													// written straight into the parameters and applied
													// immediately.
													m_camera.startSmoothZoom(m_currentZoomLevel);
												} else {
													parameters
															.setZoom(m_currentZoomLevel);
													m_camera.setParameters(parameters);
												}
											}
										}
									});

							m_camZoomControl
									.setOnZoomOutClickListener(new OnClickListener() {
										public void onClick(final View v) {
											if (m_currentZoomLevel > 0) {
												m_currentZoomLevel--;
												Camera.Parameters parameters = m_camera
														.getParameters();
												if (parameters
														.isSmoothZoomSupported()) {
													m_camera.startSmoothZoom(m_currentZoomLevel);
												} else {
													parameters
															.setZoom(m_currentZoomLevel);
													m_camera.setParameters(parameters);
												}
											}
										}
									});
						}
					}

					// set the camera params
					int degrees = 0;
					// Uses the same rotation-to-degrees mapping as setCameraDisplayOrientation.
					// The value decides whether a stored size is read as width by height or
					// swapped.
					switch (getWindowManager().getDefaultDisplay()
							.getRotation()) {
					case Surface.ROTATION_0:
						degrees = 0;
						break;
					case Surface.ROTATION_90:
						degrees = 90;
						break;
					case Surface.ROTATION_180:
						degrees = 180;
						break;
					case Surface.ROTATION_270:
						degrees = 270;
						break;
					default:
						break;
					}

					// first preview size
					String previewSize = getStore()
							.getCameraParamPreviewSize();
					// Stored sizes take the form "W x H", and a value without " x " keeps the
					// camera's default. For example, "1280 x 720" at rotation 0 requests 1280x720,
					// while at rotation 90 it tries 720x1280 first and then 1280x720. A
					// non-numeric part throws NumberFormatException, which the
					// IllegalArgumentException handler below catches, skipping the remaining
					// steps.
					if (previewSize.contains(" x ")) {
						if (degrees == 0 || degrees == 180) {
							String[] array = previewSize.split(" x ");
							int width = Integer.parseInt(array[0]);
							int height = Integer.parseInt(array[1]);
							// A size is applied only if the camera lists it. Otherwise the default
							// preview size stays.
							if (hasPreviewSize(m_camera, width, height)) {
								parameters.setPreviewSize(width, height);
							}
						} else if (degrees == 90 || degrees == 270) {
							String[] array = previewSize.split(" x ");
							// swap width and height

							int width = Integer.parseInt(array[1]);
							int height = Integer.parseInt(array[0]);
							if (hasPreviewSize(m_camera, width, height)) {
								parameters.setPreviewSize(width, height);
							} else if (hasPreviewSize(m_camera, height, width)) {
								parameters.setPreviewSize(height, width);
							}
						}
					}

					// second picture size
					String pictureSize = getStore()
							.getCameraParamPictureSize();
					// Picture size uses the same "W x H" parsing and portrait swap as the preview
					// size, checked against the supported picture sizes.
					if (pictureSize.contains(" x ")) {
						if (degrees == 0 || degrees == 180) {
							String[] array = pictureSize.split(" x ");
							int width = Integer.parseInt(array[0]);
							int height = Integer.parseInt(array[1]);
							if (hasPictureSize(m_camera, width, height)) {
								parameters.setPictureSize(width, height);
							}
						} else if (degrees == 90 || degrees == 270) {
							String[] array = pictureSize.split(" x ");
							// swap width and height

							int width = Integer.parseInt(array[1]);
							int height = Integer.parseInt(array[0]);
							if (hasPictureSize(m_camera, width, height)) {
								parameters.setPictureSize(width, height);
							} else if (hasPictureSize(m_camera, height, width)) {
								parameters.setPictureSize(height, width);
							}
						}
					}

					// third antibanding
					String anitbanding = getStore()
							.getCameraParamAntibanding();
					// Each block below follows one pattern. It walks the modes the device supports
					// and applies the stored choice only when that mode appears in the list,
					// stopping at the first match. Stored values are display labels compared
					// case-insensitively, and a null or empty supported list leaves the camera
					// default.
					List<String> inAntibanding = parameters
							.getSupportedAntibanding();
					if (inAntibanding != null && !inAntibanding.isEmpty()) {
						for (String s : inAntibanding) {
							if ("50hz".equalsIgnoreCase(s)) {
								if ("50hz".equalsIgnoreCase(anitbanding)) {
									parameters
											.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
									break;
								}
							} else if ("60hz".equalsIgnoreCase(s)) {
								if ("60hz".equalsIgnoreCase(anitbanding)) {
									parameters
											.setAntibanding(Camera.Parameters.ANTIBANDING_60HZ);
									break;
								}
							} else if ("auto".equalsIgnoreCase(s)) {
								if ("Auto".equalsIgnoreCase(anitbanding)) {
									parameters
											.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
									break;
								}
							} else if ("off".equalsIgnoreCase(s)) {
								if ("Off".equalsIgnoreCase(anitbanding)) {
									parameters
											.setAntibanding(Camera.Parameters.ANTIBANDING_OFF);
									break;
								}
							}
						}
					}

					// fourth colorEffect
					String colorEffect = getStore()
							.getCameraParamColorEffect();
					// Colour effect: a stored label such as "Sepia" is applied only if the device
					// lists "sepia".
					List<String> inColorEffect = parameters
							.getSupportedColorEffects();
					if (inColorEffect != null && !inColorEffect.isEmpty()) {
						for (String s : inColorEffect) {
							if ("aqua".equalsIgnoreCase(s)) {
								if ("Aqua".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_AQUA);
									break;
								}
							} else if ("blackboard".equalsIgnoreCase(s)) {
								if ("Blackboard".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_BLACKBOARD);
									break;
								}
							} else if ("mono".equalsIgnoreCase(s)) {
								if ("Mono".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_MONO);
									break;
								}
							} else if ("negative".equalsIgnoreCase(s)) {
								if ("Negative".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
									break;
								}
							} else if ("none".equalsIgnoreCase(s)) {
								if ("None".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_NONE);
									break;
								}
							} else if ("posterize".equalsIgnoreCase(s)) {
								if ("Posterize".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_POSTERIZE);
									break;
								}
							} else if ("sepia".equalsIgnoreCase(s)) {
								if ("Sepia".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
									break;
								}
							} else if ("solarize".equalsIgnoreCase(s)) {
								if ("Solarize".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
									break;
								}
							} else if ("whiteboard".equalsIgnoreCase(s)) {
								if ("Whiteboard".equalsIgnoreCase(colorEffect)) {
									parameters
											.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
									break;
								}
							}
						}
					}

					// fifth flashMode
					String flash = getStore().getCameraParamFlash();
					// Flash mode: a device without a flash returns no list here, so its flash
					// setting stays untouched.
					List<String> inFlashModes = parameters
							.getSupportedFlashModes();
					if (inFlashModes != null && !inFlashModes.isEmpty()) {
						for (String s : inFlashModes) {
							if ("on".equalsIgnoreCase(s)) {
								if ("On".equalsIgnoreCase(flash)) {
									parameters
											.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
									break;
								}
							} else if ("off".equalsIgnoreCase(s)) {
								if ("Off".equalsIgnoreCase(flash)) {
									parameters
											.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
									break;
								}
							} else if ("auto".equalsIgnoreCase(s)) {
								if ("Auto".equalsIgnoreCase(flash)) {
									parameters
											.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
									break;
								}
							} else if ("red-eye".equalsIgnoreCase(s)) {
								if ("Red-eye".equalsIgnoreCase(flash)) {
									parameters
											.setFlashMode(Camera.Parameters.FLASH_MODE_RED_EYE);
									break;
								}
							} else if ("torch".equalsIgnoreCase(s)) {
								if ("Torch".equalsIgnoreCase(flash)) {
									parameters
											.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
									break;
								}
							}
						}
					}

					// sixth focusMode
					String focus = getStore().getCameraParamFocus();
					// Focus labels do not always equal the camera values. "Extended depth of
					// field" selects edof and "Continuous-video" selects continuous-video.
					List<String> inFocusModes = parameters
							.getSupportedFocusModes();
					if (inFocusModes != null && !inFocusModes.isEmpty()) {
						for (String s : inFocusModes) {
							if ("auto".equalsIgnoreCase(s)) {
								if ("Auto".equalsIgnoreCase(focus)) {
									parameters
											.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
									break;
								}
							} else if ("continuous-video".equalsIgnoreCase(s)) {
								if ("Continuous-video"
										.equalsIgnoreCase(focus)) {
									parameters
											.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
									break;
								}
							} else if ("edof".equalsIgnoreCase(s)) {
								if ("Extended depth of field"
										.equalsIgnoreCase(focus)) {
									parameters
											.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
									break;
								}
							} else if ("fixed".equalsIgnoreCase(s)) {
								if ("Fixed".equalsIgnoreCase(focus)) {
									parameters
											.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
									break;
								}
							} else if ("infinity".equalsIgnoreCase(s)) {
								if ("Infinity".equalsIgnoreCase(focus)) {
									parameters
											.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
									break;
								}
							} else if ("macro".equalsIgnoreCase(s)) {
								if ("Macro".equalsIgnoreCase(focus)) {
									parameters
											.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
									break;
								}
							}
						}
					}

					// seventh scene
					String scene = getStore().getCameraParamScene();
					// Scene labels differ from the camera names in several cases, for example
					// "Candle-light" to candlelight, "Night portrait" to night-portrait, "Steady
					// photo" to steadyphoto and "Theater" to theatre.
					List<String> inSceneModes = parameters
							.getSupportedSceneModes();
					if (inSceneModes != null && !inSceneModes.isEmpty()) {
						for (String s : inSceneModes) {
							if ("action".equalsIgnoreCase(s)) {
								if ("Action".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_ACTION);
									break;
								}
							} else if ("auto".equalsIgnoreCase(s)) {
								if ("Auto".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
									break;
								}
							} else if ("barcode".equalsIgnoreCase(s)) {
								if ("Barcode".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_BARCODE);
									break;
								}
							} else if ("beach".equalsIgnoreCase(s)) {
								if ("Beach".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_BEACH);
									break;
								}
							} else if ("candlelight".equalsIgnoreCase(s)) {
								if ("Candle-light".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_CANDLELIGHT);
									break;
								}
							} else if ("fireworks".equalsIgnoreCase(s)) {
								if ("Fireworks".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_FIREWORKS);
									break;
								}
							} else if ("landscape".equalsIgnoreCase(s)) {
								if ("Landscape".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_LANDSCAPE);
									break;
								}
							} else if ("night".equalsIgnoreCase(s)) {
								if ("Night".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT);
									break;
								}
							} else if ("night-portrait".equalsIgnoreCase(s)) {
								if ("Night portrait".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT);
									break;
								}
							} else if ("party".equalsIgnoreCase(s)) {
								if ("Party".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_PARTY);
									break;
								}
							} else if ("portrait".equalsIgnoreCase(s)) {
								if ("Portrait".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_PORTRAIT);
									break;
								}
							} else if ("snow".equalsIgnoreCase(s)) {
								if ("Snow".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_SNOW);
									break;
								}
							} else if ("sports".equalsIgnoreCase(s)) {
								if ("Sports".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_SPORTS);
									break;
								}
							} else if ("steadyphoto".equalsIgnoreCase(s)) {
								if ("Steady photo".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
									break;
								}
							} else if ("sunset".equalsIgnoreCase(s)) {
								if ("Sunset".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_SUNSET);
									break;
								}
							} else if ("theatre".equalsIgnoreCase(s)) {
								if ("Theater".equalsIgnoreCase(scene)) {
									parameters
											.setSceneMode(Camera.Parameters.SCENE_MODE_THEATRE);
									break;
								}
							}
						}
					}

					// eighth whiteBalance
					String whiteBalanceEffect = getStore()
							.getCameraParamWhitebalance();
					// White balance follows the same supported-list matching as the blocks above.
					List<String> inWhiteBalance = parameters
							.getSupportedWhiteBalance();
					if (inWhiteBalance != null && !inWhiteBalance.isEmpty()) {
						for (String s : inWhiteBalance) {
							if ("auto".equalsIgnoreCase(s)) {
								if ("Auto".equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
									break;
								}
							} else if ("cloudy-daylight".equalsIgnoreCase(s)) {
								if ("Cloudy-daylight"
										.equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
									break;
								}
							} else if ("daylight".equalsIgnoreCase(s)) {
								if ("Daylight"
										.equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
									break;
								}
							} else if ("fluorescent".equalsIgnoreCase(s)) {
								if ("Fluorescent"
										.equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
									break;
								}
							} else if ("incandescent".equalsIgnoreCase(s)) {
								if ("Incandescent"
										.equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
									break;
								}
							} else if ("shade".equalsIgnoreCase(s)) {
								if ("Shade"
										.equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_SHADE);
									break;
								}
							} else if ("twilight".equalsIgnoreCase(s)) {
								if ("Twilight"
										.equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
									break;
								}
							} else if ("warm-fluorescent".equalsIgnoreCase(s)) {
								if ("Warm-fluorescent"
										.equalsIgnoreCase(whiteBalanceEffect)) {
									parameters
											.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT);
									break;
								}
							}
						}
					}

					// nineth exposureCompensation
					String exposureCompensation = getStore()
							.getCameraParamExpComp();
					// Compensation is applied only when the camera has a non-zero range and a
					// value is stored. The localized "none" label and any unparseable value both
					// select the minimum. Example: with a range of -2..2, a stored "1" applies 1
					// and "none" applies -2.
					if ((parameters.getMaxExposureCompensation() != 0 || parameters
							.getMinExposureCompensation() != 0)
							&& !"".equalsIgnoreCase(exposureCompensation)) {
						int expComp = parameters.getMinExposureCompensation();
						if (!getResources().getString(R.string.none)
								.equalsIgnoreCase(exposureCompensation)) {
							try {
								expComp = Integer
										.parseInt(exposureCompensation);
							} catch (NumberFormatException e) {
								expComp = parameters
										.getMinExposureCompensation();
							}
						}
						parameters.setExposureCompensation(expComp);
					}

					// Every choice above reaches the driver in this one call. Orientation is set
					// next, and the preview is bound to the holder, but the preview is only
					// started in onPostExecute.
					m_camera.setParameters(parameters);
					setCameraDisplayOrientation(TakePicture.this, camInfo,
							m_camera);
					m_camera.setPreviewDisplay(holder);
				} catch (IllegalArgumentException e) {
					// Failures are only printed. The task still completes normally, so
					// onPostExecute dismisses the dialog and starts the preview if a camera was
					// opened.
					System.out.println("camera error:" + e.getMessage());
				} catch (IllegalStateException e) {
					System.out.println("camera error:" + e.getMessage());
				} catch (IOException e) {
					System.out.println("camera error:" + e.getMessage());
				}
				return null;
			}

			@Override
			protected void onPostExecute(final Void result) {

				// Back on the UI thread, the dialog closes and preview starts once configuration
				// is done.
				m_progressDialog.cancel();
				if (m_camera != null) {
					m_camera.startPreview();
				}
			}

			/** cleanUp ran while the camera was opening: the camera opened since is let go. */
			@Override
			protected void onCancelled(final Void result) {
				if (m_camera != null) {
					m_camera.release();
					m_camera = null;
				}
			}
		};
		m_initCameraTask.execute(new SurfaceHolder[] { holder });
	}

	/**
	 * Opens a camera only when none is held. Because cleanUp clears m_camera on surfaceDestroyed,
	 * a recreated surface reopens the camera.
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		if (m_camera == null) {
			initCamera(holder);
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts as writable. Read-only media and every other state return false,
	 * so writePicture saves nothing.
	 */
	private boolean canGetExternalStorageWrite() {
		boolean mExternalStorageWriteable;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	/**
	 * Returns the stored font path if that file still exists. Otherwise it asks MyBitmapUtil for a
	 * font and stores the result, so later calls skip the lookup.
	 */
	private String getFont() {

		String fontPath = getStore().getFromFontPath();
		if (fontPath != null && !"".equalsIgnoreCase(fontPath)) {
			File file = new File(fontPath);
			if (!file.exists()) {
				fontPath = MyBitmapUtil.getFont();
				getStore().putToFontPath(fontPath);
			}
		} else {
			fontPath = MyBitmapUtil.getFont();
			getStore().putToFontPath(fontPath);
		}
		return fontPath;
	}

	/**
	 * Draws one label onto the magick image. The node's packed RGB is split into 8-bit channels
	 * and each is multiplied by 257, which maps 0..255 onto the 16-bit range 0..65535, so 0xFF
	 * becomes 65535. The point size is textSize times textSizeFactor, so 20 with a factor of 3
	 * gives 60.
	 */
	private void writeOnImageMagick(final SetupInfo node,
			final MagickImage image, final String text, final String filename,
			final int textSizeFactor) {

		int textPlacement = node.m_textPlacement;
		try {
			int color = node.m_textColor;
			int colorRed = (color >> 16) & 0x000000FF;
			int colorGreen = (color >> 8) & 0x000000FF;
			int colorBlue = color & 0x000000FF;
			int constant = 257;
			PixelPacket pixelColor = new PixelPacket(colorRed * constant,
					colorGreen * constant, colorBlue * constant, 0);

			DrawInfo drawInfo = new DrawInfo(new ImageInfo(filename));
			drawInfo.setTextAntialias(true);
			drawInfo.setFont(getFont());
			drawInfo.setPointsize(node.m_textSize * textSizeFactor);
			drawInfo.setFill(pixelColor);
			drawInfo.setStroke(pixelColor);

			// escape quotes so the text stays inside the quoted primitive argument
			String quotedText = String.valueOf(text).replace("\\", "\\\\")
					.replace("'", "\\'");
			// Placements 0..8 walk a 3x3 grid in reading order (top row, middle row, bottom row)
			// and map to the matching gravity. Any other value leaves no primitive set.
			if (textPlacement == 0) {
				drawInfo.setPrimitive("gravity NorthWest text 0,0 '" + quotedText
						+ "'");
			} else if (textPlacement == 1) {
				drawInfo.setPrimitive("gravity North text 0,0 '" + quotedText + "'");
			} else if (textPlacement == 2) {
				drawInfo.setPrimitive("gravity NorthEast text 0,0 '" + quotedText
						+ "'");
			} else if (textPlacement == 3) {
				drawInfo.setPrimitive("gravity West text 0,0 '" + quotedText + "'");
			} else if (textPlacement == 4) {
				drawInfo.setPrimitive("gravity Center text 0,0 '" + quotedText + "'");
			} else if (textPlacement == 5) {
				drawInfo.setPrimitive("gravity East text 0,0 '" + quotedText + "'");
			} else if (textPlacement == 6) {
				drawInfo.setPrimitive("gravity SouthWest text 0,0 '" + quotedText
						+ "'");
			} else if (textPlacement == 7) {
				drawInfo.setPrimitive("gravity South text 0,0 '" + quotedText + "'");
			} else if (textPlacement == 8) {
				drawInfo.setPrimitive("gravity SouthEast text 0,0 '" + quotedText
						+ "'");
			}
			image.drawImage(drawInfo);
		} catch (MagickException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Stamps text onto the saved JPEG through the magick library and writes it back to the same
	 * file. Only the date, text and GPS labels are drawn here, with no shape, sticker or frame.
	 */
	private void imageMagickProcess(final String filename, final File path) {

		try {
			// figure out the optimal size of text width/height
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, options);
			int imageWidth = options.outWidth;
			int imageHeight = options.outHeight;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int scaleWidth = (int) Math
					.ceil((double) imageWidth / metrics.widthPixels);
			int scaleHeight = (int) Math.ceil((double) imageHeight
					/ metrics.heightPixels);
			int scale = Math.min(scaleWidth, scaleHeight);
			// A failed bounds decode reports negative sizes, which round to 0. The factor then
			// falls back to 2.
			if (scale <= 0) {
				scale = 2;
			}

			// start decoding the jpg for ImageMagick
			ImageInfo info = new ImageInfo(filename);
			MagickImage image = new MagickImage(info);

			// Straightens the image using its EXIF orientation tag: 3 turns it 180, 6 turns it 90,
			// 8 turns it -90, 2 and 4 mirror it, and 5 and 7 combine a turn with a mirror. A tag
			// of 1 is corrected only in portrait, by 90 for the back camera or -90 otherwise. An
			// absent or unknown tag leaves the image as is.
			String orient = MyBitmapUtil.getExifOrientation(filename);
			if ("1".equals(orient)) {
				int orientation = this.getResources().getConfiguration().orientation;
				boolean cameraFaceBack = false;
				if ("Face back".equals(getStore().getCameraFace())) {
					cameraFaceBack = true;
				}
				if (cameraFaceBack && orientation == Configuration.ORIENTATION_PORTRAIT) {
					image = image.rotateImage(90);
				} else if (!cameraFaceBack && orientation == Configuration.ORIENTATION_PORTRAIT) {
					image = image.rotateImage(-90);
				}
			} else if ("2".equals(orient)) {
				image = image.flopImage();
			} else if ("3".equals(orient)) {
				image = image.rotateImage(180);
			} else if ("4".equals(orient)) {
				image = image.flipImage();
			} else if ("5".equals(orient)) {
				image = image.rotateImage(90).flopImage();
			} else if ("6".equals(orient)) {
				image = image.rotateImage(90);
			} else if ("7".equals(orient)) {
				image = image.rotateImage(-90).flopImage();
			} else if ("8".equals(orient)) {
				image = image.rotateImage(-90);
			}

			// Labels are drawn in the order date, text, GPS. The date is formatted at processing
			// time. An invalid pattern throws IllegalArgumentException and yields an empty label,
			// which is still drawn.
			if (!"".equalsIgnoreCase(m_nodeDateFormat.m_dateFormat)) {
				String text = "";
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(
							m_nodeDateFormat.m_dateFormat, Locale.getDefault());
					String displText = sdf.format(new Date()).toString();
					text = displText;
				} catch (IllegalArgumentException e) {
					text = "";
				}
				writeOnImageMagick(m_nodeDateFormat, image, text, filename,
						scale);
			}
			if (!"".equalsIgnoreCase(m_nodeText.m_text)) {
				writeOnImageMagick(m_nodeText, image, m_nodeText.m_text,
						filename, scale);
			}
			if (m_nodeGPS.m_enabled && !"".equalsIgnoreCase(m_gpsText)) {
				writeOnImageMagick(m_nodeGPS, image, m_gpsText, filename, scale);
			}

			// done writing text now write it to file
			image.writeImage(info);
		} catch (MagickException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Draws a label onto the bitmap at one of nine anchor points. The LIGHTEN mode means text only
	 * brightens pixels, so dark text can vanish on a bright scene. x is 0, (width - labelWidth) /
	 * 2 or width - labelWidth. y places the baseline at -ascent for the top row, (height - ascent)
	 * / 2 for the middle, or height - descent for the bottom. Example: width 1000 and labelWidth
	 * 200 give a centred x of 400. Text size is used unscaled, unlike the magick path.
	 */
	private void writeOnCanvas(final SetupInfo node, Canvas canvas,
			Bitmap bm, final String text) {

		int textPlacement = node.m_textPlacement;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(node.m_textColor);
		paint.setTextSize(node.m_textSize);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
		float labelWidth = paint.measureText(text);

		if (textPlacement == 0) {
			canvas.drawText(text, 0, (-paint.ascent()), paint);
		} else if (textPlacement == 1) {
			canvas.drawText(text, (bm.getWidth() - labelWidth) / 2,
					(-paint.ascent()), paint);
		} else if (textPlacement == 2) {
			canvas.drawText(text, (bm.getWidth() - labelWidth), (-paint.ascent()),
					paint);
		} else if (textPlacement == 3) {
			canvas.drawText(text, 0, (bm.getHeight() - paint.ascent()) / 2,
					paint);
		} else if (textPlacement == 4) {
			canvas.drawText(text, (bm.getWidth() - labelWidth) / 2,
						(bm.getHeight() - paint.ascent()) / 2, paint);
		} else if (textPlacement == 5) {
			canvas.drawText(text, (bm.getWidth() - labelWidth),
					(bm.getHeight() - paint.ascent()) / 2, paint);
		} else if (textPlacement == 6) {
			canvas.drawText(text, 0, (bm.getHeight() - paint.descent()), paint);
		} else if (textPlacement == 7) {
			canvas.drawText(text, (bm.getWidth() - labelWidth) / 2,
						(bm.getHeight() - paint.descent()), paint);
		} else if (textPlacement == 8) {
			canvas.drawText(text, (bm.getWidth() - labelWidth),
					(bm.getHeight() - paint.descent()), paint);
		}
	}

	/**
	 * Canvas pipeline chosen by the "Resize" setting. It decodes the saved file through
	 * MyBitmapUtil using the device orientation and camera face, draws the labels, applies the
	 * shape, stickers and frame in that order, and rewrites the same file as JPEG quality 100.
	 * When decoding returns null, the raw capture stays as written.
	 */
	private void resizeProcess(final String filename, final File path) {

		boolean isPortrait = false;
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
		}

		boolean cameraFaceBack = false;
		if ("Face back".equals(getStore().getCameraFace())) {
			cameraFaceBack = true;
		}

		Bitmap bm = MyBitmapUtil.getBitmap(path, getContentResolver(),
				getWindowManager(), 1.0f, 1, isPortrait,
				cameraFaceBack);
		if (bm != null) {
			// The canvas wraps the decoded bitmap, so labels must be drawn before the shape step
			// replaces bm. That order lets the shape mask cover the labels as well.
			Canvas myCanvas = new Canvas(bm);

			if (!"".equalsIgnoreCase(m_nodeDateFormat.m_dateFormat)) {
				String text = "";
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(
							m_nodeDateFormat.m_dateFormat, Locale.getDefault());
					String displText = sdf.format(new Date()).toString();
					text = displText;
				} catch (IllegalArgumentException e) {
					text = "";
				}
				writeOnCanvas(m_nodeDateFormat, myCanvas, bm,
						text);
			}
			if (!"".equalsIgnoreCase(m_nodeText.m_text)) {
				writeOnCanvas(m_nodeText, myCanvas, bm,
						m_nodeText.m_text);
			}
			if (m_nodeGPS.m_enabled && !"".equalsIgnoreCase(m_gpsText)) {
				writeOnCanvas(m_nodeGPS, myCanvas, bm,
						m_gpsText);
			}

			// Shape index 0 is a plain rectangle, changed only when a tint is requested. Indexes
			// 1..18 always produce a shaped bitmap, with (false, 0) for no tint or (true, tint)
			// for one. Any other index leaves the bitmap unchanged.
			int selShape = m_nodeShape.m_selShape;
			int shapeColor = m_nodeShape.m_shapeColor;
			boolean useShapeColor = m_nodeShape.m_useShapeColor;
			// shape is applied before sticker and frame
			if (selShape == 0) {
				// rectangle
				if (useShapeColor) {
					bm = MyBitmapUtil.getRectBitmap(bm, true,
						getTintColor(shapeColor));
				}
			} else if (selShape > 0) {
				if (selShape == 1) {
					// rounded rectangle
					if (!useShapeColor) {
						bm = MyBitmapUtil.getRoundRectBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getRoundRectBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 2) {
					// triangle rectangle
					if (!useShapeColor) {
						bm = MyBitmapUtil.getTriangleRectBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getTriangleRectBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 3) {
					// circle
					if (!useShapeColor) {
						bm = MyBitmapUtil.getCircleBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getCircleBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 4) {
					// cone
					if (!useShapeColor) {
						bm = MyBitmapUtil.getConeBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getConeBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 5) {
					// cylinder
					if (!useShapeColor) {
						bm = MyBitmapUtil.getCylinderBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getCylinderBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 6) {
					// diamond
					if (!useShapeColor) {
						bm = MyBitmapUtil.getDiamondBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getDiamondBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 7) {
					// kite
					if (!useShapeColor) {
						bm = MyBitmapUtil.getKiteBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getKiteBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 8) {
					// oval
					if (!useShapeColor) {
						bm = MyBitmapUtil.getOvalBitmap(bm, false, 0);
					} else {
						bm = MyBitmapUtil.getOvalBitmap(bm, true,
								getTintColor(shapeColor));
					}
				} else if (selShape == 9) {
					// parallelogram
					if (!useShapeColor) {
						bm = MyBitmapUtil.getParallelogramBitmap(bm, 0, false,
								0);
					} else {
						bm = MyBitmapUtil.getParallelogramBitmap(bm, 0, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 10) {
					// trapezium
					if (!useShapeColor) {
						bm = MyBitmapUtil.getTrapeziumBitmap(bm, 0, false,
								0);
					} else {
						bm = MyBitmapUtil.getTrapeziumBitmap(bm, 0, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 11) {
					// pentagon
					if (!useShapeColor) {
						bm = MyBitmapUtil.getPentagonBitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getPentagonBitmap(bm, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 12) {
					// hexagon
					if (!useShapeColor) {
						bm = MyBitmapUtil.getHexagonBitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getHexagonBitmap(bm, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 13) {
					// octagon
					if (!useShapeColor) {
						bm = MyBitmapUtil.getOctagonBitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getOctagonBitmap(bm, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 14) {
					// heart
					if (!useShapeColor) {
						bm = MyBitmapUtil.getHeartBitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getHeartBitmap(bm, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 15) {
					// star
					if (!useShapeColor) {
						bm = MyBitmapUtil.getStarBitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getStarBitmap(bm, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 16) {
					// custom shape 1
					if (!useShapeColor) {
						bm = MyBitmapUtil.getCustomShape1Bitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getCustomShape1Bitmap(bm, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 17) {
					// custom shape 2
					if (!useShapeColor) {
						bm = MyBitmapUtil.getCustomShape2Bitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getCustomShape2Bitmap(bm, true,
								getTintColor(shapeColor));
					}
				}else if (selShape == 18) {
					// custom shape 3
					if (!useShapeColor) {
						bm = MyBitmapUtil.getCustomShape3Bitmap(bm, false,
								0);
					} else {
						bm = MyBitmapUtil.getCustomShape3Bitmap(bm, true,
								getTintColor(shapeColor));
					}
				}
			}

			// m_stickerPath and m_stickerPos are parallel arrays read by index. Empty paths and
			// files that fail to decode are dropped, so the array passed on may be shorter than
			// the configured list, or empty.
			if(m_nodeSticker.m_stickerTurnOn == 1) {
				List<StickerBitmap> listSticker = new ArrayList<StickerBitmap>();
				for (int i=0; i<m_nodeSticker.m_stickerPath.length; i++) {
					if(!"".equalsIgnoreCase(m_nodeSticker.m_stickerPath[i])) {
						// unreadable files are skipped
						Bitmap b = BitmapFactory.decodeFile(m_nodeSticker.m_stickerPath[i]);
						if(b != null)
							listSticker.add(new StickerBitmap(m_nodeSticker.m_stickerPos[i], b));
					}
				}
				StickerBitmap[] sticker = new StickerBitmap[listSticker.size()];
				for (int i=0; i<sticker.length; i++) {
					sticker[i] = listSticker.get(i);
				}
				bm = MyBitmapUtil.getStickerBitmap(bm, sticker);
			}

			// The frame is applied last so it sits above the shape and stickers. It is first
			// fitted by MyBitmapUtil using the window metrics, then merged onto the picture.
			if(m_nodeImageFrame.m_imageFrameTurnOn == 1 &&
					!"".equalsIgnoreCase(m_nodeImageFrame.m_imageFramePath)) {
				// unreadable files are skipped
				Bitmap bmFrameOrg = BitmapFactory.decodeFile(m_nodeImageFrame.m_imageFramePath);
				if(bmFrameOrg != null) {
					Bitmap bmFrame = MyBitmapUtil.getFrameBitmap(bmFrameOrg, getWindowManager());
					bm = MyBitmapUtil.getFrameMergeBitmap(bm, bmFrame);
				}
			}

			// write to picture path
			FileOutputStream fos;
			// Overwrites the raw capture with the processed bitmap. Write failures are ignored, so
			// the file may remain the unprocessed version.
			try {
				fos = new FileOutputStream(path);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Saves a capture and returns its absolute path, or "" when storage is not writable, the data
	 * is empty, the picture folder cannot be made, or a file error occurs. writeData treats "" as
	 * no result.
	 */
	private String writePicture(final byte[] data) {

		if (!canGetExternalStorageWrite() || data == null || data.length == 0) {
			return "";
		}
		File path;
		try {

			// check if picture folder exist, else create it
			boolean foundPicFolder = false;
			// The "Pictures" folder check and creation always run, even when a custom save folder
			// is configured below.
			File rootPath = Environment.getExternalStorageDirectory();
			// The picture goes to "Pictures", so only a directory of that name, in any case,
			// counts as an existing picture folder. Otherwise "Pictures" is created, and failure
			// to create it aborts with "".
			File[] filelist = rootPath.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(final File dir, final String filename) {
					return "Pictures".equalsIgnoreCase(filename);
				}
			});
			for (File file : filelist) {
				if (file.isDirectory()) {
					foundPicFolder = true;
				}
			}
			if (!foundPicFolder) {
				boolean picCreate = false;
				File picFolder = new File(rootPath + File.separator
						+ "Pictures");
				picCreate = picFolder.mkdir();
				if (!picCreate) {
					// not able to create please exit
					return "";
				}
			}

			// construct name of file: yyyyMMdd-HHmmss.jpg
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
			// Two captures within the same second get the same name, and the later one overwrites
			// the earlier file.
			String filename = formatter.format(Calendar.getInstance()
					.getTime())
					+ ".jpg";
			// A configured save folder replaces the default. Its existence is not checked here, so
			// a missing folder surfaces as FileNotFoundException and returns "".
			String saveFolder = getStore().getCameraSaveFolder();
			if (saveFolder != null && !"".equalsIgnoreCase(saveFolder)) {
				path = new File(saveFolder, filename);
			} else {
				path = new File(rootPath + File.separator + "Pictures",
					filename);
			}
			// The camera's JPEG bytes are written unchanged first, and close runs in finally even
			// if the write fails. The stamping steps then rework this file.
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}

			String resizePicture = getStore().getCameraResizePicture();
			// Only "Resize", compared case-insensitively, picks the canvas pipeline. Any other
			// value, including empty, picks the magick one.
			if ("Resize".equalsIgnoreCase(resizePicture)) {
				resizeProcess(path.getAbsolutePath(), path);
			} else {
				imageMagickProcess(path.getAbsolutePath(), path);
			}

			// Before KitKat, the whole file is announced with a media-mounted broadcast. From
			// KitKat on, only this file is queued with the media scanner, and nothing waits for
			// the scan to finish.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.fromFile(path)));
			} else {
				MediaScannerConnection.scanFile(
						TakePicture.this,
						new String[] { path.getAbsolutePath() },
						null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(final String path,
									final Uri uri) {
							}
						});
			}

		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			return "";
		}
		return path.getAbsolutePath();
	}

	/**
	 * Placements 0..3 make one of the four camera icons visible and give it a click handler. Any
	 * other value shows no icon and gives none a handler. The four handlers are identical: with
	 * the timer off they capture at once, otherwise they post m_takePic after m_timerSec * 1000
	 * ms, so 3 waits 3000 ms. Each press posts another runnable, so repeated presses queue several
	 * shots.
	 */
	private void updateTakePicIcon(final SetupInfoTakePicIcon node) {

		if (node.m_iconPlacement == 0) {
			// top-left
			m_imgCameraTopLeft.setVisibility(View.VISIBLE);
			m_imgCameraTopLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (m_camera != null) {
						if (m_nodeTimer.m_timerTurnOn == 0) {
							// Passing null for the shutter and raw callbacks means only the JPEG
							// callback runs, and it hands the bytes to writeData.
							m_camera.takePicture(null, null, null,
									new PictureCallback() {
										@Override
										public void onPictureTaken(
												final byte[] data,
												final Camera camera) {

											writeData(data);
										}
									});
						} else {
							m_handler.postDelayed(m_takePic,
									m_nodeTimer.m_timerSec * 1000);
						}
					}
				}
			});
		} else if (node.m_iconPlacement == 1) {
			// top-right
			m_imgCameraTopRight.setVisibility(View.VISIBLE);
			m_imgCameraTopRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (m_camera != null) {
						if (m_nodeTimer.m_timerTurnOn == 0) {
							m_camera.takePicture(null, null, null,
									new PictureCallback() {
										@Override
										public void onPictureTaken(
												final byte[] data,
												final Camera camera) {

											writeData(data);
										}
									});
						} else {
							m_handler.postDelayed(m_takePic,
									m_nodeTimer.m_timerSec * 1000);
						}
					}
				}
			});

		} else if (node.m_iconPlacement == 2) {
			// bottom-left
			m_imgCameraBottomLeft.setVisibility(View.VISIBLE);
			m_imgCameraBottomLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (m_camera != null) {
						if (m_nodeTimer.m_timerTurnOn == 0) {
							m_camera.takePicture(null, null, null,
									new PictureCallback() {
										@Override
										public void onPictureTaken(
												final byte[] data,
												final Camera camera) {

											writeData(data);
										}
									});
						} else {
							m_handler.postDelayed(m_takePic,
									m_nodeTimer.m_timerSec * 1000);
						}
					}
				}
			});

		} else if (node.m_iconPlacement == 3) {
			// bottom-right
			m_imgCameraBottomRight.setVisibility(View.VISIBLE);
			m_imgCameraBottomRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (m_camera != null) {
						if (m_nodeTimer.m_timerTurnOn == 0) {
							m_camera.takePicture(null, null, null,
									new PictureCallback() {
										@Override
										public void onPictureTaken(
												final byte[] data,
												final Camera camera) {

											writeData(data);
										}
									});
						} else {
							m_handler.postDelayed(m_takePic,
									m_nodeTimer.m_timerSec * 1000);
						}
					}
				}
			});

		}
	}

	/**
	 * Hides the three unchosen zoom controls and remembers the chosen one. Placement 4 hides all
	 * four and clears the field, so initCamera wires no listeners. Any other value hides nothing
	 * and leaves the field as it was.
	 */
	private void updateCamZoomControl(final SetupInfoZoomControl node) {

		if (node.m_zoomPlacement == 0) {
			m_camZoomControlTopRight.hide();
			m_camZoomControlBottomLeft.hide();
			m_camZoomControlBottomRight.hide();
			m_camZoomControl = m_camZoomControlTopLeft;
		} else if (node.m_zoomPlacement == 1) {
			m_camZoomControlTopLeft.hide();
			m_camZoomControlBottomLeft.hide();
			m_camZoomControlBottomRight.hide();
			m_camZoomControl = m_camZoomControlTopRight;
		} else if (node.m_zoomPlacement == 2) {
			m_camZoomControlTopLeft.hide();
			m_camZoomControlTopRight.hide();
			m_camZoomControlBottomRight.hide();
			m_camZoomControl = m_camZoomControlBottomLeft;
		} else if (node.m_zoomPlacement == 3) {
			m_camZoomControlTopLeft.hide();
			m_camZoomControlTopRight.hide();
			m_camZoomControlBottomLeft.hide();
			m_camZoomControl = m_camZoomControlBottomRight;
		} else if (node.m_zoomPlacement == 4) {
			m_camZoomControlTopLeft.hide();
			m_camZoomControlTopRight.hide();
			m_camZoomControlBottomLeft.hide();
			m_camZoomControlBottomRight.hide();
			m_camZoomControl = null;
		}
	}

	/**
	 * Shows a label in one of nine text views laid out as a 3x3 grid, sized in dip. Two settings
	 * with the same placement share a view, and the later call wins. In init the order is date,
	 * text, GPS, and later GPS updates overwrite the view again.
	 */
	private void updateTextView(final SetupInfo node, final String displText) {

		if (node.m_textPlacement == 0) {
			m_txtTopLeft.setVisibility(View.VISIBLE);
			m_txtTopLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtTopLeft.setTextColor(node.m_textColor);
			m_txtTopLeft.setText(displText);
		} else if (node.m_textPlacement == 1) {
			m_txtTopCenter.setVisibility(View.VISIBLE);
			m_txtTopCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtTopCenter.setTextColor(node.m_textColor);
			m_txtTopCenter.setText(displText);
		} else if (node.m_textPlacement == 2) {
			m_txtTopRight.setVisibility(View.VISIBLE);
			m_txtTopRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtTopRight.setTextColor(node.m_textColor);
			m_txtTopRight.setText(displText);
		} else if (node.m_textPlacement == 3) {
			m_txtMidLeft.setVisibility(View.VISIBLE);
			m_txtMidLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtMidLeft.setTextColor(node.m_textColor);
			m_txtMidLeft.setText(displText);
		} else if (node.m_textPlacement == 4) {
			m_txtMidCenter.setVisibility(View.VISIBLE);
			m_txtMidCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtMidCenter.setTextColor(node.m_textColor);
			m_txtMidCenter.setText(displText);
		} else if (node.m_textPlacement == 5) {
			m_txtMidRight.setVisibility(View.VISIBLE);
			m_txtMidRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtMidRight.setTextColor(node.m_textColor);
			m_txtMidRight.setText(displText);
		} else if (node.m_textPlacement == 6) {
			m_txtBottomLeft.setVisibility(View.VISIBLE);
			m_txtBottomLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtBottomLeft.setTextColor(node.m_textColor);
			m_txtBottomLeft.setText(displText);
		} else if (node.m_textPlacement == 7) {
			m_txtBottomCenter.setVisibility(View.VISIBLE);
			m_txtBottomCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtBottomCenter.setTextColor(node.m_textColor);
			m_txtBottomCenter.setText(displText);
		} else if (node.m_textPlacement == 8) {
			m_txtBottomRight.setVisibility(View.VISIBLE);
			m_txtBottomRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, node.m_textSize);
			m_txtBottomRight.setTextColor(node.m_textColor);
			m_txtBottomRight.setText(displText);
		}
	}

	/**
	 * Resolves coordinates off the UI thread, preferring the provider's last known fix over the
	 * delivered one when one exists. The label is built and shown back on the UI thread.
	 */
	private void gpsLocationReceived(final Location location) {

		AsyncTask<Location, Void, double[]> task = new AsyncTask<Location, Void, double[]>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected double[] doInBackground(final Location... params) {
				double[] res = new double[2];
				res[0] = params[0].getLatitude();
				res[1] = params[0].getLongitude();

				// prefer the last known location of the same provider
				Location loc = m_locationManager.getLastKnownLocation(params[0].getProvider());
				if (loc != null) {
					res[0] = loc.getLatitude();
					res[1] = loc.getLongitude();
				}
				return res;
			}

			@Override
			protected void onPostExecute(final double[] result) {
				// Rounds to four decimals, for example 1.234567 times 10000 is 12345.67, which
				// rounds to 12346 and gives 1.2346. Float precision can still print extra digits.
				float latitude = (float) Math.round(result[0] * 10000) / (float) 10000.0;
				float longtitude = (float) Math.round(result[1] * 10000) / (float) 10000.0;
				m_gpsText = m_resources.getString(R.string.gps_latitude) + String.valueOf(latitude) + " "
						+ m_resources.getString(R.string.gps_longitude) + String.valueOf(longtitude);
				updateTextView(m_nodeGPS, m_gpsText);
			}
		};
		task.execute(new Location[] { location });
	}

	/**
	 * Saves one capture behind a "saving" dialog. After saving, it restarts the preview, which
	 * stops after takePicture, and opens TakenPictureEffect when an effect is selected and the
	 * save succeeded.
	 */
	private void writeData(final byte[] data) {

		AsyncTask<byte[], Void, String> task = new AsyncTask<byte[], Void, String>() {

			@Override
			protected void onPreExecute() {
				m_progressDialog = ProgressDialog.show(TakePicture.this, null,
						m_resources.getString(R.string.saving));
				m_progressDialog.setIndeterminate(true);
				m_progressDialog.setCancelable(true);
			}

			@Override
			protected String doInBackground(final byte[]... params) {
				return writePicture(params[0]);
			}

			@Override
			protected void onPostExecute(final String filename) {
				m_progressDialog.cancel();
				if (m_camera != null) {
					m_camera.startPreview();
				}

				int effect = m_nodeImageEffect.m_effect;
				// An empty path means writePicture failed, so no effect screen is opened.
				if(filename != null && filename.length() > 0) {
					if(effect > 0) {
						Intent intent = new Intent();
						intent.setClass(TakePicture.this, TakenPictureEffect.class);
						Bundle bundle = new Bundle();
						// The effect screen receives a bundle under the key "picture" holding
						// "filename" and "effect".
						bundle.putString("filename", filename);
						bundle.putInt("effect", effect);
						intent.putExtra("picture", bundle);
						startActivity(intent);
					}
				}
			}
		};

		task.execute(new byte[][] { data });
	}

	/**
	 * Keeps the colour's RGB and replaces its alpha with MyBitmapUtil.ALPHA_COLOR, so shape fills
	 * let the picture show through.
	 */
	private int getTintColor(final int color) {
		return Color.argb(MyBitmapUtil.ALPHA_COLOR, Color.red(color),
			Color.green(color), Color.blue(color));
	}

	/**
	 * Loads the shape setting, which is the only place m_nodeShape is set, and draws the matching
	 * outline behind the preview. resizeProcess later applies the same index to the saved image.
	 * Without a fill, the outline uses lineColor. With a fill, the drawable is built from
	 * shapeColor and filled with its tinted form. Index 0 without a fill leaves the background
	 * unchanged.
	 */
	private void setSurfaceBackground(SurfaceView surface) {

		m_nodeShape = getStore().getFromSetupShape();
		int selShape = m_nodeShape.m_selShape;
		int lineColor = m_nodeShape.m_lineColor;
		int shapeColor = m_nodeShape.m_shapeColor;
		boolean useShapeColor = m_nodeShape.m_useShapeColor;
		if (selShape == 0) {
			if (useShapeColor) {
				RectDrawable drawableRect = new RectDrawable(lineColor);
				drawableRect.setFill(Style.FILL);
				drawableRect.setColor(getTintColor(shapeColor));
				surface.setBackgroundDrawable(drawableRect);
			}
		} else if (selShape > 0) {
			if (selShape == 1) {
				if (!useShapeColor) {
					RoundRectDrawable drawableRoundRect = new RoundRectDrawable(lineColor);
					surface.setBackgroundDrawable(drawableRoundRect);
				} else {
					RoundRectDrawable drawableRoundRect = new RoundRectDrawable(shapeColor);
					drawableRoundRect.setFill(Style.FILL);
					drawableRoundRect.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableRoundRect);
				}
			} else if (selShape == 2) {
				if (!useShapeColor) {
					TriangleRectDrawable drawableTriangle = new TriangleRectDrawable(lineColor);
					surface.setBackgroundDrawable(drawableTriangle);
				} else {
					TriangleRectDrawable drawableTriangle = new TriangleRectDrawable(shapeColor);
					drawableTriangle.setFill(Style.FILL);
					drawableTriangle.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableTriangle);
				}
			} else if (selShape == 3) {
				if (!useShapeColor) {
					CircleDrawable drawableCircle = new CircleDrawable(lineColor);
					surface.setBackgroundDrawable(drawableCircle);
				} else {
					CircleDrawable drawableCircle = new CircleDrawable(shapeColor);
					drawableCircle.setFill(Style.FILL);
					drawableCircle.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableCircle);
				}
			} else if (selShape == 4) {
				if (!useShapeColor) {
					ConeDrawable drawableCone = new ConeDrawable(lineColor);
					surface.setBackgroundDrawable(drawableCone);
				} else {
					ConeDrawable drawableCone = new ConeDrawable(shapeColor);
					drawableCone.setFill(Style.FILL);
					drawableCone.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableCone);
				}
			} else if (selShape == 5) {
				if (!useShapeColor) {
					CylinderDrawable drawableCylinder = new CylinderDrawable(lineColor);
					surface.setBackgroundDrawable(drawableCylinder);
				} else {
					CylinderDrawable drawableCylinder = new CylinderDrawable(shapeColor);
					drawableCylinder.setFill(Style.FILL);
					drawableCylinder.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableCylinder);
				}
			} else if (selShape == 6) {
				if (!useShapeColor) {
					DiamondDrawable drawableDiamond = new DiamondDrawable(lineColor);
					surface.setBackgroundDrawable(drawableDiamond);
				} else {
					DiamondDrawable drawableDiamond = new DiamondDrawable(shapeColor);
					drawableDiamond.setFill(Style.FILL);
					drawableDiamond.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableDiamond);
				}
			} else if (selShape == 7) {
				if (!useShapeColor) {
					KiteDrawable drawableKite = new KiteDrawable(lineColor);
					surface.setBackgroundDrawable(drawableKite);
				} else {
					KiteDrawable drawableKite = new KiteDrawable(shapeColor);
					drawableKite.setFill(Style.FILL);
					drawableKite.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableKite);
				}
			} else if (selShape == 8) {
				if (!useShapeColor) {
					OvalDrawable drawableOval = new OvalDrawable(lineColor);
					surface.setBackgroundDrawable(drawableOval);
				} else {
					OvalDrawable drawableOval = new OvalDrawable(shapeColor);
					drawableOval.setFill(Style.FILL);
					drawableOval.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableOval);
				}
			} else if (selShape == 9) {
				if (!useShapeColor) {
					ParallelogramDrawable drawableParallelogram = new ParallelogramDrawable(lineColor);
					surface.setBackgroundDrawable(drawableParallelogram);
				} else {
					ParallelogramDrawable drawableParallelogram = new ParallelogramDrawable(shapeColor);
					drawableParallelogram.setFill(Style.FILL);
					drawableParallelogram.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableParallelogram);
				}
			} else if (selShape == 10) {
				if (!useShapeColor) {
					TrapeziumDrawable drawableTrapezium = new TrapeziumDrawable(lineColor);
					surface.setBackgroundDrawable(drawableTrapezium);
				} else {
					TrapeziumDrawable drawableTrapezium = new TrapeziumDrawable(shapeColor);
					drawableTrapezium.setFill(Style.FILL);
					drawableTrapezium.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableTrapezium);
				}
			} else if (selShape == 11) {
				if (!useShapeColor) {
					PentagonDrawable drawablePentagon = new PentagonDrawable(lineColor);
					surface.setBackgroundDrawable(drawablePentagon);
				} else {
					PentagonDrawable drawablePentagon = new PentagonDrawable(shapeColor);
					drawablePentagon.setFill(Style.FILL);
					drawablePentagon.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawablePentagon);
				}
			} else if (selShape == 12) {
				if (!useShapeColor) {
					HexagonDrawable drawableHexagon = new HexagonDrawable(lineColor);
					surface.setBackgroundDrawable(drawableHexagon);
				} else {
					HexagonDrawable drawableHexagon = new HexagonDrawable(shapeColor);
					drawableHexagon.setFill(Style.FILL);
					drawableHexagon.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableHexagon);
				}
			} else if (selShape == 13) {
				if (!useShapeColor) {
					OctagonDrawable drawableOctagon = new OctagonDrawable(lineColor);
					surface.setBackgroundDrawable(drawableOctagon);
				} else {
					OctagonDrawable drawableOctagon = new OctagonDrawable(shapeColor);
					drawableOctagon.setFill(Style.FILL);
					drawableOctagon.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableOctagon);
				}
			} else if (selShape == 14) {
				if (!useShapeColor) {
					HeartDrawable drawableHeart = new HeartDrawable(lineColor);
					surface.setBackgroundDrawable(drawableHeart);
				} else {
					HeartDrawable drawableHeart = new HeartDrawable(shapeColor);
					drawableHeart.setFill(Style.FILL);
					drawableHeart.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableHeart);
				}
			} else if (selShape == 15) {
				if (!useShapeColor) {
					StarDrawable drawableStar = new StarDrawable(lineColor);
					surface.setBackgroundDrawable(drawableStar);
				} else {
					StarDrawable drawableStar = new StarDrawable(shapeColor);
					drawableStar.setFill(Style.FILL);
					drawableStar.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(drawableStar);
				}
			} else if (selShape == 16) {
				if (!useShapeColor) {
					CustomShape1Drawable shapeDrawable = new CustomShape1Drawable(lineColor);
					surface.setBackgroundDrawable(shapeDrawable);
				} else {
					CustomShape1Drawable shapeDrawable = new CustomShape1Drawable(shapeColor);
					shapeDrawable.setFill(Style.FILL);
					shapeDrawable.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(shapeDrawable);
				}
			} else if (selShape == 17) {
				if (!useShapeColor) {
					CustomShape2Drawable shapeDrawable = new CustomShape2Drawable(lineColor);
					surface.setBackgroundDrawable(shapeDrawable);
				} else {
					CustomShape2Drawable shapeDrawable = new CustomShape2Drawable(shapeColor);
					shapeDrawable.setFill(Style.FILL);
					shapeDrawable.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(shapeDrawable);
				}
			} else if (selShape == 18) {
				if (!useShapeColor) {
					CustomShape3Drawable shapeDrawable = new CustomShape3Drawable(lineColor);
					surface.setBackgroundDrawable(shapeDrawable);
				} else {
					CustomShape3Drawable shapeDrawable = new CustomShape3Drawable(shapeColor);
					shapeDrawable.setFill(Style.FILL);
					shapeDrawable.setColor(getTintColor(shapeColor));
					surface.setBackgroundDrawable(shapeDrawable);
				}
			}
		}
	}

	/**
	 * The order matters. m_resources is set first because later steps read it. The surface
	 * callback is registered early, but surfaceCreated fires only after onCreate returns. The text
	 * views are looked up before any label is shown, and the zoom control is chosen before
	 * initCamera reads it.
	 */
	private void init(final Bundle savedInstanceState) {

		m_resources = getResources();

		m_surface = (SurfaceView) findViewById(R.id.surface);
		setSurfaceBackground(m_surface);
		SurfaceHolder holder = m_surface.getHolder();
		holder.setKeepScreenOn(true);
		holder.addCallback(this);
		// PUSH_BUFFERS is the surface type older platforms need for camera preview, and newer
		// platforms ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setSizeFromLayout();

		m_txtTopLeft = (TextView) findViewById(R.id.txtTopLeft);
		m_txtTopCenter = (TextView) findViewById(R.id.txtTopCenter);
		m_txtTopRight = (TextView) findViewById(R.id.txtTopRight);
		m_txtMidLeft = (TextView) findViewById(R.id.txtMidLeft);
		m_txtMidCenter = (TextView) findViewById(R.id.txtMidCenter);
		m_txtMidRight = (TextView) findViewById(R.id.txtMidRight);
		m_txtBottomLeft = (TextView) findViewById(R.id.txtBottomLeft);
		m_txtBottomCenter = (TextView) findViewById(R.id.txtBottomCenter);
		m_txtBottomRight = (TextView) findViewById(R.id.txtBottomRight);

		m_nodeDateFormat = getStore().getFromSetupDateFormat();
		m_nodeText = getStore().getFromSetupText();
		m_nodeGPS = getStore().getFromSetupGPS();
		m_nodeTimer = getStore().getFromSetupTimer();

		// The date shown on the preview is fixed when init runs and is not refreshed.
		if (!"".equalsIgnoreCase(m_nodeDateFormat.m_dateFormat)) {
			String displText = "";
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(
						m_nodeDateFormat.m_dateFormat, Locale.getDefault());
				String curDate = sdf.format(new Date()).toString();
				displText = curDate;
			} catch (IllegalArgumentException e) {
				displText = "";
			}
			updateTextView(m_nodeDateFormat, displText);
		}

		if (!"".equalsIgnoreCase(m_nodeText.m_text)) {
			updateTextView(m_nodeText, m_nodeText.m_text);
		}

		// Location is tracked only when GPS stamping is enabled. The listener updates the label
		// through gpsLocationReceived.
		if (m_nodeGPS.m_enabled) {
			m_locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(final Location location) {

					gpsLocationReceived(location);
				}

				@Override
				public void onProviderDisabled(final String provider) {
				}

				@Override
				public void onProviderEnabled(final String provider) {
				}

				@Override
				public void onStatusChanged(final String provider,
						final int status, final Bundle extras) {
				}
			};

			m_locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria locationCritera = new Criteria();
			locationCritera.setAccuracy(Criteria.ACCURACY_COARSE);
			locationCritera.setAltitudeRequired(false);
			locationCritera.setBearingRequired(false);
			locationCritera.setPowerRequirement(Criteria.NO_REQUIREMENT);
			// only enabled providers are considered
			String providerName = m_locationManager.getBestProvider(locationCritera, true);
			if(providerName != null && m_locationManager.isProviderEnabled(providerName)) {
				// update every 20s and 100m
				m_locationManager.requestLocationUpdates(providerName, 20000, 100, m_locationListener);
				// show the last known location until an update arrives
				if(m_locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
					Location loc = m_locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					float latitude = (float) Math.round(loc.getLatitude() * 10000) / (float) 10000.0;
					float longtitude = (float) Math.round(loc.getLongitude() * 10000) / (float) 10000.0;
					m_gpsText = m_resources.getString(R.string.gps_latitude) + String.valueOf(latitude) + " "
							+ m_resources.getString(R.string.gps_longitude) + String.valueOf(longtitude);
					updateTextView(m_nodeGPS, m_gpsText);
				} else if(m_locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
					Location loc = m_locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					float latitude = (float) Math.round(loc.getLatitude() * 10000) / (float) 10000.0;
					float longtitude = (float) Math.round(loc.getLongitude() * 10000) / (float) 10000.0;
					m_gpsText = m_resources.getString(R.string.gps_latitude) + String.valueOf(latitude) + " "
							+ m_resources.getString(R.string.gps_longitude) + String.valueOf(longtitude);
					updateTextView(m_nodeGPS, m_gpsText);
				} else {
					m_gpsText = "";
				}
			} else {
				m_gpsText = "";
				System.out.println("GPS disabled!");
				Toast.makeText(TakePicture.this, m_resources.getString(R.string.gps_disabled), Toast.LENGTH_SHORT).show();
			}
		}

		m_imgCameraTopLeft = (ImageView) findViewById(R.id.imgCameraTopLeft);
		m_imgCameraTopRight = (ImageView) findViewById(R.id.imgCameraTopRight);
		m_imgCameraBottomLeft = (ImageView) findViewById(R.id.imgCameraBottomLeft);
		m_imgCameraBottomRight = (ImageView) findViewById(R.id.imgCameraBottomRight);

		m_nodeTakePicIcon = getStore().getFromSetupTakePicIcon();
		updateTakePicIcon(m_nodeTakePicIcon);

		m_camZoomControlTopLeft = (ZoomControls) findViewById(R.id.camZoomControlTopLeft);
		m_camZoomControlTopRight = (ZoomControls) findViewById(R.id.camZoomControlTopRight);
		m_camZoomControlBottomLeft = (ZoomControls) findViewById(R.id.camZoomControlBottomLeft);
		m_camZoomControlBottomRight = (ZoomControls) findViewById(R.id.camZoomControlBottomRight);
		m_nodeZoomControl = getStore().getFromSetupZoomControl();
		updateCamZoomControl(m_nodeZoomControl);

		// to take picture with effect
		m_nodeImageEffect = getStore().getFromSetupImageEffect();

		// sticker stuff
		m_nodeSticker = getStore().getFromSetupSticker();

		// image frame stuff
		m_nodeImageFrame = getStore().getFromSetupImageFrame();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_picture);
		init(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * cleanUp runs here as well as in surfaceDestroyed. If the surface was already destroyed, the
	 * camera is null by now and only the store, location and timer steps matter.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		cleanUp();
		// A task still running then finds its dialog closed, not on a window that is gone.
		if (m_progressDialog != null) {
			m_progressDialog.dismiss();
		}
	}

	/**
	 * Back finishes the activity directly, and the surface and onDestroy callbacks do the cleanup.
	 */
	@Override
	public void onBackPressed() {

		this.finish();
	}

	/**
	 * Item id 0 is About and id 1 is Exit. onOptionsItemSelected relies on these ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		boolean res = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, m_resources.getString(R.string.about));
		menu.add(0, 1, 0, m_resources.getString(R.string.exit));
		return res;
	}

	/**
	 * About shows a dialog that must be closed with OK. Exit finishes the activity the same way
	 * Back does.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean res = super.onOptionsItemSelected(item);
		if (item.getItemId() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(this.getResources().getString(R.string.app_name));
			builder.setMessage(this.getResources().getString(
					R.string.about_msg));
			builder.setCancelable(false);
			builder.setPositiveButton(
					this.getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {
							dialog.dismiss();
						}
					});
			builder.show();

		} else if (item.getItemId() == 1) {
			this.finish();
		}
		return res;
	}
}
