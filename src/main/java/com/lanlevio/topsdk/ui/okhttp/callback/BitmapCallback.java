package com.lanlevio.topsdk.ui.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

/**
 * Delivers the response body decoded as a Bitmap; a body that is not an image goes to onError.
 */
public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        // decodeStream returns null for data it cannot decode; the throw sends that case to
        // onError and not to onResponse(null).
        if (bitmap == null) {
            throw new IOException("Response is not an image");
        }
        return bitmap;
    }
}
