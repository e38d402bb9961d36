/*
 * Opens a mail app on a message to the support_email string resource, with the app name as the
 * subject, through a mailto: SENDTO intent.
 */
package extra.mail.intent.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import co.jalvanor.ll.R;

public class MailIntents {

    public static void composeEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(intent);
    }
}
