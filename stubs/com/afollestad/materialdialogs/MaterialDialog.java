// Stand-in for the material-dialogs library (MaterialDialog, its Builder and callbacks): the members
// this app calls, built on the framework's AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Extends the framework AlertDialog, so title, message, list and buttons use its plain layout; the
 * library's MaterialDialog is a Dialog that draws its own Material layout.
 */
public class MaterialDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final Builder builder;
    private View customView;
    private ListView listView;

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) setTitle(builder.title);
        if (builder.content != null) setMessage(builder.content);
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, null);
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(customView);
                setView(scroll);
            } else {
                setView(customView);
            }
        } else if (builder.items != null) {
            listView = new ListView(builder.context);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<CharSequence>(builder.context,
                    android.R.layout.simple_list_item_single_choice, builder.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView item = (TextView) super.getView(position, convertView, parent);
                    if (MaterialDialog.this.builder.itemColor != null)
                        item.setTextColor(MaterialDialog.this.builder.itemColor);
                    return item;
                }
            });
            if (builder.selectedIndex >= 0) listView.setItemChecked(builder.selectedIndex, true);
            setView(listView);
        }
        if (builder.positiveText != null) setButton(BUTTON_POSITIVE, builder.positiveText, this);
        if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, this);
        if (builder.neutralText != null) setButton(BUTTON_NEUTRAL, builder.neutralText, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && builder.listCallback != null && listView != null) {
            int index = listView.getCheckedItemPosition();
            // Passes null for the item view and ignores the returned boolean, where the library
            // hands over the checked item's view. Here it is called only for the positive button,
            // before the button callback.
            builder.listCallback.onSelection(this, null, index,
                    index >= 0 ? builder.items[index] : null);
        }
        if (builder.callback == null) return;
        if (which == BUTTON_POSITIVE) builder.callback.onPositive(this);
        else if (which == BUTTON_NEGATIVE) builder.callback.onNegative(this);
        else builder.callback.onNeutral(this);
    }

    @Override
    public void show() {
        super.show();
        TextView message = (TextView) findViewById(android.R.id.message);
        if (message != null && builder.contentColor != null) message.setTextColor(builder.contentColor);
        if (message != null && builder.lineSpacing > 0) message.setLineSpacing(0, builder.lineSpacing);
        if (builder.backgroundColor != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
    }

    public View getCustomView() {
        return customView;
    }

    public ListView getListView() {
        return listView;
    }

    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText, neutralText;
        CharSequence[] items;
        int customViewRes, selectedIndex = -1;
        boolean wrapInScrollView;
        Integer contentColor, backgroundColor, itemColor;
        float lineSpacing;
        ButtonCallback callback;
        ListCallbackSingleChoice listCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int res) {
            return title(context.getText(res));
        }

        public Builder title(CharSequence text) {
            title = text;
            return this;
        }

        public Builder content(int res) {
            return content(context.getText(res));
        }

        public Builder content(CharSequence text) {
            content = text;
            return this;
        }

        public Builder positiveText(int res) {
            return positiveText(context.getText(res));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(int res) {
            return negativeText(context.getText(res));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder neutralText(int res) {
            neutralText = context.getText(res);
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            contentColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder itemColorRes(int colorRes) {
            itemColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder contentLineSpacing(float multiplier) {
            lineSpacing = multiplier;
            return this;
        }

        public Builder items(int arrayRes) {
            items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            listCallback = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
