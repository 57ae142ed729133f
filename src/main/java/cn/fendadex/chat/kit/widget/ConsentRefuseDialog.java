/*
 * Generic dialog built from a layout id. onCreate sets the layout without a title, applies gravity
 * and optional full width, then walks listenedItems. A Spinner among them is kept, and its
 * selections go to the bottom-menu listener. Every other listed view gets this dialog as its click
 * listener and forwards clicks to the center-item listener. matchWidth is read only in onCreate,
 * so setMatchWidth must come before the dialog is first created. Listeners are read at event time
 * and may be set at any point.
 */
package cn.fendadex.chat.kit.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * 按布局建的对话框：给出的 id 的点击交给 OnCenterItemClickListener，布局里 Spinner 的选择交给 OnBottomMenuItemSelectedListener
 */
public class ConsentRefuseDialog extends Dialog implements View.OnClickListener {
    private final int layoutResID;
    /**
     * Each id must exist in the layout: findViewById gives null for a missing one, which fails at
     * setOnClickListener.
     */
    private final int[] listenedItems;
    private final int gravity;
    private boolean matchWidth;
    private Spinner spinner;
    private OnCenterItemClickListener onCenterItemClickListener;
    private OnBottomMenuItemSelectedListener onBottomMenuItemSelectedListener;

    public ConsentRefuseDialog(Context context, int layoutResID, int[] listenedItems, int gravity) {
        super(context);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        Window window = getWindow();
        window.setGravity(gravity);
        if (matchWidth) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        for (int id : listenedItems) {
            View view = findViewById(id);
            if (view instanceof Spinner) {
                // If several Spinners are listed, each reports to the same listener, but only the
                // last one is kept here.
                spinner = (Spinner) view;
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                        // The listener receives only the position, not the selected item.
                        if (onBottomMenuItemSelectedListener != null) {
                            onBottomMenuItemSelectedListener.onBottomMenuItemSelected(position);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                // This dialog itself is the click listener, so onClick must tell the views apart
                // by the view it is given.
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicking does not dismiss the dialog; the listener decides, usually by checking
        // view.getId().
        if (onCenterItemClickListener != null) {
            onCenterItemClickListener.OnCenterItemClick(this, view);
        }
    }

    /**
     * false blocks both the Back key and touches outside the dialog; true allows both.
     */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    public void setMatchWidth(boolean matchWidth) {
        this.matchWidth = matchWidth;
    }

    public String getEditText(int id) {
        // Throws if id is not an EditText in the layout.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    public void setSpinnerAdapter(SpinnerAdapter adapter) {
        // spinner is null until onCreate finds a listed Spinner, so this must be called after the
        // dialog has been created.
        spinner.setAdapter(adapter);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.onCenterItemClickListener = listener;
    }

    public void setOnBottomMenuItemSelectedListener(OnBottomMenuItemSelectedListener listener) {
        this.onBottomMenuItemSelectedListener = listener;
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(ConsentRefuseDialog dialog, View view);
    }

    public interface OnBottomMenuItemSelectedListener {
        void onBottomMenuItemSelected(int index);
    }
}
