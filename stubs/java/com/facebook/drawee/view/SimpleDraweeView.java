/*
 * Stands in for Fresco's com.facebook.drawee.view.SimpleDraweeView. Fresco is served only as AARs
 * whose image pipeline loads Android-only native libraries, which this JVM host can't load. This
 * is an ImageView whose setImageURI shows file and http(s) images; it has only the members the
 * app calls (the constructors and setImageURI).
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {

    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * file images are decoded here; http and https images are downloaded on a worker thread and
     * shown on the UI thread, unless another URI was set meanwhile (rows of a list reuse their
     * views); other URIs (content, android.resource) are shown by ImageView.
     */
    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if ("file".equals(scheme)) {
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
            return;
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            super.setImageURI(uri);
            return;
        }
        setImageDrawable(null);
        // Unlike Fresco, there is no cache, so an http image downloads again each time it is set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(uri.toString()).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    // nothing is shown, as Fresco shows nothing for a failed load
                }
                final Bitmap loaded = bitmap;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(SimpleDraweeView.this.uri)) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
