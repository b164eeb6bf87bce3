package kr.co.melvaro.freemusic.Util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images by url off the main thread and keeps each one it loaded, so a url is fetched once.
 */
public class DrawableManager {
    private final Map<String, Drawable> drawableMap = new HashMap<String, Drawable>();
    private final Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Drawable fetchDrawable(String urlString) {
        synchronized (drawableMap) {
            if (drawableMap.containsKey(urlString)) {
                return drawableMap.get(urlString);
            }
        }
        Drawable drawable = null;
        try {
            InputStream is = new URL(urlString).openStream();
            drawable = Drawable.createFromStream(is, "src");
            is.close();
        } catch (Exception e) {
            // Network or decode error: nothing is kept, so a later call tries again.
        }
        if (drawable != null) {
            synchronized (drawableMap) {
                drawableMap.put(urlString, drawable);
            }
        }
        return drawable;
    }

    /**
     * The url asked for last is kept per view, so a recycled row only gets the image it shows now.
     */
    public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
        imageViews.put(imageView, urlString);
        synchronized (drawableMap) {
            if (drawableMap.containsKey(urlString)) {
                imageView.setImageDrawable(drawableMap.get(urlString));
                return;
            }
        }
        new Thread() {
            @Override
            public void run() {
                final Drawable drawable = fetchDrawable(urlString);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (drawable != null && urlString.equals(imageViews.get(imageView))) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                });
            }
        }.start();
    }
}
