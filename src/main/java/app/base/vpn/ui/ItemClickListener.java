/*
 * Handles a tap in the country list. The row's code goes into the shared history, then back to the
 * caller as the "country" extra with RESULT_OK, and the screen closes.
 */
package app.base.vpn.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.base.vpn.data.CountryHistory;
import app.base.vpn.util.CountryItemUtils.CountryItem;

import co.jalvanor.ll.ui.CountryListActivity;

/**
 * Records the picked country and returns its code to the caller.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final CountryListActivity activity;

    public ItemClickListener(CountryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryItem item = (CountryItem) parent.getItemAtPosition(position);
        // add() writes the file before returning, so the pick is already saved when the screen
        // finishes.
        CountryHistory.get(activity, activity.historyFileName).add(item.code);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("country", item.code));
        activity.finish();
    }
}
