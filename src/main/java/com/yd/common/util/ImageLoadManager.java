/*
 * Downloads an image over HTTP, decodes it to a Bitmap and shows it on a view, as the image of an
 * ImageView or as the background of any other view. A listener set through setImageLoadListener
 * gets one onLoad or onFail call per load. Because getInstance clears the listener, call
 * getInstance first, then setImageLoadListener, then loadImage.
 */
package com.yd.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.yd.common.rest.AdHttpUtils;
import com.yd.config.exception.YdError;
import com.yd.config.http.HttpCallbackBytesListener;
import com.yd.config.utils.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ImageLoadManager {

    private static ImageLoadManager instance;
    private ImageLoadListener listener;

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        // Clears any listener left from earlier use, so a listener only applies when it is set
        // after this call.
        instance.setImageLoadListener(null);
        return instance;
    }

    /**
     * Reports code 1003 if either argument is missing; otherwise it draws the bitmap and reports
     * success.
     */
    private void showBitmap(View view, Bitmap bitmap, ImageLoadListener listener) {
        if (view == null || bitmap == null) {
            notifyFailed(listener, new YdError(1003, "Bitmap or Image is null"));
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(ImageUtil.bitmapToDrawable(bitmap));
        }
        notifyLoaded(listener);
    }

    public void loadImage(final String url, final View view) {
        // An empty url or null view returns without any callback, so the listener never hears
        // about it.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // Captures the current listener for this request and clears the field, so a later
        // loadImage call without a new listener does not notify this one.
        final ImageLoadListener listener = this.listener;
        this.listener = null;
        AdHttpUtils.getInstance().doGet(url, new HttpCallbackBytesListener() {
            @Override
            public void onError(Exception e) {
                notifyFailed(listener, new YdError(1004, "NetWork Exception:" + e.getMessage()));
            }

            @Override
            public void onSuccess(byte[] data) {
                // Failure codes: 1004 network error, 1002 no data, 1000 no stream, 1001 bytes that
                // do not decode to a bitmap, 1003 missing view or bitmap.
                if (data == null) {
                    notifyFailed(listener, new YdError(1002, "response is null"));
                    return;
                }
                WeakReference<InputStream> inputStreamWR = new WeakReference<InputStream>(new ByteArrayInputStream(data));
                InputStream inputStream = inputStreamWR.get();
                if (inputStream == null) {
                    notifyFailed(listener, new YdError(1000, "InputStream is null"));
                    return;
                }
                WeakReference<Bitmap> bitmapWR = new WeakReference<Bitmap>(BitmapFactory.decodeStream(inputStreamWR.get()));
                Bitmap bitmap = bitmapWR.get();
                if (bitmap == null) {
                    notifyFailed(listener, new YdError(1001, "Bitmap is null"));
                    return;
                }
                showBitmap(view, bitmap, listener);
            }
        });
    }


    private void notifyLoaded(ImageLoadListener listener) {
        if (listener != null) {
            listener.onLoad();
        }
    }

    private void notifyFailed(ImageLoadListener listener, YdError errorInfo) {
        if (listener != null) {
            listener.onFail(errorInfo);
        }
    }

    public ImageLoadManager setImageLoadListener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }


    public interface ImageLoadListener {

        void onLoad();

        void onFail(YdError errorInfo);

    }

}
