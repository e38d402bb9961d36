/*
 * Subclasses supply the three answers. shouldLoad defers to isEnabled, and hideOnClick is false
 * unless a subclass overrides it.
 */
package core.ads;

import app.base.ads.AdLoadState;

/**
 * One ad placement: whether it is switched on, its ad unit id and the name it is logged under.
 */
public abstract class AdPlacement implements AdLoadState {

    public abstract boolean isEnabled();

    public abstract String getAdUnitId();

    public abstract String getPlacementName();

    public boolean hideOnClick() {
        return false;
    }

    @Override
    public boolean shouldLoad() {
        return isEnabled();
    }
}
