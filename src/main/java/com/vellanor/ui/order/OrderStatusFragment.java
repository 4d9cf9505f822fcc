/*
 * Shows the status history of one order in a ListView. The order id comes from the arguments set
 * by newInstance. OrderStatusPresenter is asked for the statuses once, when the view is created,
 * and setOrderStatus replaces every row with the list it receives.
 */
package com.vellanor.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.vellanor.R;
import com.vellanor.bean.order.OrderStatusInfo;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.order.adapter.OrderStatusAdapter;
import com.vellanor.ui.order.presenter.OrderStatusPresenter;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(OrderStatusPresenter.class)
public class OrderStatusFragment extends BaseFragment<OrderStatusPresenter> {

    private static final String TAG_ORDER_ID = "order_id";

    private ListView mListView;

    private OrderStatusAdapter mAdapter;

    private String mOrderId;

    public static OrderStatusFragment newInstance(String orderId) {
        OrderStatusFragment fragment = new OrderStatusFragment();
        Bundle args = new Bundle();
        args.putString(TAG_ORDER_ID, orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int inflater() {
        return R.layout.activity_sending_status;
    }

    @Override
    public void onViewCreatedFinished(View view, Bundle saveInstanceState) {
        mListView = (ListView) view.findViewById(R.id.listView);
        mOrderId = getArguments().getString(TAG_ORDER_ID);
        mAdapter = new OrderStatusAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // Loads only once per view creation, not on each resume, so the list is not refreshed when
        // the user returns to this screen.
        requestData();
    }


    public void requestData() {
        getPresenter().loadOrderStatus(mOrderId);
    }

    /**
     * Clears before adding, so each delivered list fully replaces the earlier rows instead of
     * appending to them.
     */
    public void setOrderStatus(List<OrderStatusInfo> data) {
        mAdapter.clear();
        mAdapter.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
}
