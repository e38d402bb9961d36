/*
 * An animation listener tied to one ConnectButton. All three callbacks take no action, so it only
 * holds the button reference.
 */
package app.ui.widget.connect;

import android.view.animation.Animation;

import co.jalvanor.ll.widget.ConnectButton;

/**
 * Listens to the scale_out animation that plays when the button is released.
 */
public class ReleaseListener implements Animation.AnimationListener {
    public final ConnectButton button;

    public ReleaseListener(ConnectButton button) {
        // The button is passed to ConnectButton.checkNotNull before it is stored.
        ConnectButton.checkNotNull(button);
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
