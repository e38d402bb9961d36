// Stand-in for the Android part of greenrobot EventBus (its AAR is not on the class path), so that
// subscribers can register on Android; events are delivered on the posting thread.
package org.greenrobot.eventbus.android;

import org.greenrobot.eventbus.Logger;

public class AndroidComponentsImpl extends AndroidComponents {
    public AndroidComponentsImpl() {
        super(new Logger.JavaLogger("EventBus"), null);
    }
}
