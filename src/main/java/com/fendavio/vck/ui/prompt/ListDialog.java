/*
 * ListDialog shows a list of text rows in a window that spans the full screen width and sits at
 * the bottom edge. The rows, their separators and the height limit are built once in onCreate from
 * the list given to the constructor. Title and cancel-row settings are kept in fields and applied
 * when the views exist, so the setters work both before and after show. Tapping a row dismisses
 * the dialog and then reports the row's text and index.
 */
package com.fendavio.vck.ui.prompt;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.vck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of text rows. A tap reports the row's text and index and dismisses the dialog;
 * selectedIndex >= 0 marks that row. An empty title hides the title line, and the dialog's own
 * cancel row can be turned off when the caller adds its own.
 */
public class ListDialog extends BaseDialog {

    public interface OnItemSelectedCallback {
        void onSelected(String item, int position);
    }

    private final Activity mActivity;
    private final List<String> mItems;
    private final int mSelectedIndex;
    private String mTitle;
    /**
     * The dialog's own cancel row is shown unless turned off.
     */
    private boolean mCancelButtonEnable = true;
    private OnItemSelectedCallback mCallback;

    private TextView mTitleView;
    private View mTitleLine;
    private View mCancelView;

    /**
     * A null list becomes empty, and an index that matches no row (such as -1) marks none.
     */
    public ListDialog(Activity activity, List<String> items, int selectedIndex) {
        super(activity);
        mActivity = activity;
        mItems = items == null ? new ArrayList<String>() : items;
        mSelectedIndex = selectedIndex;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after BaseDialog.onCreate has styled the window, and before the findViewById calls
        // below, which need this layout.
        setContentView(R.layout.dialog_list);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getContext().getResources().getDisplayMetrics().widthPixels;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }

        mTitleView = (TextView) findViewById(R.id.dialog_list_title);
        mTitleLine = findViewById(R.id.dialog_list_title_line);
        mCancelView = findViewById(R.id.dialog_list_cancel);
        // cancel rather than dismiss, so an OnCancelListener, if one is set, also runs.
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        LinearLayout container = (LinearLayout) findViewById(R.id.dialog_list_items);
        int rowHeight = dp(50);
        for (int i = 0; i < mItems.size(); i++) {
            // Separators go only between rows, so n items get n - 1 lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getContext().getResources().getColor(R.color.color_gray2));
                // Keeps a hairline visible on low-density screens: at density 0.75, dp(0.5f)
                // rounds to 0 and is raised to 1.
                container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
            }
            container.addView(createRow(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }

        // Long lists scroll inside at most 60% of the screen height.
        int maxHeight = getContext().getResources().getDisplayMetrics().heightPixels * 6 / 10;
        // Separators are not counted. Example: at density 3 a row is 150 px, and on a 2000 px
        // screen the limit is 1200, so 9 rows (1350) cap the scroll area at 1200 px.
        if (mItems.size() * rowHeight > maxHeight) {
            View scroll = findViewById(R.id.dialog_list_scroll);
            ViewGroup.LayoutParams lp = scroll.getLayoutParams();
            lp.height = maxHeight;
            scroll.setLayoutParams(lp);
        }

        // Applies values set before show, when the views were still null and the apply methods
        // returned early.
        applyTitle();
        applyCancelButton();
    }

    private TextView createRow(final int position) {
        final String item = mItems.get(position);
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setSingleLine(true);
        row.setEllipsize(TextUtils.TruncateAt.END);
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setText(item);
        row.setTextColor(getContext().getResources().getColor(
                position == mSelectedIndex ? R.color.theme_color : R.color.font_black));
        // Selected state lets a state-list background, if any, mark the chosen row.
        row.setSelected(position == mSelectedIndex);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the callback can open another dialog without
                // this one still on screen.
                dismiss();
                if (mCallback != null) {
                    mCallback.onSelected(item, position);
                }
            }
        });
        return row;
    }

    /**
     * Null or empty hides the title line.
     */
    public void setTitle(String title) {
        // Stored first so the title still shows if the dialog is not created yet.
        mTitle = title;
        applyTitle();
    }

    public void setCancelButtonEnable(boolean enable) {
        mCancelButtonEnable = enable;
        applyCancelButton();
    }

    public void setOnItemSelectedCallback(OnItemSelectedCallback callback) {
        mCallback = callback;
    }

    private void applyTitle() {
        if (mTitleView == null) {
            return;
        }
        boolean show = !TextUtils.isEmpty(mTitle);
        mTitleView.setText(mTitle);
        mTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void applyCancelButton() {
        if (mCancelView != null) {
            mCancelView.setVisibility(mCancelButtonEnable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        // Showing a dialog for an activity that is finishing is skipped, so nothing attaches to a
        // window that is going away.
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }
        super.show();
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 0.5 dp at density 1.5 is 0.75 + 0.5, which becomes 1.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
