/* Stand-in for the Banner 1.4 API (com.youth.banner, not served by the registry): the app
 * supplies how one image path is shown in an ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the image at path (whatever the app put in setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view one image is shown in; override for another kind of ImageView. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
