/*
 * Shows orders in the item_order layout with number and state, route, freight and cargo name, and
 * labels the action text by order state. getView reuses the Holder cached on a recycled row and
 * rewrites every field from the order at that position. No click listener is set on the action
 * text here, unlike the quotation adapter. The list is kept by reference, so callers refresh the
 * view after changing it.
 */
package com.bc.mingjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.mingjia.R;
import com.bc.mingjia.model.Order;
import com.bc.mingjia.utils.StringUtils;

import java.util.List;

public class MessageWaitCallAdapter extends BaseAdapter {

    private Context mContext;
    private List<Order> mList;

    public MessageWaitCallAdapter(Context context, List<Order> list) {
        mContext = context;
        // Kept by reference and must be non-null, since getCount and getView read it.
        mList = list;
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
        // Number and state must both be non-empty: "A1" in state "S" shows "A1(S)"; otherwise the
        // text is cleared.
        if (!StringUtils.isEmpty(order.getOrderNo()) && !StringUtils.isEmpty(order.getState())) {
            holder.tvOrderNo.setText(order.getOrderNo() + "(" + order.getState() + ")");
        } else {
            holder.tvOrderNo.setText("");
        }
        // The route needs both cities, or the text is cleared.
        if (!StringUtils.isEmpty(order.getStartCity()) && !StringUtils.isEmpty(order.getArrivalCity())) {
            holder.tvDirection.setText(order.getStartCity() + "-->" + order.getArrivalCity());
        } else {
            holder.tvDirection.setText("");
        }
        // Freight is concatenated after the 运费: prefix with no emptiness check.
        holder.tvFregiht.setText("运费:" + order.getFreight());
        // Only the cargo name is shown; this list leaves out weight and volume.
        if(!StringUtils.isEmpty(order.getCargoName())){
            holder.tvCargo.setText(order.getCargoName());
        } else {
            holder.tvCargo.setText("");
        }
        // A switch on a null String throws NullPointerException, so getState() must be non-null.
        // Only 待受理 sets the 报价 label. Other states show the layout's 查看.
        switch (order.getState()){
            case "待受理":
                holder.tvSelect.setText("报价");
                break;
            default:
                holder.tvSelect.setText("查看");
                break;
        }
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
