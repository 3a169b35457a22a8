/*
 * Maps error codes to user messages, shows two specific server errors on the bus, and reports
 * socket timeouts to SocketClientManager.
 */
package com.obdarex.core.process.command;

import com.obdarex.core.process.ProcessBus;
import com.obdarex.core.process.event.TextNotice;
import com.obdarex.core.socket.SocketClientManager;

import java.net.SocketTimeoutException;

public class NetErrors {
	/**
	 * Code 1 and any unknown code give the no-network message; FeedPublishHelper uses 3 for upload
	 * failures.
	 */
	public static String errorMessage(int scode) {
		switch(scode) {
			case 2:
				return "收藏失败";
			case 3:
				return "上传失败";
			case 1:
			default:
				return "无网络，请检查您的网络设置";
		}
	}
	
	/**
	 * 处理特定的错误码
	 * @return if the error code is handled.
	 */
	public static boolean handleErrorCode(int errCode, String errMsg) {
		// Returning true tells HttpResponseHandler to drop the response after the notice is
		// posted.
		if (errCode == 20020 || errCode == 20033) {
			TextNotice textNotice = new TextNotice();
			textNotice.setText(errMsg);
			ProcessBus.getBus().post(textNotice);
			return true;
		}
		
		return false;
				
	}
	
	/**
	 * SocketTimeoutException
	 */
	public static void handleSocketTimeout(Exception exception) {
		if (null == exception)
			return;
		
		if (exception instanceof SocketTimeoutException) {
			SocketClientManager.getInstance().onHttpTimeout();
		}
	}

}
