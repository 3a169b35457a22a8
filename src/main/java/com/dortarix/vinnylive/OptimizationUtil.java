/*
 * Loads a native library in its static block and exposes native watermark setup and teardown, plus
 * conversions of YV12 or NV21 data into planar or semi-planar YUV layouts. If loading throws
 * UnsatisfiedLinkError or SecurityException, the error is logged and the process exits with status
 * 1. First use of the class therefore either loads the library or ends the app.
 */
package com.dortarix.vinnylive;

public class OptimizationUtil {
	private static final String TAG = "OptimizationUtil";
    static {
        try {
            System.loadLibrary("vOzujni");
        }
        catch (UnsatisfiedLinkError e) {
            DebugUtil.e(TAG, "Can't load vOzujni library: " + e);
            System.exit(1);
        }
        catch (SecurityException e) {
            DebugUtil.e(TAG, "Encountered a security issue when loading vOzujni library: " + e);
            System.exit(1);
        }
        
        // Reached only after a successful load, since each catch branch calls System.exit.
        DebugUtil.e(TAG, "Load vOzu succeed");
    }
    
    
    public static native boolean InitWaterMarkPngFile(String filename, int l, int t, double alpha);
    public static native boolean InitWaterMark(byte[] buf, byte[] p, int l, int t, int width, int height, double alpha);
    
    public static native void UnInitWaterMark();
    
    public static native void SwapYV122YuvPlanar(byte[] inout, byte[] tmp, int width, int height);
    
    public static native void SwapYV122SemiPlanar(byte[] inout, byte[] tmp, int width, int height);
    
    public static native void SwapNV212YuvPlanar(byte[] inout, byte[] tmp, int width, int height);
    
    public static native void SwapNV212SemiPlanar(byte[] inout, byte[] tmp, int width, int height);
    
   
}
