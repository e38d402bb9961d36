/*
 * The main screen. It shows the connect button in VpnState's current state, registers itself as
 * VpnState's tab host while alive, and may load a banner. Each start gives the app-open ad manager
 * a chance to show an ad, and the menu opens the country picker for a result, or the about screen.
 */
package co.jalvanor.ll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import app.ads.BannerAdLoader;
import app.ads.HomeAbFeature;
import app.base.vpn.ui.ThemedActivity;
import app.vpn.VpnState;

import co.jalvanor.ll.EasyApp;
import co.jalvanor.ll.R;
import co.jalvanor.ll.widget.ConnectButton;

public class HomeActivity extends ThemedActivity implements VpnState.TabHost {
    public Handler handler = new Handler();
    public ConnectButton connectButton;
    public BannerAdLoader bannerAdLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        connectButton = findViewById(R.id.connect_button);
        // The button takes the current value before this activity registers for later updates.
        applyState(VpnState.getTabIndex());
        VpnState.tabHost = this;

        bannerAdLoader = new BannerAdLoader(this);
        // The banner loads only when this feature's shouldLoad() allows it, and that is checked
        // once per onCreate.
        bannerAdLoader.feature = new HomeAbFeature();
        if (bannerAdLoader.feature.shouldLoad()) {
            bannerAdLoader.loadBanner();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyApp.getInstance().appOpenAdManager.showAdIfAvailable();
    }

    @Override
    public void onDestroy() {
        // Cleared so that VpnState keeps no reference to a destroyed activity.
        VpnState.tabHost = null;
        super.onDestroy();
    }

    public void applyState(int state) {
        connectButton.setState(state);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.countries) {
            // Request code 1; CountryListActivity returns the chosen code in the "country" extra.
            startActivityForResult(new Intent(this, CountryListActivity.class), 1);
            return true;
        }
        if (item.getItemId() == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
