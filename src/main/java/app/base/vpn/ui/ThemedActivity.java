/*
 * BaseActivity subclass with no members of its own; HomeActivity extends it.
 */
package app.base.vpn.ui;

public class ThemedActivity extends BaseActivity {
}
