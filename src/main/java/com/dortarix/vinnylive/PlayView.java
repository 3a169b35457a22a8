/*
 * Shows decoded video frames in a GLSurfaceView through a YUVRender using OpenGL ES 2. Callers
 * call init with the target size, then pass frames as separate Y, U and V arrays, as one packed
 * YUV array, or as a SurfaceBuffer. Each update is skipped while the renderer reports it is
 * waiting; otherwise the data goes to the renderer and one redraw is requested.
 * ASyncEventIntoRenderThread runs NativeLive.InvokeEvent on the GL thread.
 */
package com.dortarix.vinnylive;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;

public class PlayView {
	// glview
	private GLSurfaceView mGlSurfaceview;
	private YUVRender mYUVRender;
	private Rect mRect;// 区域 rt
	// 当前目标高度与宽度
	private int mHeight;
	private int mWidth;

	// 构造函数
	public PlayView(GLSurfaceView glSurfaceView) {
		mGlSurfaceview = glSurfaceView;
		mGlSurfaceview.setEGLContextClientVersion(2); // 选择OpenGL ES 版本
		mYUVRender = new YUVRender(); // 设置渲染器
		mGlSurfaceview.setRenderer(mYUVRender);
		// 渲染模式——按需渲染
		mGlSurfaceview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		mYUVRender.setMiddleScreen();
	}

	// 更新屏幕 yuvdata 用于更新纹理
	
	public void UpdateScreen(byte[] ydata, byte[] udata, byte[] vdata) {
		// 渲染器等待时不刷新
		try{
			if (!mYUVRender.IsWaitting()) {
	    		mYUVRender.setYUVData(ydata, udata, vdata);
				mGlSurfaceview.requestRender();
	    	}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
    	  
    }
	
	public void UpdateScreenAll(byte[] yuvData) {
		try{
			if (!mYUVRender.IsWaitting()) {
				mYUVRender.setYUVDataAll(yuvData);
				mGlSurfaceview.requestRender();
	    	}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
    	  
	}
	
	public void UpdateScreenAll(SurfaceBuffer surfaceBuffer) {
		try{
			if (!mYUVRender.IsWaitting()) {
				mYUVRender.setSurfaceBuffer(surfaceBuffer);
				mGlSurfaceview.requestRender();
	    	}else
	    	{
				// A frame the renderer can't take has its native codec info released here, so that
				// info isn't held.
				surfaceBuffer.ReleaseCodecInfo();
	    	}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
    	  
	}
	
	public void ASyncEventIntoRenderThread(){
		try{
			mYUVRender.awaitRenderEvent();
			mGlSurfaceview.queueEvent(new Runnable(){
				public void run() {
					NativeLive.InvokeEvent();
				}
			});
			mGlSurfaceview.requestRender();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
    
	public void init(int right, int bottom) {
		mRect = new Rect();
		mRect.top = 0;
		mRect.left = 0;
		mRect.right = right;
		mRect.bottom = bottom;
		// 设置当前宽度和高度
		mWidth = right;
		mHeight =  bottom;
		
		mYUVRender.SetupRender(mWidth, mHeight, mRect);
	}

	public void init(int width, int height, int orientation) {
		// 1 matches NativeLive.Screen_orientation_portrait. For example, init(1280, 720, 1) calls
		// init(720, 1280) and sets up a 720 wide by 1280 high area.
		if (orientation == 1) {
			// 竖屏时交换宽高
			init(height, width);
		} else {
			init(width, height);
		}
	}
}
