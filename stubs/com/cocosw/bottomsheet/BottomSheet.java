// Stand-in for the bottom-sheet library: a list dialog of a menu resource's items that hands the
// chosen item's id to the listener.
package com.cocosw.bottomsheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.PopupMenu;

public class BottomSheet {
    public static class Builder implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final AlertDialog.Builder dialog;
        private Menu menu;
        private DialogInterface.OnClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
            dialog = new AlertDialog.Builder(activity);
        }

        public Builder title(int res) {
            dialog.setTitle(res);
            return this;
        }

        public Builder title(CharSequence text) {
            dialog.setTitle(text);
            return this;
        }

        public Builder sheet(int menuRes) {
            PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
            popup.inflate(menuRes);
            menu = popup.getMenu();
            CharSequence[] titles = new CharSequence[menu.size()];
            // Only titles are copied into a plain dialog list; the library shows a sheet that
            // slides up from the bottom, with each item's icon beside its title.
            for (int i = 0; i < titles.length; i++) titles[i] = menu.getItem(i).getTitle();
            dialog.setItems(titles, this);
            return this;
        }

        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(DialogInterface d, int position) {
            if (listener != null) listener.onClick(d, menu.getItem(position).getItemId());
        }

        public AlertDialog show() {
            return dialog.show();
        }
    }
}
