/*
 * Shows the review screen for one order. It asks the presenter for the order's comment list and
 * turns the reply into adapter rows tagged by view type: 4 for one otherwise empty leading row, 1
 * for items still awaiting review and 3 for items already reviewed. The user can attach up to six
 * gallery photos to each row. The photos are uploaded through the presenter, and the returned URLs
 * are stored on the row. The submit button sends both ratings, read from the adapter's list,
 * together with the pending items; on success it posts a refresh event and closes the screen.
 */
package com.vellanor.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.vellanor.R;
import com.vellanor.bean.order.OrderComment;
import com.vellanor.bean.order.OrderCommentList;
import com.vellanor.bean.order.OrderCommentSubmit;
import com.vellanor.thirdframework.eventbus.OrderFragmentRefreshEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.order.adapter.OrderDealCommentListAdapter;
import com.vellanor.ui.order.presenter.OrderDealCommentListPresenter;
import com.vellanor.ui.refund.ImagePagerActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(OrderDealCommentListPresenter.class)
public class OrderDealCommentListActivity extends BaseActivity<OrderDealCommentListPresenter> implements OrderDealCommentListAdapter.OnSeletedImgClickListener, View.OnClickListener {

    /**
     * Extra keys read in onCreate; when an extra is absent, the field falls back to 0.
     */
    public static final String TAG_ORDER_ID="order_id";
    public static final String TAG_DELIVERY_TYPE="delivery_type";

    @Bind(R.id.ll_content)
    LinearLayout mLlRootView;

    @Bind(R.id.content_recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.submitBt)
    Button submitBt;
    @Bind(R.id.submitBtFrameLayout)
    RelativeLayout submitBtFrameLayout;
    private int orderId;
    /**
     * When this equals 1, onClick lets submission through without both ratings.
     */
    private int delivery;

    private OrderDealCommentListAdapter adapter;


    /**
     * Null until onCreateOptionsMenu runs; showOrderCommentsResult hands it to showMenu or
     * hiddenMenu as is.
     */
    private Menu mMenu;

    public static void startAction(Context context, int orderId,int delivery) {
        Intent intent = new Intent(context, OrderDealCommentListActivity.class);
        intent.putExtra(TAG_ORDER_ID, orderId);
        intent.putExtra(TAG_DELIVERY_TYPE,delivery);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu=menu;
        getMenuInflater().inflate(R.menu.menu_order_comment,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item with this id opens the review help screen rather than anything cart related.
        if (item.getItemId()==R.id.shopping_car){
           Util.openActivity(this,CommentHelpActivity.class);
            return true;
        }
        else if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail_commentlist);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        setToolbarTitle("评价晒单");
        orderId=getIntent().getIntExtra(TAG_ORDER_ID,0);
        delivery=getIntent().getIntExtra(TAG_DELIVERY_TYPE,0);
        // initView creates the adapter that showOrderCommentsResult, onClick and the photo
        // callbacks all read, so it must run before getData.
        initView();
        getData();

    }

    private void initView() {
        adapter=new OrderDealCommentListAdapter(this,orderId,delivery);
        adapter.setOnSeletedImgClickListener(this);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The submit area stays hidden until showOrderCommentsResult finds items awaiting review.
        submitBtFrameLayout.setVisibility(View.GONE);
        submitBt.setOnClickListener(this);
    }

    private void getData() {
        showLoadingView();
        getPresenter().getOrderCommentList(orderId);
    }

    /**
     * Hides the content root so only the base class's empty view shows.
     */
    public void showEmptyView() {
        mLlRootView.setVisibility(View.GONE);
        super.showEmptyView();
    }

    public void  showNetworkErrView() {
        mLlRootView.setVisibility(View.GONE);
        super.showNetworkErrView();
    }

    public void setSubmitButtonEnable(boolean isAvailable){
        submitBt.setEnabled(isAvailable);
    }

    /**
     * Both ratings come from the OrderCommentList stored in the adapter by
     * showOrderCommentsResult, so this needs that list to have been set first.
     */
    protected OrderCommentSubmit getOrderCommentSubmit(List<OrderComment> orderComment){
        OrderCommentSubmit orderCommentSubmit = new OrderCommentSubmit();
        orderCommentSubmit.setDeliveryRating(adapter.getOrderCommentList().getDeliveryRating());
        orderCommentSubmit.setServiceRating(adapter.getOrderCommentList().getServiceRating());
        orderCommentSubmit.setItemValuates(orderComment);
        orderCommentSubmit.setOrderId(orderId);
        return  orderCommentSubmit;
    }

    protected OrderComment getOrderComment(int viewType){
        OrderComment orderComment = new OrderComment();
        orderComment.setViewType(viewType);
        return orderComment;
    }



