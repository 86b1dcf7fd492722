/* Stand-in for the Banner 1.4 API (com.youth.banner, not served by the registry): a
 * FrameLayout with one ImageView per image, showing the current one, with auto play and click.
 * Own code, written from the app's calls. */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int DEFAULT_DELAY_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> imageViews = new ArrayList<>();
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = DEFAULT_DELAY_MS;
    private int current;

    /** Moves to the next image and schedules itself again. */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                show((current + 1) % imageViews.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click anywhere on the banner reports the image shown.
        setOnClickListener(v -> dispatchClick());
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The image paths, handed one by one to the loader's displayImage on start(). */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    /** Milliseconds between slides in auto play. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime > 0 ? delayTime : DEFAULT_DELAY_MS;
        return this;
    }

    /** Builds one image view per image through the loader and shows the first. */
    public Banner start() {
        if (imageLoader == null) {
            throw new IllegalStateException("setImageLoader must be called before start");
        }
        stopAutoPlay();
        removeAllViews();
        imageViews.clear();
        current = 0;
        for (Object path : images) {
            ImageView view = imageLoader.createImageView(getContext());
            view.setOnClickListener(v -> dispatchClick());
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), path, view);
            imageViews.add(view);
        }
        if (!imageViews.isEmpty()) {
            show(0);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Advances every delay ms on the main thread, wrapping around. Calling it again restarts the wait. */
    public void startAutoPlay() {
        handler.removeCallbacks(advance);
        if (imageViews.size() > 1) {
            handler.postDelayed(advance, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(advance);
    }

    private void show(int index) {
        current = index;
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private void dispatchClick() {
        if (listener != null && !imageViews.isEmpty()) {
            listener.OnBannerClick(current);
        }
    }
}
