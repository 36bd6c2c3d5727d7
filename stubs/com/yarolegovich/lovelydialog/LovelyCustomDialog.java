/*
 * Stand-in for the LovelyDialog library's custom dialog, which no registry serves: a Dialog with
 * a coloured top that shows the icon and the title, above the inflated custom layout.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyCustomDialog {
    private final Dialog dialog;
    private final LinearLayout root;
    private final TextView top;

    public LovelyCustomDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        top = new TextView(context);
        top.setId(android.R.id.title);
        top.setPadding(padding, padding, padding, padding);
        top.setTextColor(Color.WHITE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(top);
        dialog.setContentView(root);
    }

    public LovelyCustomDialog setView(int layoutRes) {
        View.inflate(dialog.getContext(), layoutRes, root);
        return this;
    }

    public LovelyCustomDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(dialog.getContext().getResources().getColor(colorRes));
        return this;
    }

    public LovelyCustomDialog setTitle(CharSequence title) {
        top.setText(title);
        return this;
    }

    public LovelyCustomDialog setIcon(int drawableRes) {
        // The icon is drawn as a left compound drawable beside the title text in the same
        // TextView, unlike the library, which shows it in a separate ImageView in the coloured
        // top.
        top.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        return this;
    }

    public LovelyCustomDialog setListener(int viewId, View.OnClickListener listener) {
        root.findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public LovelyCustomDialog show() {
        dialog.show();
        return this;
    }
}
