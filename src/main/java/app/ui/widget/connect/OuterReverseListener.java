/*
 * Behaves exactly like OuterChainListener, starting the next animation on the outer view.
 */
package app.ui.widget.connect;

import android.view.animation.Animation;

import co.jalvanor.ll.widget.ConnectButton;

public class OuterReverseListener extends OuterChainListener {

    public OuterReverseListener(ConnectButton button, Animation next) {
        super(button, next);
    }
}
