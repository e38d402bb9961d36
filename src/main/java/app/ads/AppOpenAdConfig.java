/*
 * Builds the app-open placement from a JSON string and answers AdPlacement's questions with it.
 * The unit id comes from the remote key "app_open_id", and the logged name is "app_open".
 */
package app.ads;

import core.ads.AdPlacement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-open placement, switched on by the "enable" field of its JSON config.
 */
public class AppOpenAdConfig extends AdPlacement {
    public boolean enable;

    public AppOpenAdConfig(String json) {
        try {
            // A missing "enable" key gives false, and JSON that cannot be parsed leaves the field
            // at its default false.
            enable = new JSONObject(json).optBoolean("enable");
        } catch (JSONException e) {
            m.a.a.b("Bad app open ad config: %s", json);
        }
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }

    @Override
    public String getAdUnitId() {
        return AdConfig.getAdUnitId("app_open");
    }

    @Override
    public String getPlacementName() {
        return "app_open";
    }
}
