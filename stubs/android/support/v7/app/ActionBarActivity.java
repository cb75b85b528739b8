// Stand-in for appcompat's ActionBarActivity: a FragmentActivity whose support action mode runs on
// the framework action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class ActionBarActivity extends FragmentActivity {
    public ActionMode startSupportActionMode(final ActionMode.Callback callback) {
        final ActionMode mode = new ActionMode();
        // Uses the framework action mode, whereas appcompat draws its own action-mode bar.
        mode.mode = startActionMode(new android.view.ActionMode.Callback() {
            public boolean onCreateActionMode(android.view.ActionMode m, Menu menu) {
                mode.mode = m;
                return callback.onCreateActionMode(mode, menu);
            }

            public boolean onPrepareActionMode(android.view.ActionMode m, Menu menu) {
                return callback.onPrepareActionMode(mode, menu);
            }

            public boolean onActionItemClicked(android.view.ActionMode m, MenuItem item) {
                return callback.onActionItemClicked(mode, item);
            }

            public void onDestroyActionMode(android.view.ActionMode m) {
                callback.onDestroyActionMode(mode);
            }
        });
        return mode.mode == null ? null : mode;
    }
}
