/*
 * Builds a bottom sheet in two phases. builder() inflates the layout and creates a Dialog whose
 * window is pinned to the bottom-left corner at full screen width. The setters change that dialog
 * or the title view, while addSheetItem only records rows. show() then turns the recorded rows
 * into views with separators and click handlers before showing the dialog. builder() must
 * therefore run before any other call, because every setter and show() dereference the fields it
 * fills.
 */
package com.fendavio.vck.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fendavio.vck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of text rows with a separate cancel row. Call builder() first, then chain
 * setTitle / setCancelable / setCanceledOnTouchOutside / addSheetItem and show(). A tap on a row
 * calls its listener with the row's 1-based index and dismisses the sheet. With many rows the
 * list scrolls inside half of the screen height.
 */
public class ActionSheetDialog {

    /**
     * Each constant keeps a colour string that setSheetItems hands to Color.parseColor when it
     * builds the rows.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        /**
         * Returns the colour string, not the constant's name.
         */
        public String getName() {
            return color;
        }
    }

    /**
     * which counts from 1, in the order the rows were added.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * One recorded row: a null color falls back to Blue, and a null listener only dismisses the
     * sheet.
     */
    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener listener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private ScrollView sLayoutContent;
    private LinearLayout lLayoutContent;
    /**
     * Rows in add order; the list is never cleared, so each show() rebuilds the same rows plus any
     * added since.
     */
    private final List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call makes new views and a new Dialog and replaces the fields, but the recorded rows
     * survive.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        view.setMinimumWidth(screenWidth);

        sLayoutContent = (ScrollView) view.findViewById(R.id.action_sheet_scroll);
        lLayoutContent = (LinearLayout) view.findViewById(R.id.action_sheet_content);
        txtTitle = (TextView) view.findViewById(R.id.action_sheet_title);
        TextView txtCancel = (TextView) view.findViewById(R.id.action_sheet_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field when tapped, so it closes whichever dialog the latest
                // builder() created.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom-left gravity with x = y = 0 and width = screen width makes the window span
            // the bottom edge.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = screenWidth;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // The visibility set here is read in setSheetItems to decide whether the first row gets a
        // separator above it.
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param color null means blue
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // Only records the row; duplicates are kept, and each gets its own index.
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    private void setSheetItems() {
        // Cleared first so a second show() does not append the rows again.
        lLayoutContent.removeAllViews();
        int size = sheetItemList.size();
        if (size == 0) {
            return;
        }
        // Long lists scroll inside half of the screen height.
        if (size >= 7) {
            // The threshold is 7 rows; below it the scroll view keeps its layout height. For
            // example, a 1920 px tall screen gives 960 px. The cast requires the scroll view's
            // parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayoutContent.getLayoutParams();
            params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
            sLayoutContent.setLayoutParams(params);
        }
        boolean hasTitle = txtTitle.getVisibility() == View.VISIBLE;
        // Loops from 1 so that i is the 1-based index passed to the listener, while the list is
        // read at i - 1.
        for (int i = 1; i <= size; i++) {
            final int index = i;
            final SheetItem item = sheetItemList.get(i - 1);

            // A title with 3 rows gives 3 separators; without a title, 3 rows give 2, since
            // nothing precedes the first row.
            if (i > 1 || hasTitle) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.color_gray2));
                lLayoutContent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
            }

            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.view_action_sheet_item_bg);
            SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
            textView.setTextColor(Color.parseColor(color.getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the sheet closes.
                    if (item.listener != null) {
                        item.listener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        }
    }

    /**
     * Requires builder() first; the rows are built here, so rows added after show() appear only on
     * the next show().
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }
}
