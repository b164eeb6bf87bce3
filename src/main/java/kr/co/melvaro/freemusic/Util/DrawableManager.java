package kr.co.melvaro.freemusic.Util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images by url into views through Picasso, which fetches off the main thread, keeps what it
 * loaded, and drops an earlier request when a recycled row asks for another url.
 */
public class DrawableManager {

    public void fetchDrawableOnThread(String urlString, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(urlString).into(imageView);
    }
}
