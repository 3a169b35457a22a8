/*
 * Holds one frame's SurfaceTexture, texture ID and native codec handle as it passes from decoder
 * to renderer. A handle of 0 means none is set, and ReleaseCodecInfo frees a nonzero handle
 * through native code.
 */
package com.dortarix.vinnylive;

import android.graphics.SurfaceTexture;

public class SurfaceBuffer {
	private SurfaceTexture mSurfaceTexture = null;
	private int mTextureID = -12345;
	private int mCodecinfo = 0;
	public int mFrameNumber = 0;
	public void SetSurfaceTexture(SurfaceTexture surfaceTexture)
	{
		mSurfaceTexture = surfaceTexture;
	}
	
	public SurfaceTexture GetSurfaceTexture()
	{
		return mSurfaceTexture;
	}
	
	public void SetTextureID(int textureID)
	{
		mTextureID = textureID;
	}
	
	public int GettTextureID()
	{
		return mTextureID;
	}
	
	public void SetCodecInfo(int codecinfo){
		mCodecinfo  = codecinfo;
	}
	
	public void ReleaseCodecInfo(){
		if(mCodecinfo != 0){
			NativeLive.ReleaseSurfaceTexture(mCodecinfo);
		}
	}
}
