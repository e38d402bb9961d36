/*
 * Plain Activity subclass with no members of its own; other screens extend it.
 */
package app.base.vpn.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
