package app.base.vpn.ui;

import android.app.ActionBar;
import android.app.Activity;

public class BaseActivity extends Activity {
    public final Back f_3 = new Back();

    public Bar r() {
        return new Bar(getActionBar());
    }

    public static class Bar {
        public final ActionBar actionBar;

        public Bar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void j(boolean showHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        public void l(boolean showTitle) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
        }
    }

    public class Back {
        public void a() {
            finish();
        }
    }
}
