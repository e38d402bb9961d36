/*
 * Links animations into a chain: when one ends, the listener starts next on target(). Subclasses
 * override target() to pick another view of the same ConnectButton.
 */
package app.ui.widget.connect;

import android.view.View;
import android.view.animation.Animation;

import co.jalvanor.ll.widget.ConnectButton;

/**
 * When its animation ends, starts the next one on the outer ring while the button is animating.
 */
public class OuterChainListener implements Animation.AnimationListener {
    public final ConnectButton button;
    public final Animation next;

    public OuterChainListener(ConnectButton button, Animation next) {
        this.button = button;
        this.next = next;
    }

    /**
     * The hook that subclasses override; this class targets the outer view.
     */
    public View target() {
        return button.outerView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This check stops the chain: once the button's animating flag is false, an ending
        // animation starts nothing more.
        if (button.animating) {
            target().startAnimation(next);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
