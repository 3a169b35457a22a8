/*
 * Reads a binary image reply and decodes it into a Bitmap. parseHttpEntity copies the byte stream
 * into memory in chunks of up to 1024 bytes, decodes the bytes with BitmapFactory and sets the
 * result code to 0, and getQrCode returns the bitmap. No JSON is read, so there is no server code
 * or message.
 */
package com.obdarex.core.process.httpentity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.util.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ServerHttpResponseUserQrCodeEntity extends ServerHttpResponseBaseEntity {

    private Bitmap qrCode;

    public ServerHttpResponseUserQrCodeEntity(int reqType) {
        super(reqType);
    }
    
    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            InputStream is = responseBody.byteStream();

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];

            // read returns -1 at end of stream, and each pass writes only the nRead bytes it
            // filled; a 2500-byte body arrives in pieces of at most 1024 bytes.
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }

            is.close();

            byte[] retArray = buffer.toByteArray();
            // BitmapFactory returns null when the bytes are not a decodable image; the code is
            // still set to 0 then, so callers must check getQrCode for null.
            qrCode = BitmapFactory.decodeByteArray(retArray, 0, retArray.length, null);
            mResultCode = 0;
        } catch (IllegalStateException e) {
            // IllegalStateException is caught here in place of the JSON exceptions the other
            // replies handle.
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.log(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public Bitmap getQrCode() {
        return qrCode;
    }
}
