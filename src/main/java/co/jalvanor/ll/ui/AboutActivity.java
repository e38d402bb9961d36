/*
 * Shows the app's about screen with its name and version, and handles its buttons for rating,
 * terms, privacy, the Facebook page and email. Each button handler first logs an "about" analytics
 * event and then opens the target. Terms and privacy share one pattern: a URL built from the
 * shared EasyApp.baseUrl is sent in an explicit intent to TermsActivity. Every startActivity call
 * through this class drops launch exceptions, except the Facebook app launch, which calls the
 * superclass directly.
 */
package co.jalvanor.ll.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.jalvanor.ll.EasyApp;
import co.jalvanor.ll.R;

import app.base.util.device.AppInfo;
import app.base.util.rate.RateHelper;
import app.base.vpn.analytics.tracker.Analytics.EventTracker;
import app.base.vpn.ui.BaseActivity;

import extra.mail.intent.helper.MailIntents;

public class AboutActivity extends BaseActivity {

    /**
     * The action-bar up arrow closes this screen instead of navigating to a parent activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);

        String version = AppInfo.getVersionName(this);
        String app_name = getString(R.string.app_name);
        final TextView versionText = findViewById(R.id.version);
        // The about_version string is formatted with the app name and version name as its two
        // arguments.
        String s = getString(R.string.about_version, app_name, version);
        versionText.setText(s);
    }

    public void onRate(View v) {
        EventTracker.instance.logEvent("about", "go_rate", null);
        RateHelper.showRating(this);
    }

    /**
     * Opens baseUrl + "/terms.html" in TermsActivity with a title extra and the javascript flag
     * set.
     */
    public void onTerms(View v) {
        EventTracker.instance.logEvent("about", "go_terms", null);
        StringBuilder sb = new StringBuilder();
        // EasyApp.baseUrl is a shared static filled lazily from resources, so a value set
        // elsewhere takes precedence over R.string.base_url.
        if (EasyApp.baseUrl == null) {
            EasyApp.baseUrl = getString(R.string.base_url);
        }
        sb.append(EasyApp.baseUrl);
        sb.append("/terms.html");
        final String url = sb.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setClass turns the ACTION_VIEW intent into an explicit one, so the URL goes to
        // TermsActivity rather than to an external browser.
        intent.setClass(this, TermsActivity.class);
        intent.putExtra("extra.title", getString(R.string.about_terms));
        intent.putExtra("extra.javascript", true);
        startActivity(intent);
    }

    public void onPrivacy(View v) {
        EventTracker.instance.logEvent("about", "go_privacy", null);
        StringBuilder sb = new StringBuilder();
        if (EasyApp.baseUrl == null) {
            EasyApp.baseUrl = getString(R.string.base_url);
        }
        sb.append(EasyApp.baseUrl);
        sb.append("/privacy.html");
        final String url = sb.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setClass(this, TermsActivity.class);
        intent.putExtra("extra.title", getString(R.string.about_privacy));
        intent.putExtra("extra.javascript", true);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.instance.logEvent("about", "enter", null);
    }

    public void onFacebook(View v) {
        EventTracker.instance.logEvent("about", "go_fb", null);
        try {
            // getPackageInfo throws when the package is not installed, as does a failed app intent.
            // The exception is ignored, and the web URL below opens instead.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.facebook.katana", 0);
            if (packageInfo.versionCode >= 3002850) {
                Intent facebookApp = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                facebookApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The superclass method is called because this class's startActivity override
                // swallows exceptions; a failed launch must reach the catch below so the web
                // fallback runs.
                super.startActivity(facebookApp);
                return;
            }
        } catch (Exception ignored) {
        }
        // Reached only when the app page didn't open.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")));
    }

    public void onEmailUs(View v) {
        EventTracker.instance.logEvent("about", "go_email", null);
        MailIntents.composeEmail(this);
    }

    /**
     * Any failure to launch, for example when no activity handles the intent, is silently dropped,
     * so buttons that route through here do nothing instead of crashing.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Exception ignored) {

        }
    }
}
