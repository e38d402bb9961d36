/*
 * Opens the app store's details page for the running app, where the user can rate it.
 */
package app.base.util.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateHelper {

    public static void showRating(Activity activity) {
        // Throws ActivityNotFoundException if no installed app handles market: links.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
