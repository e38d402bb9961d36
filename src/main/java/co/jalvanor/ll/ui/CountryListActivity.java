/*
 * Lets the user browse the countries stored in a CountryHistory file, with an "all" entry first, a
 * check mark on the selected code and dimmed rows for disabled countries. The list is rebuilt by
 * loadCountries whenever the history observer fires, the show-all toggle changes, or an
 * UpdateEvent triggers a new CountryFetchTask. Refresh starts RpcService and relies on the static
 * RpcService.isRunning flag, which updateMenu also reads to show a progress view in the toolbar.
 * The history observer is attached in onResume and removed in onPause, while EventBus delivery
 * runs from onStart to onStop, so list updates arrive only while the screen is in the foreground.
 */
package co.jalvanor.ll.ui;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.jalvanor.ll.R;
import co.jalvanor.ll.core.RpcService;

import app.base.ads.AdLoadState;
import app.base.ads.banner.AdController;
import app.base.util.device.AppInfo;
import app.ads.AdConfig;
import app.ads.MbCountryFeature;
import app.base.vpn.analytics.tracker.Analytics.EventTracker;
import app.base.vpn.data.CountryHistory;
import app.base.vpn.data.PrefsHelper;
import app.base.vpn.event.UpdateEvent;
import app.vpn.VpnState;
import app.base.vpn.ui.CountryFetchTask;
import app.base.vpn.ui.ItemClickListener;
import app.base.vpn.ui.SetupRunnable;
import app.base.vpn.ui.ThemedActivity;
import app.base.vpn.util.CountryItemUtils;
import app.base.vpn.util.CountryItemUtils.CountryItem;
import app.base.vpn.util.ImageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CountryListActivity extends ThemedActivity {
    public ListView listView;
    public CountryAdapter adapter;
    public String countryCode;
    /**
     * The same file name is passed to CountryHistory.get both in onCreate and in loadCountries.
     */
    public String historyFileName = "country_chooser_model_history.xml";
    public CountryHistory history;
    public ViewGroup adContainer;
    public AdController adController;
    public TextView statusText;
    /**
     * Created with the thread that constructs the activity, so its posts run on that thread's
     * looper.
     */
    public Handler handler = new Handler();
    public MenuItem refreshItem;
    /**
     * When true, disabled countries are listed too; it is persisted under "country_show_all" and
     * reloaded in each onResume.
     */
    public boolean showAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_list);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);

        adContainer = findViewById(R.id.ad_big_container);
        statusText = findViewById(R.id.status_text);

        runOnUiThread(new SetupRunnable(this));

        history = CountryHistory.get(
                this, historyFileName);
        // The selected code is read once here, so the check mark in getView reflects the selection
        // at creation time.
        countryCode = CountryHistory.getSelectedCode(history.records);

        listView = findViewById(android.R.id.list);

        if (adapter == null) {
            adapter = new CountryAdapter(this, new ArrayList<CountryItem>());
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));

        // An automatic refresh happens only on first use: when a network is available and no
        // last-update text has been saved yet.
        if (AppInfo.isNetworkAvailable(this) && TextUtils.isEmpty(PrefsHelper.getLastUpdate(this))) {
            refresh();
        }
    }

    /**
     * Returns early until onCreateOptionsMenu has stored refreshItem, which can happen after the
     * first updateStatus call.
     */
    public final void updateMenu() {
        if (refreshItem == null) return;
        refreshItem.setVisible(true);
        // On tab index 3 the refresh item is hidden and its progress view removed.
        if (VpnState.tabIndex == 3) {
            refreshItem.setActionView(null);
            refreshItem.setVisible(false);
        }

        // While the service flag is set, the item shows the toolbar_refresh layout; the null check
        // avoids inflating it again on each call.
        if (RpcService.isRunning) {
            if (refreshItem.getActionView() == null) {
                refreshItem.setActionView(R.layout.toolbar_refresh);
            }
        } else {
            refreshItem.setActionView(null);
        }
    }

    /**
     * Releases the ad view and drops the controller's reference to this activity before
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (adController != null) {
            FrameLayout adView = adController.adView;
            if (adView != null) {
                try {
                    adView.removeAllViews();
                    adController.adView.destroy();
                    adController.adView = null;
                } catch (Exception ignored) {
                }
            }
            adController.activity = null;
            adController = null;
        }
        // onPause also removes this observer, so any exception from removing it here is ignored.
        if (history != null) {
            try {
                history.unregisterObserver(historyObserver);
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning via the up arrow reports RESULT_CANCELED, so the caller sees no
                // selection.
                setResult(RESULT_CANCELED, null);
                finish();
                return true;

            case R.id.refresh:
                refresh();
                return true;

            // Flips showAll, shows a toast naming the new state, saves it, and rebuilds the list
            // so disabled rows appear or vanish at once.
            case R.id.show_all:
                int s;
                if (showAll) {
                    showAll = false;
                    s = R.string.country_show_tag;
                } else {
                    showAll = true;
                    s = R.string.country_hide_tag;
                }
                Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                PrefsHelper.getPrefs(this).edit().putBoolean("country_show_all", showAll).apply();
                updateMenu();
                loadCountries();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatus();

        // The observer is attached here and detached in onPause, so history changes rebuild the
        // list only while the activity is resumed.
        history.registerObserver(historyObserver);
        new CountryFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        showAll = PrefsHelper.getPrefs(this).getBoolean("country_show_all", false);
        EventTracker.instance.logEvent("country_enter", null, null);
    }

    /**
     * The isRunning guard prevents a second service start while a retrieval is in progress.
     */
    public final void refresh() {
        if (!RpcService.isRunning) {
            // start retrieve service
            Intent intent = new Intent(this, RpcService.class);
            intent.putExtra("NEW_ACTION", 3);
            startService(intent);
            // The flag is set before the service runs so updateStatus can show the progress view
            // immediately.
            RpcService.isRunning = true;
            updateStatus();
            EventTracker.instance.logEvent("country_refresh", null, null);
        }
    }

    /**
     * Builds the ad controller for the COUNTRY placement inside the big ad container; loading
     * happens only if the config's shouldLoad allows it, and load errors are ignored.
     */
    public static void setupAds(CountryListActivity activity) {
        activity.adController = new AdController(activity);
        activity.adController.config = new MbCountryFeature();
        activity.adController.container = activity.adContainer;
        activity.adController.placement = AdConfig.Placement.COUNTRY;
        AdController adController = activity.adController;
        AdLoadState state = adController.config;
        if (state != null && state.shouldLoad()) {
            try {
                adController.load();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Rebuilds the adapter from the stored history; it does nothing until onCreate has created the
     * list view and adapter.
     */
    public final void loadCountries() {
        if (listView == null || adapter == null) return;

        adapter.clear();

        // A fresh history object is fetched here instead of using the field, and its lock guards
        // each read of its countries list.
        CountryHistory history = CountryHistory.get(this, historyFileName);

        final int count;
        synchronized (history.lock) {
            count = history.countries.size();
        }
        // The "all" entry is always first and always enabled, using flag index 0.
        CountryItem all = new CountryItem(getString(R.string.country_all), "",
                CountryItemUtils.getFlag(this, 0), true);
        adapter.add(all);

        for (int i = 0; i < count; i++) {
            final CountryItem item;
            synchronized (history.lock) {
                item = history.countries.get(i).item;
            }
            // With three stored countries of which one is disabled and showAll false, the list
            // gets the "all" row plus two rows, three in total.
            if (showAll || item.enabled) {
                adapter.add(item);
            }
        }
    }

    public static void refreshList(CountryListActivity activity) {
        activity.loadCountries();
    }

    public static void fetchCountries(CountryListActivity activity) {
        new CountryFetchTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * History changes may be reported off the main thread, so the rebuild is posted to the handler
     * instead of touching the adapter directly.
     */
    public final DataSetObserver historyObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCountries();
                }
            }, 0);
        }
    };

    /**
     * Detaching here pairs with the registration in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (history != null) {
            try {
                history.unregisterObserver(historyObserver);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * EventBus registration lasts from onStart to onStop, so UpdateEvents are received only while
     * the activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * After a 500 ms delay on the handler, a new country fetch starts and the status text and menu
     * are refreshed.
     */
    @Subscribe
    public void onUpdateCountryList(UpdateEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchCountries(CountryListActivity.this);
                updateStatus();
            }
        }, 500);
    }

    /**
     * Shows the saved last-update text and syncs the refresh item with the service state.
     */
    public final void updateStatus() {
        updateMenu();
        statusText.setText(PrefsHelper.getLastUpdate(this));
    }

    /**
     * The refresh item is kept so that updateMenu can later change its visibility and progress
     * view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_country, menu);
        refreshItem = menu.findItem(R.id.refresh);
        menu.findItem(R.id.show_all);
        updateMenu();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Renders CountryItem rows and reuses each row's views through a ViewHolder stored in the
     * row's tag.
     */
    public final class CountryAdapter extends ArrayAdapter<CountryItem> {
        public final LayoutInflater inflater;

        public CountryAdapter(Context context, List<CountryItem> data) {
            super(context, 0, data);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Recycled rows keep their old state, so every branch below sets both the check box and
         * the dimming explicitly.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.country_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.title = convertView.findViewById(R.id.title);
                viewHolder.icon = convertView.findViewById(R.id.country_icon);
                viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CountryItem item = getItem(position);
            viewHolder.title.setText(item.name);
            viewHolder.icon.setImageBitmap(item.flag);
            viewHolder.code = item.code;
            // Only the row whose code equals the selected countryCode shows a checked box; in all
            // other rows the box is GONE.
            if (TextUtils.equals(viewHolder.code, countryCode)) {
                viewHolder.checkBox.setChecked(true);
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setVisibility(View.GONE);
            }

            // enable item
            if (item.enabled) {
                // Enabled rows are fully opaque with white text; disabled rows use alpha 100 of
                // 255 with gray text.
                ImageUtils.setImageAlpha(viewHolder.icon, 255);
                viewHolder.title.setTextColor(Color.WHITE);
            } else {
                ImageUtils.setImageAlpha(viewHolder.icon, 100);
                viewHolder.title.setTextColor(Color.GRAY);
            }

            return convertView;
        }

        /**
         * Holds one row's views and the code of the item it last showed.
         */
        public final class ViewHolder {
            public TextView title;
            public ImageView icon;
            public CheckBox checkBox;
            public String code;
        }
    }
}
