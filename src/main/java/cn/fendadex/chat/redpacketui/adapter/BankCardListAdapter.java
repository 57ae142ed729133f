/*
 * Shows saved bank cards in a RecyclerView. Each row has the bank name, a masked card number, a
 * bank icon and a delete button. Cards come in through addAll, which appends the body of a
 * BankCardInfo and refreshes the list, and removeAll empties it. While a row is bound, the bank
 * name is turned into an int tag and the tag picks the icon. A delete click is passed with its row
 * position to the callBack set through setcallBackListener. The adapter does not remove the row
 * itself.
 */
package cn.fendadex.chat.redpacketui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.fendadex.chat.R;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行列表
 */
public class BankCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the rows. It is public, so code that changes it directly must also call a notify
     * method before the view updates.
     */
    public List<BankCardInfo.BodyBean> mList = new ArrayList<BankCardInfo.BodyBean>();
    private Context mContext;
    /**
     * Receives delete clicks. It stays null until setcallBackListener runs, and a delete click
     * while it is null throws NullPointerException.
     */
    private callBack mListener;
  public  BankCardListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_bank_card_view, parent, false);
        return new BankCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds BankCardViewHolder.
        setItemViews((BankCardViewHolder) holder, position);
    }

    private void setItemViews(BankCardViewHolder holder, final int position) {
        final BankCardInfo.BodyBean bean = mList.get(position);
        holder.tv_name.setText(bean.getBankName());
        // Keeps only the last four characters, so the account "6222021234567890" becomes "****
        // **** **** 7890". An account shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String card_number = "**** **** **** " + bean.getAccount().substring(bean.getAccount().length() - 4, bean.getAccount().length());
        holder.tv_number.setText(card_number);
        // A bank name outside these cases leaves tag at -1, and the row shows no icon. A null name
        // throws in the string switch.
        int tag = -1;
        switch (bean.getBankName()) {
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
        // The tag values only link the two switches, and each known tag selects one mipmap icon.
        switch (tag) {
            case 0:
                holder.iv_icon.setImageResource(R.mipmap.ic_gs);
                break;
            case 1:
                holder.iv_icon.setImageResource(R.mipmap.ic_zg);
                break;
            case 2:
                holder.iv_icon.setImageResource(R.mipmap.ic_zx);
                break;
            case 3:
                holder.iv_icon.setImageResource(R.mipmap.ic_sh);
                break;
            case 4:
                holder.iv_icon.setImageResource(R.mipmap.ic_gd);
                break;
            case 5:
                holder.iv_icon.setImageResource(R.mipmap.ic_ms);
                break;
            case 6:
                holder.iv_icon.setImageResource(R.mipmap.ic_pa);
                break;
            case 7:
                holder.iv_icon.setImageResource(R.mipmap.ic_gf);
                break;
            case 8:
                holder.iv_icon.setImageResource(R.mipmap.ic_js);
                break;
            case 9:
                holder.iv_icon.setImageResource(R.mipmap.ic_pf);
                break;
            case 10:
                holder.iv_icon.setImageResource(R.mipmap.ic_yz);
                break;
            default:
                // Rows are recycled, so clearing the image keeps an unmatched bank from showing
                // the icon of the row that used this view before.
                holder.iv_icon.setImageDrawable(null);
                break;
        }
        holder.bt_delet.setTag(position);
        holder.bt_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time. The adapter removes nothing itself,
                // so the receiver has to change mList and notify for the row to go away.
                mListener.deletclick(position);
            }
        });
    }

    public void addAll(BankCardInfo bean) {
        // Appends rather than replaces, so loading the same response twice duplicates the rows.
        // Call removeAll first to reload. A null body makes addAll throw.
        mList.addAll(bean.getBody());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void removeAll() {
        // Removing every element the list contains empties it, the same result as clear().
        mList.removeAll(mList);
        notifyDataSetChanged();
    }


    public void setcallBackListener(callBack clickListener) {
        this.mListener = clickListener;

    }

    /**
     * Implemented by the caller to handle delete requests by row position.
     */
    public interface callBack {
        void deletclick(int position);

    }

    class BankCardViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_number;
        ImageView iv_icon;
        Button bt_delet;

        BankCardViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            // The ids come from list_bank_card_view. An id missing from that layout leaves its
            // field null, and binding then fails.
            tv_name = itemView.findViewById(R.id.back_name);
            iv_icon = itemView.findViewById(R.id.back_card_icon);
            tv_number = itemView.findViewById(R.id.card_number);
            bt_delet = itemView.findViewById(R.id.crad_delet);
        }
    }

}
