/*
 * Binds the recharge screen's title bar, amount field, next button and seven preset amount buttons
 * into the activity's fields. Each view is looked up by resource id and cast to the field's type.
 * The next button and all seven preset buttons also get a debouncing click listener that forwards
 * to the activity's shared onViewClicked handler. unbind clears the same ten fields.
 */
package cn.fendadex.chat.redpacketui.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fendadex.chat.R;

/**
 * RpRechargeActivity$$ViewBinder
 */
public class RpRechargeActivity$$ViewBinder<T extends RpRechargeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The description string passed with each lookup is what ButterKnife puts in its error when a
     * required view is missing from the layout, so a layout without any of these ids fails here
     * rather than later with a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder,
                     final T target, Object source) {
        target.titleBar = finder.castView(finder.findRequiredView(
                source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.et_money = finder.castView(finder.findRequiredView(
                source, R.id.et_money, "field 'et_money'"), R.id.et_money, "field 'et_money'");
        // Each clickable view is looked up once and then used both for the field and for the
        // listener, so the cast and the click wiring always refer to the same view.
        View view = finder.findRequiredView(
                source, R.id.bt_lq_next, "field 'bt_lq_next' and method 'onViewClicked'");
        target.bt_lq_next = finder.castView(view, R.id.bt_lq_next,
                "field 'bt_lq_next'");
        // The listener captures the final target rather than the view, and passes the clicked view
        // on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The same local variable is reused for each clickable view; each listener gets its view
        // from the click argument, so reassigning the variable does not change earlier listeners.
        view = finder.findRequiredView(
                source, R.id.tx_yuan10, "field 'tx_yuan10' and method 'onViewClicked'");
        target.tx_yuan10 = finder.castView(view, R.id.tx_yuan10,
                "field 'tx_yuan10'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(
                source, R.id.tx_yuan30, "field 'tx_yuan30' and method 'onViewClicked'");
        target.tx_yuan30 = finder.castView(view, R.id.tx_yuan30,
                "field 'tx_yuan30'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(
                source, R.id.tx_yuan50, "field 'tx_yuan50' and method 'onViewClicked'");
        target.tx_yuan50 = finder.castView(view, R.id.tx_yuan50,
                "field 'tx_yuan50'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(
                source, R.id.tx_yuan100, "field 'tx_yuan100' and method 'onViewClicked'");
        target.tx_yuan100 = finder.castView(view, R.id.tx_yuan100,
                "field 'tx_yuan100'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(
                source, R.id.tx_yuan200, "field 'tx_yuan200' and method 'onViewClicked'");
        target.tx_yuan200 = finder.castView(view, R.id.tx_yuan200,
                "field 'tx_yuan200'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(
                source, R.id.tx_yuan500, "field 'tx_yuan500' and method 'onViewClicked'");
        target.tx_yuan500 = finder.castView(view, R.id.tx_yuan500,
                "field 'tx_yuan500'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(
                source, R.id.tx_yuan1000, "field 'tx_yuan1000' and method 'onViewClicked'");
        target.tx_yuan1000 = finder.castView(view, R.id.tx_yuan1000,
                "field 'tx_yuan1000'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Only the activity's references are cleared; the click listeners set in bind stay attached to
     * the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.et_money = null;
        target.bt_lq_next = null;
        target.tx_yuan10 = null;
        target.tx_yuan30 = null;
        target.tx_yuan50 = null;
        target.tx_yuan100 = null;
        target.tx_yuan200 = null;
        target.tx_yuan500 = null;
        target.tx_yuan1000 = null;
    }
}
