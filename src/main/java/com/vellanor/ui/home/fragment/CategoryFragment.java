/*
 * Shows a category browser: a top-level category list, a pop-over subcategory list, and a paged
 * product list inside a pull-to-refresh frame. Clicks, refreshes and region-change events call
 * CategoryPresenter, passing dealerId, parentCategoryId, childCategoryId and pageNo. The presenter
 * answers through the public show, hide and endRefresh methods, which fill the adapters and stop
 * the refresh animation. A non-zero dealerId hides the toolbar, turns off pull-to-refresh and
 * moves the empty-state tips lower. Touching or scrolling any list, or moving the refresh header,
 * hides the subcategory panel. The fragment registers with EventBus when its view is ready and
 * unregisters in onDestroy.
 */
package com.vellanor.ui.home.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.other.Category;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.home.adapter.ProductCategoryAdapter;
import com.vellanor.ui.home.presenter.CategoryPresenter;
import com.vellanor.ui.search.SearchActivity;
import com.vellanor.util.DensityUtils;
import com.vellanor.util.Logger;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrHTFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CategoryPresenter.class)
public class CategoryFragment extends BaseFragment<CategoryPresenter> {
    private String TAG = this.getClass().getSimpleName();
    @Bind(R.id.category_recyclerView)
    BaseRecyclerView oneCategoryRecyclerView;
    @Bind(R.id.subcategory_recyclerView)
    BaseRecyclerView twoCategoryRecyclerView;
    @Bind(R.id.line_sub)
    View line_sub;
    @Bind(R.id.product_recyclerView)
    BaseRecyclerView productRecyclerView;
    @Bind(R.id.content_container)
    PtrHTFrameLayout ptrFrame;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tips)
    LinearLayout lnyTips;
    private BaseRecyclerViewAdapter twoCategoryAdapter;
    private ProductCategoryAdapter productAdapter;
    private BaseRecyclerViewAdapter oneCategoryAdapter;
    /**
     * Sent with every product request; showCategoryData and a subcategory click change them.
     */
    private int parentCategoryId;
    private int childCategoryId;
    /**
     * One-based page counter; fresh loads reset it to 1 and load-more adds 1.
     */
    private int pageNo;
    private int dealerId;
    /**
     * Id of the highlighted category; both adapters' bindData compare row ids against it, and -1
     * matches no row.
     */
    private int selectedId = -1;
    private Rect rect;
    /**
     * Last value passed to onHiddenChanged, read by onResume.
     */
    private boolean hidden;

    @Override
    public int inflater() {
        return R.layout.fragment_category;
    }

    /**
     * The three values are stored under keys that onViewCreatedFinished reads back; a dealerId of
     * 0 keeps the toolbar and pull-to-refresh.
     */
    public static CategoryFragment newInstance(int dealerId, int id, Rect rect) {

        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("dealerId", dealerId);
        args.putInt("id", id);
        args.putParcelable("cartLocation2", rect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    @Override
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        // The three list and frame setups run before the arguments are read, but initProductView
        // runs last because it uses dealerId.
        pageNo = 1;
        initOneCategoryView();
        initTwoCategoryView();
        initPtrFrame();

        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            dealerId = getArguments().getInt("dealerId");
            if (dealerId != 0) {
                toolbar.setVisibility(View.GONE);
            }
            // Bundle.getInt returns 0 when the key is absent, and showCategoryData treats 0 like
            // "no selection" because it checks selectedId > 0.
            selectedId = getArguments().getInt("id");
            rect = getArguments().getParcelable("cartLocation2");
        }

        Bundle extras = getActivity().getIntent().getExtras();
        // An "id" extra on the hosting activity's intent overrides the argument id.
        if (extras != null && extras.containsKey("id")) {
            selectedId = extras.getInt("id");
            getActivity().getIntent().removeExtra("id"); // 延施不再处理
        }
        initProductView();
    }

    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        freshData();
    }

    @Override
    public void freshData() {
        // Reloads top-level categories only when there are none yet or that list is not visible.
        // Page 1 of products for the current parent and child ids is always requested.
        pageNo = 1;
        if (oneCategoryAdapter == null || oneCategoryAdapter.getRealDatas() == null || !oneCategoryRecyclerView.isShown()) {//产品加载错误时，加载目录
            // 加载一级目录数据
            getPresenter().requestCategoryData(dealerId, false);
            if (getBaseActivity() != null)
                getBaseActivity().showLoadingView(getView());
        }
        // 加载默认的数据
        getPresenter().requestCategoryContentData(dealerId, parentCategoryId, childCategoryId, pageNo);
        // Checked because onDestroy nulls this field.
        if (twoCategoryRecyclerView != null) {
            twoCategoryRecyclerView.setVisibility(View.GONE); // 隐藏二级目录
            line_sub.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.searcher)
    public void searcher(ImageView view) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Example: seleted(12) sets selectedId and childCategoryId to 12, rebinds the top list so
     * highlights follow the new id, then freshData requests (dealerId, parentCategoryId, 12, 1).
     */
    public void seleted(int selectedId) {
        Logger.d(TAG, "seleted() id=" + selectedId);
        this.selectedId = selectedId;
        this.childCategoryId = this.selectedId;
        //重置已选中目录
        if (oneCategoryAdapter != null)
            oneCategoryAdapter.notifyDataSetChanged();
        freshData();
    }

    /**
     * 初始化一级目录
     */
    private void initOneCategoryView() {
        // Clicking a top-level row requests no products. It clears the selected state on the
        // visible rows only, highlights the clicked row, and opens the panel with that category's
        // children.
        oneCategoryAdapter = new BaseRecyclerViewAdapter<Category>(getActivity()) {
            @Override
            public void onItemClickListener(View itemView, int position, Category obj) {
                //设置选中样式
                for (int i = 0; i < oneCategoryRecyclerView.getChildCount(); i++) {
                    View tmpView = oneCategoryRecyclerView.getChildAt(i);
                    tmpView.setSelected(false);
                }
                itemView.setSelected(true);
                // 显示二级目录
                showSubCategoryView(obj.getChildren());
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, Category obj) {
                holder.setText(R.id.category_name, obj.getName());
                if (obj.getId() == selectedId)
                    holder.itemView.setSelected(true);
                else
                    holder.itemView.setSelected(false);
            }

            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.category_list_item;
            }
        };
        oneCategoryRecyclerView.setAdapter(oneCategoryAdapter);//设置Adapter
        oneCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));//设置布局
        oneCategoryRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
        // Returning false lets the touch go on to the list, so scrolling and item clicks still
        // work after the panel is hidden.
        oneCategoryRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                twoCategoryRecyclerView.setVisibility(View.GONE);
                line_sub.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Passes isRefresh false, so the category response goes on to request the first product page.
     */
    @Override
    public void initData() {
        // 显示加载中圈圈
        getBaseActivity().showLoadingView(getView());
        // 加载一级目录数据
        getPresenter().requestCategoryData(dealerId, false);
    }

    /**
     * 初始化二级目录
     */
    private void initTwoCategoryView() {

        // A subcategory click sets both selectedId and childCategoryId to the clicked id and
        // resets pageNo to 1. It empties the product list before requesting, so old products are
        // not shown while the new page loads.
        twoCategoryAdapter = new BaseRecyclerViewAdapter<Category>(getActivity()) {
            @Override
            public void onItemClickListener(View itemView, int position, Category obj) {
                selectedId = obj.getId();
                childCategoryId = obj.getId();
                pageNo = 1;
                // The data list is null until products have been set once.
                if (productAdapter.getRealDatas() != null)
                    productAdapter.getRealDatas().clear();
                productAdapter.notifyDataSetChanged();
                // 显示加载中圈圈
                getBaseActivity().showLoadingView(getView());
                // 加载二级目录对应的商品信息
                parentCategoryId = obj.getParentId();
                getPresenter().requestCategoryContentData(dealerId, parentCategoryId, childCategoryId, pageNo);
                itemView.setSelected(true);
                twoCategoryRecyclerView.setVisibility(View.GONE); // 隐藏二级目录
                line_sub.setVisibility(View.GONE);
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, Category obj) {
                holder.setText(R.id.category_name, obj.getName());
                if (obj.getId() == selectedId)
                    holder.itemView.setSelected(true);
                else
                    holder.itemView.setSelected(false);
            }

            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.category_sub_list_item;
            }
        };
        twoCategoryRecyclerView.setAdapter(twoCategoryAdapter);//设置Adapter
        twoCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));//设置布局
        twoCategoryRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
    }

    /**
     * 显示二级目录
     */
    private void showSubCategoryView(List<Category> dataList) {
        Logger.d(TAG, "showSubCategoryView()");
        // For a null or empty child list nothing changes, so a category without children opens no
        // panel.
        if (dataList != null && dataList.size() > 0) {
            twoCategoryAdapter.setDatas(dataList);
            twoCategoryAdapter.notifyDataSetChanged();
            // 显示二级菜单目录
            twoCategoryRecyclerView.setVisibility(View.VISIBLE);
            line_sub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化ptrFrame
     */
    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When categories are already loaded and shown, freshData skips the category
                // request; this asks for it with isRefresh true, which updates the list without a
                // second product request.
                freshData();
                //加载一级目录数据
                if (oneCategoryAdapter != null && oneCategoryAdapter.getRealDatas() != null && oneCategoryRecyclerView.isShown()) {
                    getPresenter().requestCategoryData(dealerId, true);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is off whenever dealerId is non-zero. Otherwise it starts only
                // when productRecyclerView, not the passed content view, is scrolled to its top.
                if (dealerId != 0)
                    return false;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productRecyclerView, header);
            }
        });
        // Ties the header's last-update time record to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.getHeader().setPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIReset()");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIRefreshPrepare()");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIRefreshBegin()");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                Logger.d(TAG, "onUIRefreshBegin()");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                ptrIndicator.getCurrentPosY();
                // Any movement of the refresh header hides the subcategory panel.
                twoCategoryRecyclerView.setVisibility(View.GONE); // 隐藏二级目录
                line_sub.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 结束下拉刷新动画
     */
    public void endRefresh() {
        // Posting queues refreshComplete behind the current message; the null check covers a run
        // after onDestroy has cleared ptrFrame.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null)
                    ptrFrame.refreshComplete();
            }
        }, 0);
    }

    /**
     * 设置一级目录数据
     */
    public void showCategoryData(List<Category> data, boolean isRefresh) {
        Logger.d(TAG, "setCategoryData() dealerId=" + dealerId
                + " parentCategoryId=" + parentCategoryId
                + " childCategoryId=" + childCategoryId
                + " selectedId=" + selectedId);
        oneCategoryRecyclerView.setVisibility(View.VISIBLE);
        oneCategoryAdapter.setDatas(data);
        oneCategoryAdapter.notifyDataSetChanged();
        // Both ids default to 1, and a positive selectedId replaces the child. Example: selectedId
        // 7 gives a request for (dealerId, 1, 7, pageNo), while -1 or 0 gives (dealerId, 1, 1,
        // pageNo).
        parentCategoryId = 1;
        childCategoryId = 1;
        if (selectedId > 0) {
            childCategoryId = selectedId;
            Logger.d(TAG, "selectedId=" + selectedId);
        }
        // A refresh skips this request because onRefreshBegin has already asked for products
        // through freshData.
        if (!isRefresh) {
            getPresenter().requestCategoryContentData(dealerId, parentCategoryId, childCategoryId, pageNo);
        }
    }

    private void initProductView() {
        // Dealer mode puts the tips at the top centre with 80dp of top padding; otherwise they are
        // centred both ways with no padding.
        if (dealerId != 0) {
            lnyTips.setGravity(Gravity.CENTER_HORIZONTAL);
            lnyTips.setPadding(0, DensityUtils.dp2px(getActivity(), 80), 0, 0);
        } else {
            lnyTips.setGravity(Gravity.CENTER);
            lnyTips.setPadding(0, 0, 0, 0);
        }
        productAdapter = new ProductCategoryAdapter(getActivity(), getBaseActivity());
        productRecyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is raised before the request, so after page 1 the first load-more asks
                // for page 2.
                pageNo += 1;
                getPresenter().loadMoreCategoryyContentData(dealerId, parentCategoryId, childCategoryId, pageNo);
            }
        });
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        productRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity()).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
        productRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                twoCategoryRecyclerView.setVisibility(View.GONE);
                line_sub.setVisibility(View.GONE);
                return false;
            }
        });
        productRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is only logged; every scroll hides the subcategory panel.
                int scrollOffset = productRecyclerView.computeVerticalScrollOffset();
                Logger.d(TAG, "scrollOffset=" + scrollOffset);
                twoCategoryRecyclerView.setVisibility(View.GONE);
                line_sub.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示二级目录的产品列表
     */
    public void showCategoryyContentData(GetListResult<Product> data) {
        // Stops any running refresh animation the same way endRefresh does, then clears the
        // loading and empty views.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null)
                    ptrFrame.refreshComplete();
            }
        }, 0);
        getBaseActivity().hideEmptyView();
        getBaseActivity().hideLoadingView();
        productRecyclerView.setVisibility(View.VISIBLE);
        // Replaces the adapter's products with this page and hands isHasNext to setAdapter with
        // the adapter.
        productAdapter.setDatas(data.getData());
        productRecyclerView.setAdapter(productAdapter, data.isHasNext());
    }


    public void showLoadMoreCategoryyContentData(GetListResult<Product> data) {
        // Passes the later page and its isHasNext flag to loadMoreData along with the adapter.
        productRecyclerView.loadMoreData(productAdapter, data.isHasNext(), data.getData());
    }

    /**
     * 隐藏二级目录对应的产品信息
     */
    public void hideCategoryyContentView() {
        Logger.d(TAG, "hideCategoryyContentView()");
        productRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Overload for a single root category: its children fill the top list, parentCategoryId
     * becomes the root id and childCategoryId becomes 0. Example: root id 3 gives a request for
     * (dealerId, 3, 0, pageNo) unless isRefresh is true.
     */
    public void showCategoryData(BaseResult<Category> mainCategoryRsp, boolean isRefresh) {
        Logger.d(TAG, "setCategoryData()");
        oneCategoryRecyclerView.setVisibility(View.VISIBLE);
        oneCategoryAdapter.setDatas(mainCategoryRsp.getData().getChildren());
        oneCategoryAdapter.notifyDataSetChanged();
        parentCategoryId = mainCategoryRsp.getData().getId();
        childCategoryId = 0;
        if (!isRefresh)
            getPresenter().requestCategoryContentData(dealerId, parentCategoryId, childCategoryId, pageNo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
        // Views and adapters are nulled here, which is why the posted refreshComplete runnables
        // and freshData check for null.
        oneCategoryRecyclerView = null;
        oneCategoryAdapter = null;
        twoCategoryRecyclerView = null;
        twoCategoryAdapter = null;
        productRecyclerView = null;
        productAdapter = null;
        oneCategoryRecyclerView = null;
        oneCategoryAdapter = null;
        ptrFrame = null;
        // Pairs with the register call in onViewCreatedFinished.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(RegionIdChangeEvent event) {
        Logger.d(TAG, "onMessageEvent() event=" + event.regionId);
        // freshData runs first with the old ids. The ids are then reset and categories are
        // requested with isRefresh false, so the response requests products again with
        // childCategoryId 1.
        freshData();
        childCategoryId = 1;
        selectedId = -1;
        getPresenter().requestCategoryData(dealerId, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Rebinds the product rows each time the fragment becomes visible again; onResume does the
        // same only while it is not hidden.
        if (!hidden) {
            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }
        }
    }


}