    /**
     * Builds the row list in a fixed order: the type 4 row, then pending items, then reviewed
     * items. For example, two pending items and one reviewed item give [4, 1, 1, 3], and the
     * submit area is shown. With no pending items the list is only the reviewed rows, the title
     * changes and the menu is hidden.
     */
    public void showOrderCommentsResult(OrderCommentList orderComments){
        mLlRootView.setVisibility(View.VISIBLE);

        adapter.setOrderCommentList(orderComments);

        //设置送货组件是否灰度
        if (orderComments.getDeliveryRating() > 0){
            adapter.setNeedGray(true);
        }

        List<OrderComment> list=new ArrayList<>();
        // A null or empty pending list both take the else branch.
        if (orderComments.getItemWaiteValuates() != null && orderComments.getItemWaiteValuates().size() > 0){

            list.add(getOrderComment(4));
            for (int i = 0; i < orderComments.getItemWaiteValuates().size(); i++) {
                OrderComment  orderComment=(OrderComment) orderComments.getItemWaiteValuates().get(i);
                // The server objects are reused as rows; only their view type is overwritten.
                orderComment.setViewType(1);
                list.add(orderComment);
             }
            submitBtFrameLayout.setVisibility(View.VISIBLE);
            submitBt.setEnabled(true);
            submitBt.setText("发表评价");
            showMenu(mMenu);
        }else{
            Logger.d("getItemWaiteValuates() is null");
            submitBtFrameLayout.setVisibility(View.GONE);
            setToolbarTitle("评价详情");
            // Posted to the RecyclerView's message queue, so hiddenMenu runs on the UI thread
            // about 200 ms later with whatever mMenu holds then.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    hiddenMenu(mMenu);
                }
            },200);

        }
        if (orderComments.getItemOverValuates() != null && orderComments.getItemOverValuates().size() > 0){
            if (orderComments.getItemOverValuates().size() > 0){
                // Any reviewed item also turns gray mode on.
                adapter.setNeedGray(true);
                for (int i = 0; i < orderComments.getItemOverValuates().size(); i++) {
                    OrderComment  orderComment= (OrderComment) orderComments.getItemOverValuates().get(i);
                    orderComment.setViewType(3);
                    list.add(orderComment);
                }
            }
        } else{
            Logger.d("getItemOverValuates() is null");
        }

        adapter.setDatas(list);

        Logger.d("getItemOverValuates() list.size="+list.size());
        Logger.d("getItemOverValuates() list.size="+ Arrays.toString(list.toArray()));

        // A full refresh is needed because setDatas replaces the whole row list.
        adapter.notifyDataSetChanged();
    }

    public void submitDataSuccess() {
        // Posts on the default EventBus so any subscriber to OrderFragmentRefreshEvent can reload
        // before this screen closes.
        EventBus.getDefault().post(new OrderFragmentRefreshEvent());
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the base class tears down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public OrderDealCommentListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View view) {

        // If either rating is 0 or less, submission is blocked unless delivery is 1. For example,
        // delivery 2 with delivery rating 5 and service rating 0 shows the toast and returns.
        if (adapter.getOrderCommentList().getDeliveryRating() <= 0 || adapter.getOrderCommentList().getServiceRating() <= 0){
            if (delivery ==1){

            }else{
                Toast.toastShort("请对送货速度和配送服务进行评价");
                return;
            }

        }
        List<OrderComment> orderComments = adapter.getWaitEvaluatedItem();
        // A null result from the adapter ends the click without any message.
        if(orderComments == null)
        {
            return;
        }
        submitData(getOrderCommentSubmit(orderComments));
    }

    private void submitData(OrderCommentSubmit orderCommentSubmit) {
        showLoadingView();
        getPresenter().submitData(orderCommentSubmit);
    }

    @Override
    public void onImgClick(int currDealPosition,int index) {
        // currDealPosition indexes the adapter's real data list, and the row there must be an
        // OrderComment with local photos. The pager receives the original file paths and opens at
        // index.
        List<MediaBean> list=((OrderComment) adapter.getRealDatas().get(currDealPosition)).getLocalPhotos();
        List<String>paths=new ArrayList<>();
        for (MediaBean bean:list) {
            paths.add(bean.getOriginalPath());
        }
        ImagePagerActivity.startImagePagerActivity(this,index,paths,"");
    }

    @Override
    public void onImgAdd(int currDealPosition) {
        openMutiImgSeletor(currDealPosition);
    }

    @Override
    public void onImgDelete(int currDealPosition, int imgIndex) {
        List<MediaBean> list=((OrderComment) adapter.getRealDatas().get(currDealPosition)).getLocalPhotos();
        // Removal is skipped when the list is null or empty, but the row is still redrawn.
        if(list!=null&&list.size()>0){
            list.remove(imgIndex);
        }
        adapter.notifyItemChanged(currDealPosition);
    }

    private void openMutiImgSeletor(final int currDealPosition) {
        // The row's current photos are passed in as preselected, so the result replaces the whole
        // selection rather than adding to it.
        List<MediaBean> selectList=((OrderComment) adapter.getRealDatas().get(currDealPosition)).getLocalPhotos();
        RxGalleryFinal
                .with(this)
                .selected(selectList)
                .image()
                .multiple()
                .maxSize(6)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // The gallery's multiple-selection result is routed back to the row that
                        // opened it.
                        handlerSelectedMediaList(currDealPosition,imageMultipleResultEvent.getResult());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        android.widget.Toast.makeText(getBaseContext(), "OVER", android.widget.Toast.LENGTH_SHORT).show();
                    }
                })
                .openGallery();
    }

    private void handlerSelectedMediaList(int currDealPosition, List<MediaBean> mediaBeans) {
        // A null result is ignored and the row keeps its old photos.
        if (mediaBeans != null)
        {
            List<String> imgPaths = new ArrayList<>();
            for (MediaBean mediaBean : mediaBeans)
            {
                imgPaths.add(mediaBean.getOriginalPath());
            }
            // Submission stays disabled while the upload runs; this method never re-enables it.
            setSubmitButtonEnable(false);
            showLoadingView();
            getPresenter().uploadImages(currDealPosition, imgPaths);
            ((OrderComment) adapter.getRealDatas().get(currDealPosition)).setLocalPhotos((ArrayList<MediaBean>) mediaBeans);
        }
    }

    /**
     * Stores the uploaded image URLs on the row at currDealPosition, using the same indexing into
     * getRealDatas as the photo handlers, and redraws only that row.
     */
    public void handleCommentImgs(List<String> imgUrls,int currDealPosition) {

        ((OrderComment) adapter.getRealDatas().get(currDealPosition)).setImgUrls(imgUrls);
        adapter.notifyItemChanged(currDealPosition);
    }
}
