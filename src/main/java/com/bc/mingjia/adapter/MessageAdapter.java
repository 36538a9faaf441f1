/*
 * Shows orders as rows with number and state, city-to-city route, freight and cargo amount, each
 * with a 报价 button that opens ConfirmQuotationActivity for that order. getView inflates item_order
 * for new rows, caches its five TextViews in a Holder tag, and on every call refills them and
 * resets the button's listener from the order at that position. The list is kept by reference, and
 * the view is refreshed by the caller after setmList.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.ui.order.ConfirmQuotationActivity;
import com.bc.mingjia.utils.StringUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<Order> mList;

    private Drawable evaluate;

    public MessageAdapter(Context context, List<Order> list) {
        mContext = context;
        mList = list;

        // Bounds are set once so setCompoundDrawables can draw it; the same drawable is shared by
        // every row's button.
        evaluate = context.getResources().getDrawable(R.drawable.ic_me_invited);
        evaluate.setBounds(0, 0, evaluate.getMinimumWidth(), evaluate.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
            holder = new Holder();
            holder.tvOrderNo = (TextView) convertView.findViewById(R.id.tvOrderNo);
            holder.tvDirection = (TextView) convertView.findViewById(R.id.tvDirection);
            holder.tvFregiht = (TextView) convertView.findViewById(R.id.tvFregiht);
            holder.tvCargo = (TextView) convertView.findViewById(R.id.tvCargo);
            holder.tvSelect = (TextView) convertView.findViewById(R.id.tvSelect);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Order order = (Order) getItem(position);
        // Number and state must both be non-empty: order "A1" in state "S" shows "A1(S)", and if
        // either is missing the text is cleared.
        if (!StringUtils.isEmpty(order.getOrderNo()) && !StringUtils.isEmpty(order.getState())) {
            holder.tvOrderNo.setText(order.getOrderNo() + "(" + order.getState() + ")");
        } else {
            holder.tvOrderNo.setText("");
        }
        // The route needs both cities; if either is empty the text is cleared rather than showing
        // one side.
        if (!StringUtils.isEmpty(order.getStartCity()) && !StringUtils.isEmpty(order.getArrivalCity())) {
            holder.tvDirection.setText(order.getStartCity() + "-->" + order.getArrivalCity());
        } else {
            holder.tvDirection.setText("");
        }
        // Freight is concatenated after the 运费: prefix with no emptiness check.
        holder.tvFregiht.setText("运费:" + order.getFreight());
        // getCargoType() must be non-null or equals throws NullPointerException. 重货 shows weight
        // in 吨, any other type volume in 方; cargo X weighing 2 shows "X  2吨".
        if (order.getCargoType().equals("重货")) {
            holder.tvCargo.setText(order.getCargoName() + "  " + order.getWeight() + "吨");
        } else {
            holder.tvCargo.setText(order.getCargoName() + "  " + order.getVolume() + "方");
        }
        holder.tvSelect.setText("报价");
        holder.tvSelect.setCompoundDrawables(null, evaluate, null, null);

        // Set on every call so a recycled row opens the order at its current position; the order
        // id travels to the next screen as the OrderId extra.
        holder.tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderIntent = new Intent(mContext,ConfirmQuotationActivity.class);
                orderIntent.putExtra("OrderId", mList.get(position).getOrderId());
                mContext.startActivity(orderIntent);
            }
        });
        return convertView;
    }

    public List<Order> getmList() {
        return mList;
    }

    /**
     * Swaps the list without notifying the view.
     */
    public void setmList(List<Order> mList) {
        this.mList = mList;
    }

    static class Holder {
        TextView tvOrderNo;
        TextView tvDirection;
        TextView tvFregiht;
        TextView tvCargo;
        TextView tvSelect;
    }

}
