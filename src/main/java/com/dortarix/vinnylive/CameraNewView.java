/*
 * Opens an Android camera inside this SurfaceView, sizes the parent frame to fit the preview, and
 * feeds preview frames to a live stream and to one-shot JPEG snapshots. init must run first: it
 * registers the surface callback, picks the preview size and layout, adds the view to the frame
 * and, when setHw was set, creates a VideoEncoder. surfaceCreated then opens the camera and starts
 * preview, through an OutputSurface's SurfaceTexture on API 17+ or directly on the holder below
 * that, and surfaceDestroyed tears both down. While publishing, byte-buffer frames go to the
 * VideoEncoder or NativeLive when there is no encoder surface; otherwise each frame drawn on the
 * OutputSurface triggers fireNewFrame. Flags such as mIsPublishing and mSavePicRequested are
 * shared between the public calls and the camera callbacks.
 */
package com.dortarix.vinnylive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CameraNewView extends SurfaceView implements SurfaceHolder.Callback {
	private static final boolean VERBOSE = false;
	private static final String TAG = "CameraNewView";

	/**
	 * Texture from the OutputSurface, set in surfaceCreated only on API 17+ and reused when
	 * changeCamera restarts the preview.
	 */
	private SurfaceTexture mSurfaceTexture;
	
	/**
	 * Screen size in pixels; in portrait init takes 40 off its height before fitting the preview.
	 */
	private GestureUtils.Screen mScreen;
	private FrameLayout mFrameLayout;
	Camera mCamera;
	
	private byte[] mResizeData;
	private int mStartPos, mEndPos;
	boolean mIsPublishing;
	private long mFirstTs;

	private CameraCallback mCameraCallback;

	/**
	 * Set by requestPicture and cleared by the preview callback once a save thread starts; it is
	 * only acted on while mPath is non-null.
	 */
	boolean mSavePicRequested;
	String mPath;
	private long mUploadTime;

	/**
	 * Display orientation in degrees from CameraSetting; it drives the display rotation, the
	 * mirror choice for pushed frames and the tap-to-focus mapping.
	 */
	int mOrientation = 90;
	/**
	 * 1 when the activity requested portrait, otherwise 0; it selects the layout math, the
	 * encoder's width/height order and whether the display orientation is applied.
	 */
	int mOri = 1;

	private int mWidth;
	private int mHeight;
	private int mRate;
	private int mPreviewWidth;
	private int mPreviewHeight;
	private int mFrameRate;

	/**
	 * When false, surfaceCreated returns without building a surface or opening the camera.
	 */
	private boolean mIsStartCamera = true;
	/**
	 * True selects continuous video focus in setCameraParameter; false enables tap focus in
	 * focusOnTouch.
	 */
	private boolean mIsAutoFocus;

	public int mCameraId;
	private boolean mIsSupportSize;
	private Activity mActivity;
	private boolean mIsMiddleScreen;
	/**
	 * onEvent reports ERROR_CAMERA_OPEN when opening fails; onUploadPicture runs on the save
	 * thread after the JPEG is written.
	 */
	public interface CameraCallback {
		public static final int ERROR_CAMERA_OPEN = 0;
		
		void onEvent(int errorCode, String msg);
		void onUploadPicture(String path);
	}

	private boolean mFlashLightOn;

	/**
	 * Copies the frame in its constructor because the preview callback hands the same buffer back
	 * to the camera right after starting it, and the next frame would overwrite it. run reads
	 * mPath when it runs, not when the request was made.
	 */
	class SavePictureThread extends Thread {
		private byte[] out;

		public SavePictureThread(byte[] data) {
			out = new byte[data.length];
			System.arraycopy(data, 0, out, 0, data.length);
		}

		public void run() {
			saveFirstPic(out, mPath);
			if (mCameraCallback != null) {
				mCameraCallback.onUploadPicture(mPath);
			}
		}

	}

	public CameraNewView(Context context, FrameLayout preview) {
		super(context);
		// The context must be an Activity, or this cast throws.
		mActivity = (Activity) context;
		mFrameLayout = preview;
		
		mIsMiddleScreen = false;

		int orientation = mActivity.getRequestedOrientation();
		// Only SCREEN_ORIENTATION_PORTRAIT counts as portrait; every other requested value,
		// including unspecified, takes the landscape path.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mOri = 1;
		} else {
			mOri = 0;
		}

		mIsAutoFocus = true;
	}

	public void setCameraStatus(boolean isStartCamera) {
		mIsStartCamera = isStartCamera;
	}

	/**
	 * Static, so it must be set before init for init to build a VideoEncoder.
	 */
	private static boolean mIsHw = false;

	public static void setHw(boolean isHw) {
		mIsHw = isHw;
	}

	OutputSurface mPreviewSurface = null;
	InputSurface mEncoderSurface = null;
	VideoEncoder mVideoEncoder;

	/**
	 * Opens the camera for mCameraId, looks for an exact width and height match among its preview
	 * sizes, and releases it again.
	 */
	private boolean isSupportSize(int width, int height) {
		boolean ret = false;
		Camera camera = null;

		if (Build.VERSION.SDK_INT < 9)
			camera = Camera.open();
		else
			camera = Camera.open(mCameraId);

		Camera.Parameters p = camera.getParameters();

		List<Camera.Size> listSize;
		listSize = p.getSupportedPreviewSizes();
		for (int i = 0; i < listSize.size(); i++) {
			int mPreviewWidth2 = listSize.get(i).width;
			int mPreviewHeight2 = listSize.get(i).height;

			if (mPreviewWidth2 == width && mPreviewHeight2 == height) {
				ret = true;
				break;
			}
		}
		if(camera != null)
			camera.release();
		
		return ret;

	}
	
	public void setMiddleScreen(){
		mIsMiddleScreen = true;
	}

	public void init(int width, int height, int rate, int frameRate,
			int orientation, ViewGroup.LayoutParams params, int cameraId,
			boolean isAutoFocus) {

		// Registered before addView so that the surfaceCreated that follows attachment reaches
		// this view.
		getHolder().addCallback(this);

		DebugUtil.e("vinnylive","android live sdk: 3.1.4");
		
		mIsAutoFocus = isAutoFocus;

		mWidth = width;
		mHeight = height;
		mRate = rate;
		mFrameRate = frameRate;
		mOrientation = 90;
		mIsPreviewing = false;
		mIsPublishing = false;
		mFlashLightOn = false;
		mCamera = null;
		mPath = null;
		mCameraCallback = null;
		mFirstTs = 0;
		mSavePicRequested = false;
		mUploadTime = 5000;
		mStartPos = 0;
		mEndPos = 480;

		mResizeData = new byte[mWidth * mHeight * 3 / 2];
		mCameraId = cameraId;

		mIsSupportSize = true;
		// The flag is set true just above, so the preview size is the requested width and height.
		if (mIsSupportSize) {
			mPreviewWidth = mWidth;
			mPreviewHeight = mHeight;
		} else {
			mPreviewWidth = 640;
			mPreviewHeight = 480;
		}

		mScreen = GestureUtils.getScreenPix(mActivity);
		mIsMiddleScreen = true;
		if(mIsMiddleScreen){
			// In portrait the frame's width:height is mPreviewHeight:mPreviewWidth, and it is
			// scaled to cover the screen, with negative margins cropping the overflow evenly.
			// Example: a 1080x1920 screen becomes h = 1880; a 1280x720 preview gives 1080*1280 >
			// 1880*720, so the frame is 1080x1920 with marginTop = (1880-1920)/2 = -20.
			if (mOri == 1) {
				mScreen.heightPixels -= 40;
				int w = mScreen.widthPixels, h = mScreen.heightPixels;
				int width1, heigth1;
				if (w * mPreviewWidth > h * mPreviewHeight) {
					width1 = w;
					heigth1 = w * mPreviewWidth / mPreviewHeight;
				} else {
					width1 = h * mPreviewHeight / mPreviewWidth;
					heigth1 = h;
				}
				int marginLeft = (w - width1) / 2;
				int marginTop = (h - heigth1) / 2;
				// New params of the same class as the ones passed in replace the frame's; any
				// other params class leaves the frame's layout unchanged.
				if (params instanceof RelativeLayout.LayoutParams) {
					ViewGroup.LayoutParams params2 = new RelativeLayout.LayoutParams(
							width1, heigth1);
					((RelativeLayout.LayoutParams) params2).setMargins(
							marginLeft, marginTop, marginLeft, marginTop);
					mFrameLayout.setLayoutParams(params2);
				} else if (params instanceof FrameLayout.LayoutParams) {
					ViewGroup.LayoutParams params2 = new FrameLayout.LayoutParams(
							width1, heigth1);
					((FrameLayout.LayoutParams) params2).setMargins(
							marginLeft, marginTop, marginLeft, marginTop);
					mFrameLayout.setLayoutParams(params2);
				} else if (params instanceof LinearLayout.LayoutParams) {
					ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(
							width1, heigth1);
					((LinearLayout.LayoutParams) params2).setMargins(
							marginLeft, marginTop, marginLeft, marginTop);
					mFrameLayout.setLayoutParams(params2);
				}
			} else {
				// In landscape the frame keeps mPreviewWidth:mPreviewHeight and again covers the
				// screen. Example: a 1920x1080 screen with 640x480 gives 1920*480 > 1080*640, so
				// the frame is 1920x1440 with marginTop = (1080-1440)/2 = -180.
				int w = mScreen.widthPixels;
				int h = mScreen.heightPixels;
				int width1, heigth1;

				if (w * mPreviewHeight > h * mPreviewWidth) {
					width1 = w;
					heigth1 = w * mPreviewHeight / mPreviewWidth;
				} else {
					width1 = h * mPreviewWidth / mPreviewHeight;
					heigth1 = h;
				}
				int marginLeft = (w - width1) / 2;
				int marginTop = (h - heigth1) / 2;
				if (params instanceof RelativeLayout.LayoutParams) {
					ViewGroup.LayoutParams params2 = new RelativeLayout.LayoutParams(
							width1, heigth1);
					((RelativeLayout.LayoutParams) params2).setMargins(
							marginLeft, marginTop, marginLeft, marginTop);
					mFrameLayout.setLayoutParams(params2);
				} else if (params instanceof FrameLayout.LayoutParams) {
					ViewGroup.LayoutParams params2 = new FrameLayout.LayoutParams(
							width1, heigth1);
					((FrameLayout.LayoutParams) params2).setMargins(
							marginLeft, marginTop, marginLeft, marginTop);
					mFrameLayout.setLayoutParams(params2);
				} else if (params instanceof LinearLayout.LayoutParams) {
					ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(
							width1, heigth1);
					((LinearLayout.LayoutParams) params2).setMargins(
							marginLeft, marginTop, marginLeft, marginTop);
					mFrameLayout.setLayoutParams(params2);
				}
			}
			
			mFrameLayout.invalidate();
		}else{
			int w = mScreen.widthPixels;
			int h = mScreen.heightPixels;
			int width1, heigth1;

			if (w * mPreviewWidth > h * mPreviewHeight) {
				width1 = h * mPreviewHeight / mPreviewWidth;
				heigth1 = h;
			} else {
				width1 = w;
				heigth1 = w * mPreviewWidth / mPreviewHeight;
			}
			new RelativeLayout.LayoutParams(width1, heigth1);
		}


		// Attaching the view is what later brings surfaceCreated and opens the camera.
		mFrameLayout.addView(this);

		mVideoEncoder = null;
		if (mIsHw) {
			DebugUtil.d(TAG,"use hw");
			// In portrait the encoder gets height and width swapped, matching the upright frame;
			// the rate is multiplied by 1024 here and in every startEncoder call.
			if (mOri == 1) {
				mVideoEncoder = new VideoEncoder(mPreviewHeight, mPreviewWidth,
						mRate * 1024, mFrameRate);
			} else {
				mVideoEncoder = new VideoEncoder(mPreviewWidth, mPreviewHeight,
						mRate * 1024, mFrameRate);
			}
		}
	}

	public void setUploadPictureTime(long time) {
		mUploadTime = time;
	}

	private void startCameraPreview(SurfaceTexture texture) {
		// Cleared first so that a failure below leaves destroyCamera from calling stopPreview.
		mIsPreviewing = false;

		setCameraParameter();

		// Parameters are applied before the buffers are sized; with the default NV21 format a
		// frame takes 12 bits per pixel, so 1280x720 needs 1,382,400 bytes, and 30 such buffers
		// are queued.
		int bufSize = mPreviewWidth * mPreviewHeight * 3 / 2;
		for (int i = 0; i < 30; ++i) {
			mCamera.addCallbackBuffer(new byte[bufSize]);
		}
		mCamera.setPreviewCallbackWithBuffer(mCameraPreviewCallback);

		// Assumes mPreviewSurface exists, which surfaceCreated builds on API 17+ before calling
		// this.
		mPreviewSurface.setFrameAvailableCallback(mCameraPreviewFrameCallback);

		int screenRotation = CameraSetting
				.getDisplayRotation(mActivity);
		mOrientation = CameraSetting
				.getDisplayOrientation(screenRotation, mCameraId);

		// Only portrait sets the display orientation, so in landscape the camera's own orientation
		// is shown.
		if (mOri == 1) {
			mCamera.setDisplayOrientation(mOrientation);

		}

		// On an IOException the camera is released and preview never starts, so mIsPreviewing
		// stays false.
		try {
			mCamera.setPreviewTexture(texture);
		} catch (IOException ioe) {
			destroyCamera();
			return;
		}

		mCamera.startPreview();
		mIsPreviewing = true;
	}
	
	/**
	 * Same sequence as startCameraPreview, but the camera draws straight into the holder, so only
	 * the byte-buffer callback carries frames.
	 */
	private void startCameraPreviewHolder(SurfaceHolder holder) {
		mIsPreviewing = false;

		setCameraParameter();

		int bufSize = mPreviewWidth * mPreviewHeight * 3 / 2;
		for (int i = 0; i < 30; ++i) {
			mCamera.addCallbackBuffer(new byte[bufSize]);
		}
		mCamera.setPreviewCallbackWithBuffer(mCameraPreviewCallback);

		int screenRotation = CameraSetting
				.getDisplayRotation(mActivity);
		mOrientation = CameraSetting
				.getDisplayOrientation(screenRotation, mCameraId);

		if (mOri == 1) {
			mCamera.setDisplayOrientation(mOrientation);
		}

		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException ioe) {
			destroyCamera();
			return;
		}

		mCamera.startPreview();
		mIsPreviewing = true;
	}

	/**
	 * Safe to call when no camera is open; callbacks are removed before release so none arrive for
	 * a released camera.
	 */
	public void destroyCamera() {
		if (mCamera != null) {
			if(mIsPreviewing){
				mCamera.stopPreview();
				mIsPreviewing = false;
			}
			mCamera.setPreviewCallbackWithBuffer(null);
			if(mPreviewSurface != null)
				mPreviewSurface.setFrameAvailableCallback(null);
			mCamera.release();
			mCamera = null;
		}

	}

	/**
	 * Any exception is swallowed, leaving the camera with its previous parameters. The preview
	 * rate is fixed at 25 here; mFrameRate goes only to the encoder.
	 */
	private void setCameraParameter() {
		try{
			Camera.Parameters p = mCamera.getParameters();
			DebugUtil.i("DortarixLive","set preview size=" + mPreviewWidth + "*" + mPreviewHeight);
			p.setPreviewSize(mPreviewWidth, mPreviewHeight);
			if (mIsAutoFocus)
				setFocusContinuousMode(p);
			p.setPreviewFrameRate(25);
			if (p.isVideoStabilizationSupported()) {
				p.setVideoStabilization(true);
			}
			mCamera.setParameters(p);
		}catch(Exception e){
		}
	}

	public void setCutSize(int start, int end) {
		mStartPos = start;
		mEndPos = end;
	}
