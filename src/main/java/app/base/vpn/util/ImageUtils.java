/*
 * Sets an ImageView's image opacity, from 0 (transparent) to 255 (opaque).
 */
package app.base.vpn.util;

import android.widget.ImageView;

public class ImageUtils {

    public static void setImageAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }
}
