/*
 * Parses a response that carries only a result code and a message. The result getters and setters
 * are overridden to use this class's own code and message fields instead of the base class's
 * fields.
 */
package com.obdarex.core.login;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseLoginUserDrawingEntity extends ServerHttpResponseBaseEntity {
	private int code;
	private String message;

    public ServerHttpResponseLoginUserDrawingEntity(int requestCode) {
        super(requestCode);
    }


    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String result = responseBody.string();
			// The whole raw body is written to the debug log before parsing.
			Logger.debug(TAG, result);
            JSONObject parser = new JSONObject(result);
			code = parser.optInt("c");
			message = JsonUtils.getString(parser, "m");
        } catch (JSONException e) {
            Logger.debug(TAG, "parseJson exception : " + e);
            // 1000 is the code this class sets for a local JSON, parse or read failure.
            code = 1000;
        }
		catch(ParseException e){
			Logger.debug(TAG, "parseJson exception : " + e);
			code = 1000;
		}
		catch(IOException e){
			Logger.debug(TAG, "parseJson exception : " + e);
			code = 1000;
		}
    }

	@Override
	public int getResultCode() {
		return code;
	}

	@Override
	public void setResultCode(int code) {
		this.code = code;
	}

	@Override
	public String getResultMsg() {
		return message;
	}

	@Override
	public void setResultMsg(String resultMsg) {
		this.message = resultMsg;
	}
}
