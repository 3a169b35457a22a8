/*
 * Resolves an RTMP URL through an HTTP lookup before starting a native publish or watch session.
 * Each public method checks the URL, starts an NgbResolveThread and returns at once. That thread
 * sends a GET to SOURCE_URL with the scheme-less URL in headers and hands the response body to the
 * matching NativeLive call, or hands over the original URL when the status is not 200 or the
 * request throws.
 */
package com.dortarix.vinnylive;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpNgb {
    private static final String TAG = "HttpNgb";
    // NGB server
    public static final String SOURCE_URL = "http://sdk.wscdns.com";
    /**
     * Operation codes carried by NgbResolveThread into doWork, each mapped to one NativeLive call.
     */
    private static final int START_PUBLISH = 0;
    private static final int RE_PUBLISH = 1;
    private static final int START_WATCH = 2;
    private static final int RE_WATCH = 3;

    private boolean checkRtmpUrl(String url)
    {
        boolean ret = false;
        if (url != null && url.startsWith("rtmp://")) {
            String temp = url.substring("rtmp://".length());
            if (temp != null) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * An unknown type starts nothing; each native call gets 2 as its second argument.
     */
    private void doWork(String rtmp_url, int type)
    {
	if (type == START_PUBLISH) {
            NativeLive.StartPublish(rtmp_url, 2);
        } else if (type == RE_PUBLISH) {
            NativeLive.RePublish(rtmp_url, 2);
        } else if (type == START_WATCH) {
            NativeLive.StartWatch(rtmp_url, 2);
        } else if (type == RE_WATCH) {
            NativeLive.ReWatch(rtmp_url, 2);
        }
    }
    
    /**
     * true means only that the lookup thread started; the native call happens later on that
     * thread.
     */
    public boolean startPublish(String url){
        DebugUtil.d(TAG, "startPublish ngb start");
        if(checkRtmpUrl(url) == true){
            NgbResolveThread tt = new NgbResolveThread(url, START_PUBLISH);
            tt.start();
            return true;
        }
        return false;
    }
    
    public boolean rePublish(String url){
        DebugUtil.d(TAG, "rePublish ngb start");
        if (checkRtmpUrl(url) == true) {
            NgbResolveThread tt = new NgbResolveThread(url, RE_PUBLISH);
            tt.start();
        } else {
            return false;
        }
	return true;
    }

    public boolean startWatch(String url){
        DebugUtil.d(TAG, "startWatch ngb start");
        if (checkRtmpUrl(url) == true) {
            NgbResolveThread tt = new NgbResolveThread(url, START_WATCH);
            tt.start();
        } else {
            return false;
        } 
        return true;
    }
    
    public boolean reWatch(String url){
        DebugUtil.d(TAG, "reWatch ngb start");
        if (checkRtmpUrl(url) == true) {
            NgbResolveThread tt = new NgbResolveThread(url, RE_WATCH);
            tt.start();
        } else {
            return false;
        }
        return true;
    }

    // --- http utilities ---
    private HttpClient getHttpClient() {
        // Connection and read timeouts of 2000 ms each limit how long a stalled lookup delays the
        // fallback; redirects are followed.
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
        HttpConnectionParams.setSoTimeout(httpParams, 2000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpClientParams.setRedirecting(httpParams, true);
        HttpProtocolParams.setUserAgent(httpParams,
            "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6" );
        return new DefaultHttpClient(httpParams);
    }
    
    
    public void doGet(String url, HttpClient httpclient, String wsurl, String rtmpOrgUrl, int type) {
        HttpGet get = new HttpGet(url);
        HttpResponse response = null;
        try {
            // The headers carry the lookup request: the scheme-less URL plus the fixed values 1
            // and 3.
            get.setHeader("WS_URL", wsurl);
            get.setHeader("WS_RETIP_NUM", "1");
            get.setHeader("WS_URL_TYPE", "3");
            response = httpclient.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                // The whole body is passed on as the URL, unchanged.
                String str = EntityUtils.toString(entity);
                DebugUtil.i(TAG, "ngb rtmp url=" + str);
                // do work
                doWork(str, type);
            } else {
                String errRsp = "Error Response: " + response.getStatusLine().toString();
                DebugUtil.e(TAG, errRsp);
                // do work
                doWork(rtmpOrgUrl, type);
            }
        } catch (Exception e) {
            // Network and parsing failures also fall back to the original URL, so a failed lookup
            // still starts the session.
            e.printStackTrace();
            doWork(rtmpOrgUrl, type);
        }
    }
    
    class NgbResolveThread extends Thread {
        private String mRawUrl;
        private String mRtmpOrgUrl;
        private int mType;
        public NgbResolveThread(String rtmpOrgUrl, int type) {
            mRtmpOrgUrl = rtmpOrgUrl;
            mRawUrl = mRtmpOrgUrl.substring("rtmp://".length());
            mType = type;
        }
        @Override
        public void run() {
            HttpClient httpclient = getHttpClient();
            try {
                doGet(SOURCE_URL, httpclient, mRawUrl, mRtmpOrgUrl, mType);
            } finally {
                // Shuts down this thread's own client connection manager even when doGet throws.
                httpclient.getConnectionManager().shutdown();
            }
        }
    }
}
