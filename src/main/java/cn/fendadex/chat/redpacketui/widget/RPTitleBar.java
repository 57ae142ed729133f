/*
 * Builds, in code, a horizontal title bar with its children centred vertically: a padded back
 * label on the left, then a larger title text. Callers set the title text and the back label's
 * click handler.
 */
package cn.fendadex.chat.redpacketui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左边是返回区，中间是标题
 */
public class RPTitleBar extends LinearLayout {
    private final TextView mLeftLayout;
    private final TextView mTitle;

    public RPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout = new TextView(context);
        mLeftLayout.setText("返回");
        // setPadding takes raw pixels. The padding widens the label's touch area beyond its text.
        mLeftLayout.setPadding(32, 24, 32, 24);
        addView(mLeftLayout);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }
}
