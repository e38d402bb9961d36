/*
 * Chains animations like OuterChainListener, but starts the next animation on the button's inner
 * view instead of the outer one.
 */
package app.ui.widget.connect;

import android.view.View;
import android.view.animation.Animation;

import co.jalvanor.ll.widget.ConnectButton;

public class InnerChainListener extends OuterChainListener {

    public InnerChainListener(ConnectButton button, Animation next) {
        super(button, next);
    }

    @Override
    public View target() {
        return button.innerView;
    }
}
