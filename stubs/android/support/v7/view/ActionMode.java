// Stand-in for appcompat's ActionMode: wraps the framework action mode.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode {
    public android.view.ActionMode mode;
    private boolean finished;

    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }

    /** Ends the mode once; later calls, as from its own destroy callback, do nothing. */
    public void finish() {
        if (!finished) {
            finished = true;
            mode.finish();
        }
    }

    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