//截取每行 [start, end) 范围内的 Y 和 UV 数据
	private void reSize(byte[] src, byte[] origin, int start, int end) {
		int source = 0, target = 0;

		for (int i = 0; i < mPreviewHeight; ++i) {
			for (int j = start; j < end; ++j) {
				src[target++] = origin[source + j];
			}
			source += mPreviewWidth;
		}

		int uvStart = mPreviewHeight * mPreviewWidth;
		source = 0;
		for (int i = 0; i < mPreviewHeight / 2; ++i) {
			for (int j = start; j < end; ++j) {
				src[target++] = origin[uvStart + j + source];
			}
			source += mPreviewWidth;
		}

	}

	
	public void requestPicture() {
		mSavePicRequested = true;
	}

	public void setPath(String fileName) {
		mPath = fileName;
	}

	public void setCallback(CameraCallback cameraCallback) {
		mCameraCallback = cameraCallback;
	}

	/**
	 * Assumes the frame is mWidth x mHeight, which holds because the preview size is taken from
	 * them. The rotated frame is mHeight wide and mWidth tall, decoded to ints, and written as a
	 * quality-100 JPEG.
	 */
	private void saveFirstPic(byte[] yuv_buffer, String path) {

		byte[] data1 = new byte[mWidth * mHeight * 3 / 2];
		int[] colors = new int[mWidth * mHeight * 2];

		yuv420sp_rotate(data1, yuv_buffer, mWidth, mHeight, mCameraId);
		decodeYUV420SPrgb565(colors, data1, mHeight, mWidth);

		Bitmap bitmap = Bitmap.createBitmap(colors, mHeight, mWidth,
				Bitmap.Config.RGB_565);
		OutputStream os = null;
		try {
			os = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The encoder is started before its surface is fetched; a non-null surface makes the preview
	 * callback stop pushing byte frames.
	 */
	public void startPublish() {
		if (mVideoEncoder != null) {
			mEncoderSurface = null;
			mVideoEncoder.startEncoder(mRate * 1024);
			mEncoderSurface = mVideoEncoder.getEncoderSurface();
		}

		mIsPublishing = true;
		mFirstTs = 0;
	}

	public void stopPublish() {
		if (mVideoEncoder != null) {
			mVideoEncoder.stopEncoder();
		}

		mIsPublishing = false;
	}

	/**
	 * Toggles between the back and front ids; only the switch back to the rear camera clears the
	 * flash flag. The camera is closed and reopened with the new id, and a failed open goes to the
	 * callback.
	 */
	public void changeCamera() {
		if (Build.VERSION.SDK_INT >= 9) {
			if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
				mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
			else {
				mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
				mFlashLightOn = false;
			}

			destroyCamera();
			try {
				mCamera = Camera.open(mCameraId);
			} catch (Exception e) {
				// a failed open leaves mCamera null and is reported below
			} finally {
				if (mCamera == null) {
					if (mCameraCallback != null)
						mCameraCallback
								.onEvent(
										CameraCallback.ERROR_CAMERA_OPEN,
										"Failed to open camera!");
				} else if (Build.VERSION.SDK_INT >= 17) {
					startCameraPreview(mSurfaceTexture);
				} else {
					startCameraPreviewHolder(getHolder());
				}
			}
		}

	}

	/**
	 * Flips the stored flag even with no camera open and returns the new state; torch mode keeps
	 * the light on rather than firing once.
	 */
	public boolean changeFlash() {
		if (mFlashLightOn == true) {
			mFlashLightOn = false;
			if (mCamera != null) {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(parameters);
			}
		} else {
			mFlashLightOn = true;
			if (mCamera != null) {
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
			}
		}
		return mFlashLightOn;
	}

	private void setFocusContinuousMode(Camera.Parameters parameters) {
		if (Build.VERSION.SDK_INT >= 9) {
			if (CameraSetting.isSupported(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
					parameters.getSupportedFocusModes())) {
				parameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
		}
	}

	/**
	 * Runs only with auto-focus off and not on the front camera, and assumes an open camera. Raw
	 * screen coordinates are mapped into camera areas of 300 for focus and 450 for metering, each
	 * weighted 1000, and the focus result is ignored.
	 */
	public void focusOnTouch(MotionEvent event) {
		if (!mIsAutoFocus && Build.VERSION.SDK_INT >= 9) {
			if (mCameraId != Camera.CameraInfo.CAMERA_FACING_FRONT) {
				Rect focusRect = calculateTapArea(event.getRawX(),
						event.getRawY(), 1f);
				Rect meteringRect = calculateTapArea(event.getRawX(),
						event.getRawY(), 1.5f);
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				if (parameters.getMaxNumFocusAreas() > 0) {
					List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
					focusAreas.add(new Camera.Area(focusRect, 1000));
					parameters.setFocusAreas(focusAreas);
				}

				if (parameters.getMaxNumMeteringAreas() > 0) {
					List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
					meteringAreas.add(new Camera.Area(meteringRect, 1000));
					parameters.setMeteringAreas(meteringAreas);
				}

				mCamera.setParameters(parameters);
				mCamera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
					}
				});
			}
		}
	}

	/**
	 * progress is a percentage of the maximum zoom: with maxZoom 30, 50 gives 15, and anything
	 * above 100 is clamped to 30.
	 */
	public void setZoomProgress(int progress) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		if (parameters.isZoomSupported()) {
			int maxZoom = parameters.getMaxZoom();
			int tmp = maxZoom * progress / 100;
			tmp = tmp > maxZoom ? maxZoom : tmp;

			parameters.setZoom(tmp);
			mCamera.setParameters(parameters);
		}
	}
	
	/**
	 * Returns -1 with no camera or no zoom support; the division truncates, so zoom 10 of 30 gives
	 * 33.
	 */
	public int getZoomProgress(){
		int progress = -1;
		if(mCamera != null){
			Camera.Parameters parameters = mCamera.getParameters();
			if (parameters.isZoomSupported()) {
				int maxZoom = parameters.getMaxZoom();
				int curZoom = parameters.getZoom();
				progress = curZoom * 100/maxZoom;
			}
		}
		
		return progress;
	}

	/**
	 * Maps a raw screen point into the camera area space of -1000..1000, turned back through the
	 * display rotation (set only in portrait), with a 300 box for focus and 450 for metering. The
	 * screen's centre gives 0. At an edge, the far side is clamped to 1000, so the box shrinks.
	 */
	private Rect calculateTapArea(float x, float y, float coefficient) {
		int focusAreaSize = 300;
		int area = (int) (focusAreaSize * coefficient);
		Resolution resolution = getResolution(mActivity);
		// The matrix takes camera space to the screen: rotate, scale the 2000-unit span to the
		// screen size, then move the origin to the centre; its inverse maps the tap back.
		Matrix matrix = new Matrix();
		matrix.postRotate(mOri == 1 ? mOrientation : 0);
		matrix.postScale(resolution.width / 2000f, resolution.height / 2000f);
		matrix.postTranslate(resolution.width / 2f, resolution.height / 2f);
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] pts = {x, y};
		inverse.mapPoints(pts);
		int centerX = (int) pts[0];
		int centerY = (int) pts[1];
		// Clamping left before adding the size means a tap at the near edge shifts the box rather
		// than shrinking it: at x = -1000 a 300 box becomes -1000..-700.
		int left = clamp(centerX - area / 2, -1000, 1000);
		int right = clamp(left + area, -1000, 1000);
		int top = clamp(centerY - area / 2, -1000, 1000);
		int bottom = clamp(top + area, -1000, 1000);

		return new Rect(left, top, right, bottom);
	}

	private int clamp(int x, int min, int max) {
		if (x > max)
			return max;
		if (x < min)
			return min;
		return x;
	}

	/**
	 * Both of these forward to the hardware encoder and do nothing without one.
	 */
	public void change_frame_rate(int frameRate) {
		if (mVideoEncoder != null) {
			mVideoEncoder.change_frame_rate(frameRate);
		}
	}

	public void remainVideoSizeFeedback(int remainMemSize) {
		if (mVideoEncoder != null) {
			mVideoEncoder.remainVideoSizeFeedback(remainMemSize);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		if(!mIsStartCamera){
			DebugUtil.d(TAG,"onSurfaceTextureAvailable, not start camera");
			return;
		}
		// The OutputSurface is built before the camera opens, because the preview path needs its
		// texture.
		if (Build.VERSION.SDK_INT >= 17) {
			mPreviewSurface = new OutputSurface(mWidth, mHeight, this);
			mSurfaceTexture = mPreviewSurface.getSurfaceTexture();
		}

		try {
			if (Build.VERSION.SDK_INT < 9)
				mCamera = Camera.open();
			else
				mCamera = Camera.open(mCameraId);

		} catch (Exception e) {
			// a failed open leaves mCamera null and is reported below
		} finally {
			if (mCamera == null) {
				if (mCameraCallback != null)
					mCameraCallback.onEvent(CameraCallback.ERROR_CAMERA_OPEN,
							"Failed to open camera!");
			} else {
				// The encoder is linked to the preview surface only on API 18+; if publishing was
				// already on when the surface came back, the encoder restarts and its new surface
				// is fetched.
				if (Build.VERSION.SDK_INT >= 18) {
					if (mVideoEncoder != null) {
						mVideoEncoder.setPreviewSurface(mPreviewSurface);
						if (mIsPublishing) {
							mVideoEncoder.startEncoder(mRate * 1024);
							mEncoderSurface = mVideoEncoder.getEncoderSurface();
						}
					}
				}
				if (Build.VERSION.SDK_INT >= 17)
					startCameraPreview(mSurfaceTexture);
				else
					startCameraPreviewHolder(arg0);

			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// The camera is stopped before the OutputSurface it draws into is released, and the
		// encoder surface reference is dropped with it.
		destroyCamera();

		if (mPreviewSurface != null) {
			mPreviewSurface.release();
			mPreviewSurface = null;
		}
		mEncoderSurface = null;
	}

	class Resolution {
		public float width;
		public float height;
		public float density;

		public Resolution(float width, float height, float density) {
			this.width = width;
			this.height = height;
			this.density = density;
		}
	}

	private Resolution getResolution(Activity activity) {
		Display d = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);

		return new Resolution(dm.widthPixels, dm.heightPixels, dm.density);
	}

	/**
	 * True only after startPreview succeeded; it keeps destroyCamera from calling stopPreview on a
	 * preview that never started.
	 */
	private boolean mIsPreviewing;
	private Camera.PreviewCallback mCameraPreviewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] yuv_buffer, Camera camera) {
			// Wall-clock milliseconds, used as the frame timestamp for both push paths.
			long ts = System.currentTimeMillis();
			
			// jpeg
			if (mPath != null && mSavePicRequested) {
				new SavePictureThread(yuv_buffer).start();
				mSavePicRequested = false;
			}

			if (mIsPublishing) {
				if(mEncoderSurface == null){//硬件编码直接使用了surface，在onFrameAvailable进行处理
					int mirror;
					// Mirror flag for pushed frames: at orientation 270 the front camera (id 1)
					// gets 1 and the back (id 0) gets 0; otherwise the back gets 1 and the front
					// 0.
					if (mOrientation == 270&&mCameraId == 1) {
						mirror = 1;
					} else if (mOrientation == 270&&mCameraId == 0){
						mirror = 0;
					}else {
						mirror = (mCameraId==1? 0: 1);
					}
					
					if (mVideoEncoder != null) {
						mVideoEncoder.pushVideoData(yuv_buffer, mirror, ts,mOri);
					} else {
						NativeLive.PushVideoData(yuv_buffer, mirror, ts);
					}
				}
			}
			
			
			// Each buffer must be handed back, or the 30 queued buffers run out and the camera
			// stops delivering frames.
			mCamera.addCallbackBuffer(yuv_buffer);
		}
	};

	private OutputSurface.FrameAvailableCallback mCameraPreviewFrameCallback = new OutputSurface.FrameAvailableCallback() {

		@Override
		public void onFrameAvailable() {
			mPreviewSurface.drawImage();
			mPreviewSurface.swapBuffers();

			if (mIsPublishing) {
				long ts = System.currentTimeMillis();
				if (mVideoEncoder != null) {
					mVideoEncoder.fireNewFrame(ts);
				}
			}

		}
	};

	/**
	 * Output is height wide and width tall and needs width*height*3/2 bytes. Id 0 reads each
	 * source column bottom-up, a clockwise turn: for width 4, height 2 the first row is src[4],
	 * src[0]. Any other id reads columns from the right, top-down, a counter-clockwise turn:
	 * src[3], src[7]. UV moves in byte pairs, so pairs stay intact, and height is taken as even.
	 */
	public static void yuv420sp_rotate(byte[] des, byte[] src, int width,int height, int cemeraId) {
		int wh = width * height;
		int k = 0;
		if (cemeraId == 0) {
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					des[k] = src[width * (height - 1 - j) + i];
					k++;
				}
			}
			for (int i = 0; i < width; i += 2) {
				for (int j = 0; j < height / 2; j++) {
					des[k++] = src[wh + (height / 2 - 1 - j) * width + i];
					des[k++] = src[wh + (height / 2 - 1 - j) * width + i + 1];
				}
			}
		} else {
			// y数据的翻转
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					// Row j, column width-1-i of the source.
					des[k++] = src[width * (j + 1) - i - 1];
				}
			}
			for (int i = 0; i < width; i += 2) {
				for (int j = 0; j < height / 2; j++) {
					des[k++] = src[(j+1) * width + wh - i - 2];
					des[k++] = src[(j+1) * width + wh - i - 1];
				}
			}
		}
	}

	/**
	 * Each pixel is packed as opaque ARGB with 8 bits per channel; the caller passes these ints to
	 * an RGB_565 bitmap. The math is fixed-point BT.601 scaled by 1024 (1.164 becomes 1192), so
	 * 262143 is the 18-bit ceiling of 8 integer plus 10 fraction bits.
	 */
	public static void decodeYUV420SPrgb565(int[] colors, byte[] yuv420sp,
			int width, int height) {
		final int frameSize = width * height;
		int y1192, r, g, b, y, u, v, vp = 0, up = 0;

		for (int i = 0, k = 0; i < height; i++, vp += width) {
			u = 0;
			v = 0;
			// Two luma rows share one chroma row, hence i >> 1; V is read before U, the NV21
			// order, and a new pair is read on each even column.
			up = frameSize + (i >> 1) * width;
			for (int j = 0; j < width; j++, k++) {
				y = (0xff & ((int) yuv420sp[k])) - 16;
				if (y < 0)
					y = 0;
				if ((j & 1) == 0) {
					v = (0xff & yuv420sp[up++]) - 128;
					u = (0xff & yuv420sp[up++]) - 128;
				}

				y1192 = 1192 * y;
				r = (y1192 + 1634 * v);
				g = (y1192 - 833 * v - 400 * u);
				b = (y1192 + 2066 * u);

				if (r < 0)
					r = 0;
				else if (r > 262143)
					r = 262143;
				if (g < 0)
					g = 0;
				else if (g > 262143)
					g = 262143;
				if (b < 0)
					b = 0;
				else if (b > 262143)
					b = 262143;

				// Shifts take the top 8 of the 18 bits into place: r << 6 equals r >> 10 << 16.
				// Example: Y 235 with neutral chroma gives 219*1192 = 261048, and 261048 >> 10 =
				// 254, so 0xFFFEFEFE.
				colors[vp + j] = 0xff000000 | ((r << 6) & 0xff0000)
						| ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);

			}
		}
	}
}
