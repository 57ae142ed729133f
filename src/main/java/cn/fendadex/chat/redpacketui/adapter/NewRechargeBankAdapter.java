/*
 * Supplies list rows for bank cards offered for recharge. Each row shows the bank name, optionally
 * the last four digits of the card, and a daily transaction limit fixed per bank. Cards come in
 * through addAll, which appends them and refreshes the list. getView inflates a new row or reuses
 * an old one and binds it through a ViewHolder stored as the row's tag. The bank name is mapped to
 * the same int tags BankCardListAdapter uses, and the tag picks one of four limit texts.
 */
package cn.fendadex.chat.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fendadex.chat.R;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;

import java.util.ArrayList;
import java.util.List;

public class NewRechargeBankAdapter extends BaseAdapter {
    public List<BankCardInfo.BodyBean> mList = new ArrayList<BankCardInfo.BodyBean>();
    /**
     * Chosen in the constructor. When false, the card-number view is hidden entirely.
     */
    public boolean isshownumber = true;
    private Context mContext;
    private LayoutInflater li;

    public NewRechargeBankAdapter(Context mContext, boolean isshownumber) {
        this.mContext = mContext;
        this.isshownumber = isshownumber;
        li = LayoutInflater.from(mContext);
    }


    /**
     * Appends to the rows already there without clearing them, so repeated calls duplicate cards.
     */
    public void addAll(BankCardInfo bean) {
        mList.addAll(bean.getBody());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with a card when the list changes.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // The ViewHolder constructor stores itself as the view's tag, which lets the next line
            // read it for new and recycled rows alike.
            viewHolder = new ViewHolder(view = View.inflate(mContext, R.layout.rp_newrecharge_bank_item, null));
        }
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.tv_bank_name.setText(mList.get(i).getBankName());
        if (isshownumber) {
            viewHolder.tv_card_number.setVisibility(View.VISIBLE);
            String bankcard = mList.get(i).getAccount().substring(mList.get(i).getAccount().length() - 4, mList.get(i).getAccount().length());
            // An account ending in "7890" shows as "（7890)". An account shorter than four
            // characters throws in substring.
            viewHolder.tv_card_number.setText("（" + bankcard + ")");
        } else {
            viewHolder.tv_card_number.setVisibility(View.GONE);
        }
        int tag = -1;
        // Uses the same name-to-tag table as BankCardListAdapter. A null bank name throws
        // NullPointerException here.
        switch (mList.get(i).getBankName()) {
            case "工商银行":
                tag = 0;
                break;
            case "建设银行":
                tag = 8;
                break;
            case "中国银行":
                tag = 1;
                break;
            case "邮储银行":
                tag = 10;
                break;
            case "中信银行":
                tag = 2;
                break;
            case "光大银行":
                tag = 4;
                break;
            case "民生银行":
                tag = 5;
                break;
            case "广发银行":
                tag = 7;
                break;
            case "平安银行":
                tag = 6;
                break;
            case "浦发银行":
                tag = 9;
                break;
            case "上海银行":
                tag = 3;
                break;
        }
        // Tag -1 (a bank not listed above) shows no quota.
        switch (tag) {
            // Example: a bank name mapped to tag 0 falls through to here and shows the ¥20000.00
            // limit.
            case 0://工商银行
            case 5://民生银行

                viewHolder.tv_quota.setText("单日交易限额¥20000.00");
                break;
            case 1://中国银行
            case 7://广发银行
            case 8://建设银行
                viewHolder.tv_quota.setText("单日交易限额¥10000.00");
                break;
            case 2://中信银行
            case 3://上海银行
            case 6://平安银行
            case 9://浦发银行
                viewHolder.tv_quota.setText("单日交易限额¥50000.00");
                break;
            case 4://光大银行
            case 10://邮储银行
                viewHolder.tv_quota.setText("单日交易限额¥5000.00");
                break;
            default:
                // Recycled rows would otherwise keep the previous bank's limit, so the text is set
                // to empty.
                viewHolder.tv_quota.setText("");
                break;
        }
        return view;
    }

    class ViewHolder {
        TextView tv_bank_name;
        TextView tv_card_number;
        TextView tv_quota;

        public ViewHolder(View view) {
            tv_bank_name = view.findViewById(R.id.tv_bank_name);
            tv_card_number = view.findViewById(R.id.tv_card_number);
            tv_quota = view.findViewById(R.id.tv_quota);
            // Must run before getView reads the tag. A row without the tag would give a null
            // holder.
            view.setTag(this);
        }
    }
}
