/*
 * Catches uncaught exceptions for the whole process, turns each one into a JSON crash report,
 * hands it to a ReportSender and then ends the process. SessionTracker calls configure on the
 * single shared instance and then installs it as the default handler. configure must come first,
 * because handleException calls the stored reporter directly and reads the user id, app version
 * and device id. A null throwable is the only case that falls through to the previously installed
 * handler.
 */
package com.obdarex.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.util.DeviceInfo;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
	private static CrashHandler instance = null;
	/**
	 * The default handler that was in place before this one was installed; it is used only when
	 * handleException returns false.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private ReportSender reporter;
	private JSONObject baseInfo;
	private String userId;
	private String appVersion;
	private String deviceId;

	private CrashHandler()
	{
	}
	public static synchronized CrashHandler getInstance()
	{
		if (instance != null) {
			return instance;
	    }
	    instance = new CrashHandler();
	    return instance;
	}

	/**
	 * Stores the given references; a caller that later reassigns its own fields does not change
	 * what later reports contain.
	 */
	public void configure(Context context,ReportSender reporter,Thread.UncaughtExceptionHandler defaultHandler, JSONObject baseInfo,String userId, String appVersion, String deviceId){
		this.context=context;
		this.reporter=reporter;
		this.defaultHandler=defaultHandler;		
		this.baseInfo=baseInfo;
		this.userId= userId;
		this.appVersion = appVersion;
		this.deviceId = deviceId;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e){
		// handleException returns false only for a null throwable, so any non-null one ends the
		// process here; with no previous handler, a null one also ends it.
		if (handleException(e) || defaultHandler == null) {
			try {
	          Thread.sleep(2000L);
	        } catch (InterruptedException ex) {
	          Log.e("AnalyticsSdkApi", "Exception in CrashHandler.uncaughtException. ", ex);
	        }

	        Process.killProcess(Process.myPid());
	        System.exit(1);
		}else{
			defaultHandler.uncaughtException(t,e);
		}
	}
	
	boolean handleException(final Throwable exception) {
    	boolean result = true;
    	String exMessage = null;
    	String exGenerator = null;
		
		if (exception == null) {
			return false;
		}else{
			exception.printStackTrace();
			String stackTrace = getStackTraceString(exception);
			// first entry is the exception line, second the topmost frame
			String[] traceParts = stackTrace.split("\n\t");
			exMessage = traceParts[0];
			if (exMessage != null)
				exMessage = exMessage.trim();
			exGenerator = traceParts.length > 1 ? traceParts[1] : null;
			if (exGenerator != null)
				exGenerator = exGenerator.trim();
			
			try{
				JSONObject exJson = DeviceInfo.buildInfoJson();
		        exJson.put("type","catchex");
		        exJson.put("uId", this.userId == null ? "Unknown" : this.userId);
		        exJson.put("deviceId", this.deviceId);
		        exJson.put("appVersion", this.appVersion == null ? "Unknown" : this.appVersion);
		        exJson.put("timestamp", System.currentTimeMillis());
		        exJson.put("activity", getTopActivityName());
		        exJson.put("vendor", Build.BRAND == null ? "Unknown" : Build.BRAND.toUpperCase());
		        exJson.put("locale", Locale.getDefault().toString());
		        exJson.put("model", Build.MODEL == null ? "Unknown" : Build.MODEL);
		        String carrierName = DeviceInfo.getCarrierName();
		        exJson.put("carrier", carrierName == null ? "Unknown" : carrierName);
		        exJson.put("version", Build.VERSION.RELEASE == null ? "Unknown" : Build.VERSION.RELEASE);
		        exJson.put("platform",1);
		        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics();
		        exJson.put("screen_h", metrics.heightPixels);
		        exJson.put("screen_w", metrics.widthPixels);
		        // Diagonal in inches from pixels over density: 1080 px / 480 dpi = 2.25 in and
		        // 1920 px / 480 dpi = 4 in give sqrt(2.25² + 4²) ≈ 4.59.
		        exJson.put("screen", Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2.0D) + Math.pow(metrics.heightPixels / metrics.ydpi, 2.0D)));

				if(exMessage!=null)
					exJson.put("rootCause", exMessage);
				else
					exJson.put("rootCause", "N/A");
				
				if(exGenerator!=null)
					exJson.put("exGenerator", exGenerator);
				else
					exJson.put("exGenerator","N/A");
				
                exJson.put("stacktrace", stackTrace);
                
                // The report is queued and a send is requested straight away, since the process is
                // killed shortly after.
                reporter.add(exJson);
                reporter.send();
			}catch (JSONException e) {
            	Log.e("AnalyticsSdkApi", "Exception in CrashHandler.queueException. ", e);
        	}
			
			try
			{
				// The five-second wait gives the send started above time to run before the kill.
				Thread.sleep(5000L);
			} catch (InterruptedException e) {
				Log.e("AnalyticsSdkApi", "Exception in CrashHandler.handleException. ", e);
			}

			Process.killProcess(Process.myPid());
		}
		
		return result;
	}


	/**
	 * Writes the top exception's trace, then appends a separate full trace for each cause in its
	 * getCause chain until getCause returns null.
	 */
	private String getStackTraceString(Throwable exception) {
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    exception.printStackTrace(pw);
	    Throwable throwable = exception.getCause();
	    for (; throwable != null; throwable = throwable.getCause()) {
	      throwable.printStackTrace(pw);
	    }
	    pw.close();
	    return sw.toString();
	}
	
	/**
	 * Returns the short class name of the most recent task's top activity, or "" when no context
	 * is set, GET_TASKS is not granted or no task comes back.
	 */
	private String getTopActivityName() {
          if (context == null) {
            return "";
          }

          String activity = "";
          ActivityManager mActivityManager = (ActivityManager)context.getSystemService("activity");
          if (hasPermission("android.permission.GET_TASKS"))
          {
            List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
              ActivityManager.RunningTaskInfo runningInfo = tasks.get(0);
                  activity = runningInfo.topActivity.getShortClassName();
            }
          }
	  else {
            Log.e("lost permission", "android.permission.GET_TASKS");
          }
          return activity;
        }
        private boolean hasPermission(String perm) {
          return context.getPackageManager().checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }

}
