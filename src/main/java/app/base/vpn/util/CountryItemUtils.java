/*
 * Holds the immutable row model of the country list (name, ISO code, flag bitmap and enabled flag)
 * and decodes flag bitmaps from drawable resources.
 */
package app.base.vpn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.jalvanor.ll.R;

public class CountryItemUtils {

    public static class CountryItem {
        public final String name;
        public final String code;
        public final Bitmap flag;
        /**
         * CountryFetchTask sets this to true when the provider has at least one row for this code.
         */
        public final boolean enabled;

        public CountryItem(String name, String code, Bitmap flag, boolean enabled) {
            this.name = name;
            this.code = code;
            this.flag = flag;
            this.enabled = enabled;
        }
    }

    /**
     * The flag image of the given drawable; 0 gives the "all countries" placeholder.
     */
    public static Bitmap getFlag(Context context, int drawable) {
        return BitmapFactory.decodeResource(context.getResources(), drawable == 0 ? R.drawable.flag_all : drawable);
    }
}
