/*
 * Drives an Android camera preview for live publishing. init registers the holder callback;
 * surfaceCreated then opens the camera and starts a preview that delivers frames through one
 * reused callback buffer. While publishing, each frame goes to NativeLive.PushVideoData. Once
 * mUploadTime ms have passed since the first published frame, a copy of one frame is rotated,
 * converted and written as a JPEG on a background thread, and the callback receives the path.
 * Flash, camera switching and tap-to-focus act on the shared mCamera, which is null whenever no
 * camera is open.
 */
package com.dortarix.vinnylive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CameraView{
	private Activity mActivity;
	/**
	 * The open camera, or null before surfaceCreated and after destroyCamera.
	 */
	Camera mCamera;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private CameraCallback mCameraCallback;
	private GestureUtils.Screen mScreen;
	/**
	 * Column range used by reSize, set by init and setCutSize.
	 */
	private int mStartPos;
	private int mEndPos;
	private boolean mFlashLightOn;
	private int mPreviewWidth;
	private int mPreviewHeight;
	/**
	 * 1 when the activity requested portrait, else 0; it is set only in the constructor and
	 * decides whether display orientation and the layout's aspect swap are applied.
	 */
	private int mOri;
	private byte[] mResizeData;
	private boolean mIsSupportSize;
	/**
	 * Display rotation in degrees, recomputed on every startCameraPreview and also used for the
	 * push flag and tap mapping.
	 */
	int mOrientation = 90;
	
	/**
	 * Millisecond time of the first frame after startPublish; 0 means no frame has been seen yet.
	 */
	long mFirstTs;
	String mPath;
	boolean mIsPublishing;
	/**
	 * Set once a save thread is started, not once the file is written, so at most one picture is
	 * taken per publish session.
	 */
	boolean mIsSavePicSuccess;
	/**
	 * Delay in ms after the first published frame before a picture is taken; init sets it to 5000.
	 */
	long mUploadTime; 
	int mCameraId ;
	private boolean mIsPreviewing;
	private int mWidth;
	private int mHeight;
	private boolean mIsAutoFocus;
	private boolean mIsMiddleScreen;
	/**
	 * Auto focus is on by default; init replaces it with its own argument.
	 */
	public CameraView(Activity context, SurfaceView surfaceView) {
		mActivity = context;
		mSurfaceView = surfaceView;
		mIsMiddleScreen = false;
		if(mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			mOri = 1;
		}
		else
		{
			mOri = 0;
		}
		mIsAutoFocus = true;
	} 

	/**
	 * Opens its own camera instance (the id-less open below SDK 9), looks for an exact width and
	 * height match among the supported preview sizes, and releases that instance before returning.
	 */
	private boolean isSupportSize(int width,int height)
	{
		Camera c = null;
		if(android.os.Build.VERSION.SDK_INT < 9)
		{
			c = Camera.open();
		}
		else
		{
			c = Camera.open(mCameraId);
		}
		Camera.Parameters parameters = c.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		boolean ret = false;
		for(int i=0; i<sizes.size(); i++){
			Camera.Size size = sizes.get(i);
			if(size.width == width && size.height == height)
			{
				ret = true;
				break;
			}
		}
		
		if(c!=null)
		{	
			c.release();
		}
		return ret;
	}
	public void setMiddleScreen()
	{
		mIsMiddleScreen = true;
	}
	/**
	 * Resets all publishing state, registers the surface callback and resizes the SurfaceView to
	 * cover the screen at the preview's aspect ratio. The width and height become the preview size
	 * requested in setCameraParameter and the frame size used by saveFirstPic.
	 */
	public void init(int width,int height,int bit,ViewGroup.LayoutParams layoutParam,int cameraId,boolean useAutoFocus)
	{
		mIsAutoFocus = useAutoFocus;
		mWidth = width;
		mHeight = height;
		mOrientation = 90;
		mIsPreviewing = false;
		mIsPublishing = false;
		mFlashLightOn = false;
		mCamera = null;
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(mSurfaceHolderCallback);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mPath = null;
		mCameraCallback = null;
		mFirstTs = 0;
		mIsSavePicSuccess = false;
		mUploadTime = 1000 * 5;
		mStartPos = 0;
		mEndPos = 480;
		// NV21 size: a full luma plane plus interleaved VU at a quarter of the resolution, so
		// 640x480 gives 460800 bytes.
		mResizeData = new byte[mWidth * mHeight * 3 / 2];
		mCameraId = cameraId;
		mIsSupportSize = true;
		if(mIsSupportSize)
		{
			mPreviewWidth =  mWidth;
			mPreviewHeight = mHeight;
		}
		else
		{
			mPreviewWidth =  640;
			mPreviewHeight = 480;
		}
		mScreen = GestureUtils.getScreenPix(mActivity);
		mIsMiddleScreen = true;
		if(mIsMiddleScreen)
		{
			if(mOri == 1)
			{
				// Reserves 40 pixels of the screen height before fitting.
				mScreen.heightPixels -= 40;
				int screenWidth = mScreen.widthPixels;
				int screenHeight = mScreen.heightPixels;
				int calWidth ,calHeight;
				// In portrait the preview is shown rotated, so its height is matched against the
				// screen width. Aspects are compared by cross-multiplication and the larger scale
				// wins, so the view covers the screen and overflows one side. For a 640x480
				// preview on 720x1240, 460800 < 595200, so the view is 930x1240 and xOffset is
				// -105.
				if(mPreviewWidth * screenWidth>mPreviewHeight * screenHeight)
				{
					calWidth = screenWidth;
					calHeight = (screenWidth * mPreviewWidth) / mPreviewHeight;
				}
				else
				{
					calHeight = screenHeight;
					calWidth = (screenHeight * mPreviewHeight) / mPreviewWidth;
				}
				
				// Negative offsets become negative margins that centre the overflowing view.
				int xOffset = (screenWidth - calWidth) / 2 ;
				int yOffset = (screenHeight - calHeight) / 2;
				// New params of the same layout type replace the old ones; any other type leaves
				// the view's size unchanged.
				if(layoutParam instanceof RelativeLayout.LayoutParams)
				{
					RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(calWidth, calHeight);
					parm.setMargins(xOffset, yOffset, xOffset, yOffset);
					mSurfaceView.setLayoutParams(parm);
				}
				else if(layoutParam instanceof FrameLayout.LayoutParams)
				{
					FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(calWidth, calHeight);
					parm.setMargins(xOffset, yOffset, xOffset, yOffset);
					mSurfaceView.setLayoutParams(parm);
				}
				else if(layoutParam instanceof LinearLayout.LayoutParams)
				{
					LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(calWidth, calHeight);
					parm.setMargins(xOffset, yOffset, xOffset, yOffset);
					mSurfaceView.setLayoutParams(parm);
				}
			}
			else
			{
				int screenWidth = mScreen.widthPixels;
				int screenHeight = mScreen.heightPixels;
				int calWidth ,calHeight;
				// Landscape keeps the preview unrotated. For 640x480 on 1280x720, 614400 > 460800,
				// so the view is 1280x960 with yOffset -120.
				if(mPreviewHeight * screenWidth>mPreviewWidth * screenHeight)
				{
					calWidth = screenWidth;
					calHeight = (screenWidth * mPreviewHeight) / mPreviewWidth;
				}
				else
				{
					calHeight = screenHeight;
					calWidth = (screenHeight * mPreviewWidth) / mPreviewHeight;
				}
				
				int xOffset = (screenWidth - calWidth) / 2;
				int yOffset = (screenHeight - calHeight) / 2 ;
				if(layoutParam instanceof RelativeLayout.LayoutParams)
				{
					RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(calWidth, calHeight);
					parm.setMargins(xOffset, yOffset, xOffset, yOffset);
					mSurfaceView.setLayoutParams(parm);
				}
				else if(layoutParam instanceof FrameLayout.LayoutParams)
				{
					FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(calWidth, calHeight);
					parm.setMargins(xOffset, yOffset, xOffset, yOffset);
					mSurfaceView.setLayoutParams(parm);
				}
				else if(layoutParam instanceof LinearLayout.LayoutParams)
				{
					LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(calWidth, calHeight);
					parm.setMargins(xOffset, yOffset, xOffset, yOffset);
					mSurfaceView.setLayoutParams(parm);
				}
			}
			mSurfaceView.invalidate();
		}
		else
		{
			int screenWidth = mScreen.widthPixels;
			int screenHeight = mScreen.heightPixels;
			int calWidth ,calHeight;
			if(mPreviewWidth * screenWidth>mPreviewHeight * screenHeight)
			{
				calHeight = screenHeight;
				calWidth = (screenHeight * mPreviewHeight) / mPreviewWidth;
			}
			else
			{
				calWidth = screenWidth;
				calHeight = (screenWidth * mPreviewWidth) / mPreviewHeight;
			}
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(calWidth, calHeight);			
		}
		
	}
	
	
	
	public void setUploadPictureTime(long timeSpace)
	{
		mUploadTime = timeSpace;
		
	}
	
	
	
	/**
	 * Sets the crop range
	 * 
	 * @param start
	 *            from
	 * @param end
	 *            to
	 */
	public void setCutSize(int start, int end) {
		mStartPos = start;
		mEndPos = end;
	}

	/**
	 * Crops the frame data to the columns [start, end)
	 * 
	 * @param out
	 *            target array
	 * @param data
	 *            data source
	 * @param start
	 *            from
	 * @param end
	 *            to
	 */
	private void reSize(byte[] out, byte[] data, int start, int end) {
		int len = mPreviewHeight * mPreviewWidth;
		int index = 0;
		for (int i = 0; i < mPreviewHeight; i++) {
			for (int j = start; j < end; j++) {
				out[index++] = data[i * mPreviewWidth + j];
			}
		}
		// The VU plane has half as many rows as the luma plane and the same row stride, starting
		// at offset len.
		for (int i = 0; i < mPreviewHeight / 2; i++) {
			for (int j = start; j < end; j++) {
				out[index++] = data[len + i * mPreviewWidth + j];
			}
		}
	}

	public void setPath(String path) {
		mPath = path;
	}

	/**
	 * Sets the callback
	 * 
	 * @param callback
	 */
	public void setCallback(CameraCallback callback) {
		mCameraCallback = callback;
	}

	/**
	 * Saves the first video frame as a JPEG picture
	 * 
	 * @param buffers
	 *            data
	 * @param path
	 *            path
	 */
	private void saveFirstPic(byte[] buffers, String path) {
		// Rotation swaps the dimensions, so the frame is decoded and stored as mHeight wide by
		// mWidth high. Runs on SavePictureThread, off the preview callback.
		byte[] newData = new byte[mWidth * mHeight * 3 / 2];
		int[] yuvRgb = new int[mWidth * mHeight * 2];
		yuv420sp_rotate(newData, buffers, mWidth, mHeight, mCameraId);
		decodeYUV420SPrgb565(yuvRgb, newData, mHeight, mWidth);
		Bitmap bitmaps = Bitmap.createBitmap(yuvRgb, mHeight,
				mWidth, Bitmap.Config.RGB_565);
		OutputStream os = null;
		try {
			os = new FileOutputStream(path);
			bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.flush();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts publishing the stream
	 */
	public void startPublish() {
		// Clearing mFirstTs and the save flag makes each publish session take its own picture.
		mIsPublishing = true;
		mFirstTs = 0;
		mIsSavePicSuccess = false;
	}

	/**
	 * Stops publishing the stream
	 */
	public void stopPublish() {
		mIsPublishing = false;
	}

	/**
	 * Switches between the back and front camera
	 */
	public void changeCamera() {
		// Below SDK 9 there is no camera id, so nothing happens. The current camera is released
		// before the other is opened, and the preview restarts on the existing holder.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
				mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
			} else {
				mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
				// The flag is cleared only when switching to the back camera.
				mFlashLightOn = false;
			}
			destroyCamera();
			mCamera = Camera.open(mCameraId);
			startCameraPreview(mSurfaceHolder);
		}
	}

	/**
	 * The flag flips before the camera is checked, so the returned state is the requested one even
	 * when mCamera is null or the mode is not in the supported list.
	 */
	public boolean changeFlash() {
		if (mFlashLightOn) {
			mFlashLightOn = false;
			// turn the flash off
			if (mCamera != null) {
				Camera.Parameters mParameters = mCamera.getParameters();
				List<String> flashModes = mParameters.getSupportedFlashModes();
				if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
					mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(mParameters);
				}
			}
		} else {
			mFlashLightOn = true;
			// turn the flash on
			if (mCamera != null) {
				Camera.Parameters mParameters = mCamera.getParameters();
				List<String> flashModes = mParameters.getSupportedFlashModes();
				if (flashModes != null && flashModes.contains("torch")) {
					mParameters.setFlashMode("torch");
					mCamera.setParameters(mParameters);
				}
			}
		}
		return mFlashLightOn;
	}

	/**
	 * Callback
	 */
	public interface CameraCallback {
		void onUploadPicture(String path);
	}

	/**
	 * Screen size
	 */
	class Resolution {
		public float density;
		public float width;
		public float height;

		public Resolution(float mWidth, float mHeight, float mDensity) {
			this.width = mWidth;
			this.height = mHeight;
			this.density = mDensity;
		}
	}

	private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (android.os.Build.VERSION.SDK_INT < 9) {
				mCamera = Camera.open();
			} else {
				mCamera = Camera.open(mCameraId);
			}
			startCameraPreview(holder);
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			if (holder.getSurface() == null || mCamera == null) {
				return;
			}
			// The preview is stopped before startCameraPreview re-applies parameters, since the
			// preview size is set there.
			mCamera.stopPreview();
			startCameraPreview(holder);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releases the camera; the next surfaceCreated opens it again with the current
			// mCameraId.
			destroyCamera();
		}
	};

	final void startCameraPreview(SurfaceHolder holder) {
		// Cleared first so that if setPreviewDisplay fails, destroyCamera releases the camera
		// without calling stopPreview.
		mIsPreviewing = false;
		setCameraParameter();
		// With a single buffer the camera delivers a frame only after the callback returns it
		// through addCallbackBuffer.
		mCamera.addCallbackBuffer(new byte[mPreviewWidth * mPreviewHeight * 3 / 2]);
		mCamera.setPreviewCallbackWithBuffer(mCameraPreviewCallback);
		mOrientation = CameraSetting.getDisplayOrientation(CameraSetting.getDisplayRotation(mActivity), mCameraId);
		// Display orientation is set only in portrait; landscape shows the sensor image unrotated.
		if(mOri == 1)
		{
			mCamera.setDisplayOrientation(mOrientation);
		}
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException exception) {
			// On failure the camera is released and mCamera is null, so later calls must handle
			// that.
			destroyCamera();
			return;
		}
		mCamera.startPreview();
		mIsPreviewing = true;
	}

	public void destroyCamera() {
		if (mCamera != null) {
			// The callback is detached before release so no frame arrives while the camera is
			// being torn down.
			mCamera.setPreviewCallbackWithBuffer(null);
			if (mIsPreviewing) {
				mCamera.stopPreview();
				mIsPreviewing = false;
			}
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Camera Preview Callback
	 */
	private Camera.PreviewCallback mCameraPreviewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {

                    // Despite the name this is wall-clock milliseconds; it is both the upload
                    // timer and the timestamp passed to the native push.
                    long currentNanos = System.currentTimeMillis();
	            if (mIsPublishing) {
	                if (mPath != null) {
	                        if (mFirstTs == 0) {
	                                mFirstTs = currentNanos;
	                        }
	                        // With the default 5000, the picture is taken from the first frame
	                        // that arrives more than five seconds after publishing began.
	                        if (currentNanos - mFirstTs > mUploadTime && !mIsSavePicSuccess) {
	                                // SavePictureThread copies data, because the buffer is re-queued
	                                // below and the camera overwrites it.
	                                SavePictureThread thread = new SavePictureThread(data);
	                                thread.start();
	                                mIsSavePicSuccess = true;
	                        }
	                }
	                // The flag is 1 for camera 0 and for camera 1 at 270 degrees, and 0 for camera
	                // 1 at any other orientation.
	                NativeLive.PushVideoData(data,(mOrientation == 270 && mCameraId == 1) ? 1 : ((mCameraId == 1) ? 0 : 1),currentNanos);
	            }

	            // Runs whether or not publishing is on; without it the single buffer is never
	            // returned and frames stop.
	            mCamera.addCallbackBuffer(data);
		}
	};

	class SavePictureThread extends Thread {

		private byte[] out;

		public SavePictureThread(byte[] data) {
			out = new byte[data.length];
			// The copy keeps the picture intact after the camera reuses the original buffer.
			System.arraycopy(data, 0, out, 0, data.length);
		}

		@Override
		public void run() {
			saveFirstPic(out, mPath);
			// The callback fires only if the file exists, so a failed write produces no
			// notification.
			if (mCameraCallback != null && new File(mPath).exists()) {
				mCameraCallback.onUploadPicture(mPath);
			}
		}
	}
	private void setCameraParameter() {
		// Any exception from reading or applying parameters is ignored, and startCameraPreview
		// goes on with whatever settings the camera has.
		try {
			Camera.Parameters p = this.mCamera.getParameters();
			p.setPreviewSize(mPreviewWidth, mPreviewHeight);
			if(mIsAutoFocus)
			{
				setFocusContinuousMode(p);
			}
			this.mCamera.setParameters(p);
		} catch (Exception ex) {
		}
	}
	private void setFocusContinuousMode(Camera.Parameters param) {
		// Continuous-video focus is applied only when the mode is listed as supported; otherwise
		// the current mode stays.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			// FOCUS_MODE_CONTINUOUS_VIDEO
			String focusMode = "continuous-video";
			List<String> supportedFocusModes = param.getSupportedFocusModes();
			if (CameraSetting.isSupported(focusMode, supportedFocusModes)) {
				param.setFocusMode(focusMode);
			}
		}
	}
	/**
	 * Acts only when continuous focus was turned off in init, on SDK 9 or later, and never for
	 * camera id 1. The metering area is 1.5 times the 300-unit focus area, and both get the
	 * maximum weight of 1000. The autofocus result is ignored.
	 */
	public void focusOnTouch(MotionEvent e)
	{
		if(!mIsAutoFocus)
		{
			if (android.os.Build.VERSION.SDK_INT >= 9) {
				if(mCameraId != 1)
				{
					Rect focusRect = calculateTapArea(e.getRawX(), e.getRawY(), 1f);
					Rect meteringRect = calculateTapArea(e.getRawX(), e.getRawY(), 1.5f);
					
					Camera.Parameters parms = mCamera.getParameters();
					parms.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					if(parms.getMaxNumFocusAreas()>0)
					{
						List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
						focusAreas.add(new Camera.Area(focusRect, 1000));
						parms.setFocusAreas(focusAreas);
					}
					if (parms.getMaxNumMeteringAreas() > 0) {  
			            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();  
			            meteringAreas.add(new Camera.Area(meteringRect, 1000));  
			            parms.setMeteringAreas(meteringAreas);  
			        }  
					mCamera.setParameters(parms);
					mCamera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
						}
					});
				}
			}
		}
	}
	
	// Maps a screen point to the camera's -1000..1000 area coordinates
	private Rect calculateTapArea(float x, float y, float coefficient) {  
		final float mFocusAreaSize = 300;
	    float focusAreaSize = Float.valueOf(mFocusAreaSize * coefficient);  
	    // The screen point is taken relative to the preview view and mapped through the display
	    // rotation onto -1000..1000. A tap at the view centre gives an area from -150 to 150.
	    int[] loc = new int[2];
	    mSurfaceView.getLocationOnScreen(loc);
	    Matrix matrix = new Matrix();
	    // Rotation is applied only in portrait, matching startCameraPreview, which sets display
	    // orientation only in that case.
	    matrix.postRotate(mOri == 1 ? mOrientation : 0);
	    matrix.postScale(mSurfaceView.getWidth() / 2000f, mSurfaceView.getHeight() / 2000f);
	    matrix.postTranslate(mSurfaceView.getWidth() / 2f, mSurfaceView.getHeight() / 2f);
	    Matrix inverse = new Matrix();
	    // The matrix maps camera area coordinates onto the view; its inverse takes the tap back
	    // into -1000..1000.
	    matrix.invert(inverse);
	    float[] pts = {x - loc[0], y - loc[1]};
	    inverse.mapPoints(pts);
	    int centerX = (int) pts[0];
	    int centerY = (int) pts[1];
	    int left = clamp(centerX - (int) focusAreaSize / 2, -1000, 1000);  
	    // right is measured from the already clamped left, so near an edge the area shrinks. At
	    // centerX 1000, left is 850 and right is 1000.
	    int right = clamp(left + (int) focusAreaSize, -1000, 1000);  
	    int top = clamp(centerY - (int) focusAreaSize / 2, -1000, 1000);  
	    int bottom = clamp(top + (int) focusAreaSize, -1000, 1000);  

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
	 * Reads the default display's pixel size and density into a Resolution.
	 */
	private Resolution getResolution(Activity context) {  
	    Display d = context.getWindowManager().getDefaultDisplay();  
	    DisplayMetrics displaysMetrics = new DisplayMetrics();  
	    d.getMetrics(displaysMetrics);  

	    float density = displaysMetrics.density;  
	    float width = displaysMetrics.widthPixels;  
	    float height = displaysMetrics.heightPixels;  

	    return new Resolution(width, height, density);  
	}  
	
	// Rotates an NV21 frame by 90 degrees into rotated (direction depends on the camera)
	public static void yuv420sp_rotate(byte[] rotated, byte[] data, int imageWidth, int imageHeight, int cameraId) {
		int y_index = 0;
		int y_size = imageWidth * imageHeight;
		int uv_index = imageWidth * imageHeight;

		// Camera 0 reads each source column from the bottom row up, a clockwise turn; other ids
		// read each row from its right end, a counter-clockwise turn. In a 4x2 frame on camera 0,
		// the first output row is pixel (0,1) then pixel (0,0).
		if (cameraId == 0) {
			for (int x = 0; x < imageWidth; x++) {
				for (int y = 0; y < imageHeight; y++) {
					rotated[y_index++] = data[(imageHeight - 1 - y) * imageWidth + x];
				}
			}

			// VU pairs move as units, one source column pair per output chroma row, so the two
			// bytes of a pair are never separated.
			for (int x = 0; x < imageWidth; x += 2) {
				for (int y = 0; y < imageHeight / 2; y++) {
					rotated[uv_index++] = data[y_size + (imageHeight / 2 - 1 - y) * imageWidth + x];
					rotated[uv_index++] = data[y_size + (imageHeight / 2 - 1 - y) * imageWidth + x + 1];
				}
			}

		} else {
			for (int x = 0; x < imageWidth; x++) {
				for (int y = 0; y < imageHeight; y++) {
					rotated[y_index++] = data[(y + 1) * imageWidth - x - 1];
				}
			}

			for (int x = 0; x < imageWidth; x += 2) {
				for (int y = 0; y < imageHeight / 2; y++) {
					rotated[uv_index++] = data[y_size + (y + 1) * imageWidth - x - 2];
					rotated[uv_index++] = data[y_size + (y + 1) * imageWidth - x - 1];
				}
			}

		}
	}

	/**
	 * Despite the name, this writes opaque 32-bit ARGB ints. The constants are conversion factors
	 * in fixed point with 10 fractional bits.
	 */
	public static void decodeYUV420SPrgb565(int[] rgb, byte[] yuv420sp, int width, int height) {

		final int frameSize = width * height;

		for (int j = 0, yp = 0; j < height; j++) {
			int uvp = frameSize + (j >> 1) * width;
			int u = 0;
			int v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = (0xff & yuv420sp[yp]) - 16;
				if (y < 0) {
					y = 0;
				}
				if ((i & 1) == 0) {
					// NV21 stores V before U, and each pair is shared by two neighbouring pixels,
					// so it is read only on even columns.
					v = (yuv420sp[uvp++] & 0xff) - 128;
					u = (yuv420sp[uvp++] & 0xff) - 128;
				}

				int y1192 = 1192 * y;
				int r = (y1192 + 1634 * v);
				int g = (y1192 - 833 * v - 400 * u);
				int b = (y1192 + 2066 * u);

				// Clamping to 262143, the 18-bit maximum, keeps each channel within 8 bits after
				// the 10-bit fraction is dropped.
				r = ((r < 0) ? 0 : ((r > 262143) ? 262143 : r));
				g = ((g < 0) ? 0 : ((g > 262143) ? 262143 : g));
				b = ((b < 0) ? 0 : ((b > 262143) ? 262143 : b));

				// The shifts move bits 10 to 17 of each channel into place. With Y 235 and U and V
				// 128, each channel is 261048, which gives 254 and the pixel 0xFFFEFEFE.
				rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	} 
	
}
