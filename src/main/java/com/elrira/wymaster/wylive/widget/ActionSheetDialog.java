/*
 * Builds a bottom Dialog from the sheet layout, fills its item container with rows made by
 * sheetItem, and wires each row to close the dialog before it calls that row's listener. builder()
 * creates the dialog and looks up the container, so it must run before setCancelable,
 * setCanceledOnTouchOutside, addSheetItem and show, which all use those fields. MyAlertView reuses
 * sheetItem and the same layout for its own sheet.
 */
package com.elrira.wymaster.wylive.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrira.wymaster.wylive.R;

/**
 * Bottom sheet of text items with a cancel row. Use: new ActionSheetDialog(ctx).builder()
 * .addSheetItem(...)...show(); a tap on an item closes the sheet and calls its listener with the
 * item's 1-based position.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new Dialog and container, so rows added before a second builder() call
     * stay with the old dialog.
     */
    public ActionSheetDialog builder() {
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.widget_dialog_sheet);
        // Bottom gravity, full width and wrap-content height keep the window along the lower edge
        // of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        items = (LinearLayout) dialog.findViewById(R.id.llSheetItems);
        dialog.findViewById(R.id.tvSheetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The position is fixed when the row is added: with two rows already in the container, the
        // new one reports 3.
        final int which = items.getChildCount() + 1;
        TextView item = sheetItem(context, name, Color.parseColor(color.color));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, and a null listener only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        items.addView(item);
        return this;
    }

    /** The other name of addSheetItem that the register screen uses. */
    public ActionSheetDialog addItem(String name, ItemColor color, OnItemClickListener listener) {
        // Maps by constant name, so ItemColor.White becomes SheetItemColor.White; an ItemColor
        // with no same-named SheetItemColor would make valueOf throw IllegalArgumentException.
        return addSheetItem(name, SheetItemColor.valueOf(color.name()), listener);
    }

    public void show() {
        dialog.show();
    }

    /** One 48dp row of the sheet. */
    static TextView sheetItem(Context context, String name, int textColor) {
        TextView item = new TextView(context);
        item.setText(name);
        item.setTextColor(textColor);
        // The one-argument setTextSize takes scaled pixels, so the text follows the user's font
        // scale.
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        // 48dp is converted to pixels and truncated: at density 3 the row is 144 pixels high, and
        // at 1.5 it is 72.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        return item;
    }

    public enum SheetItemColor {
        White("#FFFFFF");

        /**
         * A #RRGGBB string that addSheetItem parses with Color.parseColor.
         */
        final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public enum ItemColor {
        White
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public interface OnItemClickListener extends OnSheetItemClickListener {
    }
}
