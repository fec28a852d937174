/*
 * Feeds an ExpandableListView with orders as groups, each showing its order number and date, and
 * with each order's reference/status entries as children. Row views are inflated only when no
 * recycled convertView is offered, and then just get new text. filter rebuilds the shown list from
 * a snapshot taken in the constructor, matching the query against order numbers, then tells the
 * list to redraw. Ids are plain positions, so they change whenever filtering changes the list.
 */
package com.solrodor.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solrodor.ad.modal.MyOrder;
import com.solrodor.ad.modal.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The list every getter and view method reads; filter clears and refills it in place.
     */
    private List<MyOrder> orderData;
    /**
     * Snapshot of all orders taken at construction; filter only reads it, so the full set can
     * always be restored.
     */
    private ArrayList<MyOrder> tempOrder;

    public OrderExpandableListAdapter(Context context, Order order) {
        this.context = context;
        orderData = order.getMyOrder();
        tempOrder = new ArrayList<>();
        tempOrder.addAll(order.getMyOrder());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderData.get(groupPosition).getRefAndStatus().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and hasStableIds returns false, so the list does not rely on ids
        // surviving a filter.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String refNo = orderData.get(groupPosition).getRefAndStatus().get(childPosition).getOrderDetRefNo();
        String orderStatus = orderData.get(groupPosition).getRefAndStatus().get(childPosition).getStatusName();

        // Inflate only when there is no recycled row; a reused row keeps its layout and just gets
        // the new text below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_order_child_item, null);
        }
        TextView tvRefNo = (TextView) convertView.findViewById(R.id.orderRefNo);
        TextView tvOrderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
        tvRefNo.setText(refNo);
        tvOrderStatus.setText(orderStatus);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the order's reference/status entries; an order with none shows as a header
        // alone.
        return orderData.get(groupPosition).getRefAndStatus().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orderData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String orderNo = orderData.get(groupPosition).getOrderNo();
        String orderDate = orderData.get(groupPosition).getOrderDate();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_order_header_item, null);
        }
        // every group is shown expanded, also where its header is a recycled one
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        mExpandableListView.expandGroup(groupPosition);

        TextView tvOrderNO = (TextView) convertView.findViewById(R.id.orderNo);
        TextView tvOrderDate = (TextView) convertView.findViewById(R.id.orderDate);
        tvOrderNO.setText(orderNo);
        tvOrderDate.setText(orderDate);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void filter(String charText) {
        // The order numbers below are lowercased with the same default locale, so matching ignores
        // case.
        charText = charText.toLowerCase(Locale.getDefault());
        orderData.clear();
        // An empty query restores every order from the snapshot.
        if (charText.length() == 0) {
            orderData.addAll(tempOrder);
        } else {

            for (MyOrder myOrder : tempOrder) {
                // Substring match: query "12" keeps orders "A123" and "5120" but drops "A213".
                if (myOrder.getOrderNo().toLowerCase(Locale.getDefault()).contains(charText)) {
                    orderData.add(myOrder);
                }
            }
        }
        // Without this the ExpandableListView keeps drawing the old groups and counts.
        notifyDataSetChanged();
    }
}
