// Stand-in for HtmlTextView's HtmlHttpImageGetter (org.sufficientlysecure.htmltextview.HtmlHttpImageGetter).
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * An Html.ImageGetter that downloads each <img> source over HTTP(S) on a worker thread. It first
 * returns an empty drawable; when the image arrives the drawable takes it (scaled to the text
 * view's width when matchParentWidth, else at its own size, never wider than the view) and the
 * view lays its text out again. Relative sources are resolved against baseUrl.
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView container;
    private final URI baseUri;
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = textView;
        this.baseUri = baseUrl == null ? null : URI.create(baseUrl);
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable drawable = new UrlDrawable();
        if (source == null || container == null) {
            return drawable;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = download(source);
            if (bitmap == null) {
                return;
            }
            main.post(() -> {
                int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (width > 0 && (matchParentWidth || w > width)) {
                    h = Math.round(h * (width / (float) w));
                    w = width;
                }
                drawable.image = new BitmapDrawable(container.getResources(), bitmap);
                drawable.image.setBounds(0, 0, w, h);
                drawable.setBounds(0, 0, w, h);
                container.setText(container.getText());
            });
        }, "html-image").start();
        return drawable;
    }

    private Bitmap download(String source) {
        HttpURLConnection connection = null;
        try {
            URL url = baseUri != null ? baseUri.resolve(source).toURL() : new URL(source);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Draws the downloaded image once it is there. */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
