/*
 * Behaves exactly like InnerChainListener, starting the next animation on the inner view.
 */
package app.ui.widget.connect;

import android.view.animation.Animation;

import co.jalvanor.ll.widget.ConnectButton;

public class InnerReverseListener extends InnerChainListener {

    public InnerReverseListener(ConnectButton button, Animation next) {
        super(button, next);
    }
}
