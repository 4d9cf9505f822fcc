/*
 * Lists the user's push messages page by page, with pull-to-refresh, load-more, a mark-all-read
 * menu action and a detail screen for each message. Every load goes through initData, which shows
 * the loading view and asks MyMessagePresenter for the current pageNo; the presenter then calls
 * back into handleListData, endRefresh, showTipsView and the loading views. pageNo is the shared
 * state: the first load, refresh and the tips button use 1, so the result replaces the list, while
 * load-more increments it, so the result is appended.
 */
package com.vellanor.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.other.PushMessage;
import com.vellanor.ui.account.presenter.MyMessagePresenter;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(MyMessagePresenter.class)
public class MyMessageActivity extends BaseActivity<MyMessagePresenter> {
    /**
     * Intent extra set only by startActionFromJPush; onCreate reads it into isFromJpush.
     */
    private static final String KEY_FROM_JPUSH = "fromJpush";
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;
    BaseRecyclerViewAdapter adapter;
    /**
     * Page to request next; with 1 the response replaces the adapter's data, and with anything
     * higher it is appended.
     */
    private int pageNo = 1;
    private boolean isFromJpush;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen, and
     * CLEAR_TOP removes any activities sitting above an existing instance in the task.
     */
    public static void startActionFromJPush(Context context, int notificationId) {
        Intent i = new Intent(context, MyMessageActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra(KEY_FROM_JPUSH, true);
        context.startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The read-all item marks messages read through the presenter; the home case takes over
        // only when the screen was opened from a push, otherwise super handles up navigation.
        if (id == R.id.action_reader) {
            readedAllMessage();
            return true;
        } else if (id == android.R.id.home) {
            if (isFromJpush) {
                goBackTabMainActivity();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When opened from a push, back opens the home tab and finishes this screen instead of
        // using the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFromJpush) {
            goBackTabMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackTabMainActivity() {
        TabMainActivity.startHomeTab(this);
        finish();
    }

    /**
     * 全部已读
     */
    private void readedAllMessage() {
        // Passes -1 as the id; on success the presenter calls initData, so the list reloads and
        // shows the new read states.
        showLoadingView();
        getPresenter().readMessageById(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        isFromJpush = getIntent().getBooleanExtra(KEY_FROM_JPUSH, false);
        ButterKnife.bind(this);
        setToolbarTitle("我的消息");
        initPtrFrame();
        initRecyclerView();
        initData();
    }

    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        // Resetting to 1 makes the reload replace the list rather than add to it.
        pageNo = 1;
        initData();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter starts empty and is attached to the view only in handleListData, when the
        // first page's result arrives.
        adapter = new MessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page, and handleListData then appends the items
                // because pageNo is above 1.
                pageNo++;
                initData();
            }
        });
        //设置分割线
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
    }

    /**
     * 初始化Ptr
     */
    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top, and this is
                // checked on recyclerView, not on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * 结束PTR刷新
     */
    public void endRefresh() {
        if (ptrFrame != null) {
            // The 50 ms delay and the second null check matter because unbind in onDestroy sets
            // ptrFrame to null, and the posted task can run after that.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrFrame != null) {
                        ptrFrame.refreshComplete();
                    }
                }
            }, 50);
        }
    }

    public void initData() {
        showLoadingView();
        getPresenter().getMessageList(pageNo);
    }

    /**
     * 处理结果
     *
     * @param result
     */
    public void handleListData(GetListResult<PushMessage> result) {
        // The null checks cover a result that arrives after onDestroy has unbound the views.
        // Example: with pageNo 1 the data is set and the adapter is attached along with hasNext;
        // with pageNo 3 the new items go to loadMoreData to be appended.
        if (recyclerView != null && adapter != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (pageNo == 1) {
                adapter.setDatas(result.getData());
                recyclerView.setAdapter(adapter, result.isHasNext());
            } else {
                recyclerView.loadMoreData(adapter, result.isHasNext(), result.getData());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so a message marked read in onItemClickListener shows its read styling
        // when the user returns from the detail screen.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    class MessageAdapter extends BaseRecyclerViewAdapter<PushMessage> {

        public MessageAdapter(Context context) {
            super(context);
        }

        /**
         * 点击事件
         *
         * @param view
         */
        @Override
        public void onItemClickListener(final View view, final int position, PushMessage data) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("datas", data);
            Util.openActivity(MyMessageActivity.this, MessageDetailActivity.class, bundle);
            // Marks the row read locally straight away; the detail screen reports the read to the
            // server, and onResume redraws the row.
            data.setRead(true);
        }

        /**
         * 绑定数据
         *
         * @param holder
         * @param position
         * @param data
         */
        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position, final PushMessage data) {
            holder.setText(R.id.tv_title, data.getTitle());
            holder.setText(R.id.tv_time, data.getTime());
            holder.setText(R.id.tv_content, data.getMessage());
            // Unread rows show the red point; INVISIBLE rather than GONE keeps the row's layout
            // the same in both states.
            holder.setVisibility(R.id.red_point, data.isRead() ?
                    View.INVISIBLE : View.VISIBLE);
            // Colours are set in both branches because holders are recycled and would otherwise
            // keep the colours of an earlier row.
            if (data.isRead()) {
                holder.setTextColor(R.id.tv_title, R.color.Gray);
                holder.setTextColor(R.id.tv_time, R.color.Gray);
                holder.setTextColor(R.id.tv_content, R.color.Gray);
            } else {
                holder.setTextColor(R.id.tv_title, R.color.T_26);
                holder.setTextColor(R.id.tv_time, R.color.T_99);
                holder.setTextColor(R.id.tv_content, R.color.T_54);
            }
        }

        @Override
        public int inflaterItemLayout(int viewType) {
            return R.layout.item_message;
        }
    }
}
