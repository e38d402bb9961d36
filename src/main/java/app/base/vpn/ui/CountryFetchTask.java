/*
 * Builds the country picker's list off the main thread. It reads the country column of every
 * provider row, then makes one entry per ISO country with its display name, one shared flag image,
 * and enabled set when some row has that code. The list is swapped into the shared CountryHistory
 * under its lock and observers are notified. onPostExecute then asks the activity, on the main
 * thread, to refresh.
 */
package app.base.vpn.ui;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.base.vpn.data.CountryHistory;
import app.base.vpn.util.CountryItemUtils;
import app.base.vpn.util.CountryItemUtils.CountryItem;

import co.jalvanor.ll.R;
import co.jalvanor.ll.model.LlProvider;
import co.jalvanor.ll.ui.CountryListActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists every country, enabled where the "server" table has a row for it, into the history.
 */
public class CountryFetchTask extends AsyncTask<Void, Void, Void> {
    public final CountryListActivity activity;

    public CountryFetchTask(CountryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        // A set, so that many rows of one country count once and each lookup below is a
        // constant-time test.
        Set<String> codes = new HashSet<>();
        try (Cursor cursor = activity.getContentResolver().query(LlProvider.CONTENT_URI,
                new String[]{"country"}, null, null, null)) {
            while (cursor.moveToNext()) {
                codes.add(cursor.getString(0));
            }
        }
        // Decoded once; every entry shares this one bitmap.
        Bitmap flag = CountryItemUtils.getFlag(activity, R.drawable.flag_country);
        List<CountryHistory.Entry> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry();
            countries.add(new CountryHistory.Entry(new CountryItem(name, code, flag, codes.contains(code))));
        }
        CountryHistory history = CountryHistory.get(activity, activity.historyFileName);
        // Clearing and refilling happen together under the lock, so a reader holding the lock
        // never sees a half-filled list.
        synchronized (history.lock) {
            history.countries.clear();
            history.countries.addAll(countries);
        }
        history.notifyChanged();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        CountryListActivity.refreshList(activity);
    }
}
