/*
 * Shows one category's product list inside a pager, with a foldable grid of sibling categories
 * above it. When the page becomes visible, it builds the pull-to-refresh frame and both lists
 * once, then loads page 1 through the presenter. Pull-down, load-more, category taps and the tips
 * button all end in freshData, which sends the current selectedId and pageNo. Results are applied
 * by showCategoryyContentData and endRefresh. Purchase-limit labels live in the shared UserCache
 * list; they are updated from cart-count callbacks and redrawn over the last recorded visible
 * range. Scrolling shows or hides the category grid and posts TOP and PULL_UP events on the
 * EventBus.
 */
package com.vellanor.ui.home.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.OdLabelLimit;
import com.vellanor.bean.other.Category;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.DealListScrollEvent;
import com.vellanor.ui.base.BasePagerFragment;
import com.vellanor.ui.home.adapter.ProductCategoryAdapter;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateNewListener;
import com.vellanor.ui.home.presenter.CategoryDealPagerPresenter;
import com.vellanor.util.Logger;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(CategoryDealPagerPresenter.class)
public class CategoryDealPagerFragment extends BasePagerFragment<CategoryDealPagerPresenter> {
    private String TAG = getClass().getSimpleName();

    private int pageNo = 1;
    /**
     * -1 means no category is chosen yet; onCreate replaces it with the first category's id when
     * the list has any.
     */
    private int selectedId = -1;
    private ProductCategoryAdapter adapter;
    private List<Category> categoryList;
    private boolean isVisible;

    /**
     * Set from the scroll direction, but no shown code reads it.
     */
    private boolean showState = true;
    private RelativeLayout twoCategoryCont;
    private BaseRecyclerView twoCategoryRecyclerView;
    private BaseRecyclerViewAdapter<Category> twoCategoryAdapter;
    /**
     * True while the grid is folded, which means the first 7 categories plus a "more" cell when
     * there are more than 8.
     */
    private boolean isFlod = true;
   
    /**
     * These two positions are the range redrawn when limit labels change. They are refreshed only
     * when the scroll state changes, so the default 0..4 applies until the first scroll.
     */
    private int firstVisibleItemPosition = 0;
    private int lastVisibleItemPosition = 0+4;
    BaseRecyclerView recyclerView;

    PtrClassicFrameLayout ptrFrame;

    /**
     * The list travels as a Serializable, so the List passed in must also implement Serializable,
     * or the cast throws.
     */
    public static Fragment newInstance(List<Category> categoryList, int selectedId) {
        Fragment fragment = new CategoryDealPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("categoryData", (Serializable) categoryList);
        args.putInt("selectedId", selectedId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryList = (List<Category>) getArguments().getSerializable("categoryData");
            selectedId = getArguments().getInt("selectedId", -1);
        }

        // Example: no "selectedId" argument and categories with ids 12, 15 give selectedId 12.
        if (selectedId == -1 && categoryList != null && categoryList.size() > 0) {
            selectedId = categoryList.get(0).getId();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again on later calls, so the null-guarded init
        // methods find their views still in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category_page, container, false);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Runs on every show. The init methods guard on null, so only the first show builds
        // listeners; later shows reapply cached limit labels and reuse loaded data. Every show,
        // the first included, reloads the limit labels as onTabSelected does.
        super.onFragmentVisibleChange(isVisible);
        this.isVisible = isVisible;
        // Clearing this lets the next scroll past 150 post PULL_UP again after the page is shown
        // or hidden.
        sendPullUpEventTag = false;
        if (isVisible) {
            initPtrFrame();
            initRecyclerView();
            initData();
            onTabSelected();
        } else {
            getBaseActivity().hideLoadingView(getView());
        }
    }

    private boolean sendTopEventTag , sendPullUpEventTag ;

    /**
     * Builds the list, the category grid and all their listeners once. On later calls it only
     * reapplies the cached limit labels.
     */
    private void initRecyclerView() {
        if (recyclerView == null) {

            // setOnClickListener replaces any listener already on this button. This one shows the
            // loading view before refreshing.
            rootView.findViewById(R.id.tips_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseActivity().showLoadingView(getView());
                    freshData();
                }
            });

            recyclerView = (BaseRecyclerView) rootView.findViewById(R.id.recyclerView);
            twoCategoryCont = (RelativeLayout) rootView.findViewById(R.id.rl_two_category_cont);
            twoCategoryRecyclerView = (BaseRecyclerView) rootView.findViewById(R.id.rv_two_category);
            initTwoCategoryRecyclerView();
            // The adapter gets the category list and selected id so it can draw its own category
            // row.
            adapter = new ProductCategoryAdapter(getActivity(),getBaseActivity());
            adapter.setTwoCategoryData(categoryList);
            adapter.setSelectCategoryId(selectedId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // pageNo is raised before the request, so the presenter receives the next page
                    // number.
                    pageNo ++;
                    freshData();
                }
            });
            // A zero change duration makes the notifyItemRangeChanged redraws below swap in at
            // once, with no cross-fade.
            recyclerView.getItemAnimator().setChangeDuration(0);

            // A category picked in the product adapter restarts at page 1 and redraws the grid so
            // its highlight follows selectedId.
            adapter.setOnCategorySelectListener(new ProductCategoryAdapter.OnCategorySelectListener() {
                @Override
                public void selectCategory(Category category) {
                    Logger.d(TAG, "selectCategory: category.getId():" + category.getId());
                    selectedId = category.getId();
                    pageNo = 1;
                    freshData();
                    
                    if(twoCategoryAdapter != null) {
                    	twoCategoryAdapter.notifyDataSetChanged();
                    }
                }
            });

            adapter.setOnNdaCartCountUpdateListener(new OnNdaCartCountUpdateNewListener() {
                @Override
                public void getCartCount(DealBuyResult countInfo) {
                    // With fewer than 4 items, the default end of 4 is replaced by the last item's position.
                    if(adapter.getItemCount()<4){
                        lastVisibleItemPosition = adapter.getItemCount() - 1;
                    }

                    Logger.d(TAG, "firstVisibleItemPosition:"+firstVisibleItemPosition+",lastVisibleItemPosition:"+lastVisibleItemPosition);
                    //执行更新操作
                    Product data = countInfo.product;
                    boolean willLimit = countInfo.willLimit;

                    int flag = willLimit?1:0 ;
                    // The label list is shared through UserCache. Entries are updated in place,
                    // then the whole list is saved back and handed to the adapter.
                    List<OdLabelLimit> odLabelList = UserCache.getInstance().getOdLabelList();
                    if (odLabelList!=null && odLabelList.size()>0) {
                        int size = odLabelList.size();
                        boolean isExist = false;
                        // Looks for an entry with the product's activity id and sets its flag to 1
                        // or 0; only on a match does isExist stay true.
                        for (int i = 0; i < size; i++) {
                            OdLabelLimit odLabelLimit = odLabelList.get(i);
                            if(odLabelLimit.getActivityId() == data.getActivityId()){
                                odLabelLimit.setLimitFlag(flag);
                                isExist=true;
                                break;
                            }else{
                                isExist = false;
                            }
                        }
                        // A new entry is added only when the product will be limited, so a lift of
                        // a limit never creates an entry.
                        if(!isExist && willLimit){
                            OdLabelLimit odLabelLimit1 = new OdLabelLimit(willLimit?1:0,data.getActivityId());
                            odLabelList.add(odLabelLimit1);
                        }

                    } else {
                        if (willLimit) {
                            if (odLabelList == null) {
                                odLabelList = new ArrayList<>();
                            }
                            OdLabelLimit odLabelLimit1 = new OdLabelLimit(willLimit?1:0,data.getActivityId());
                            odLabelList.add(odLabelLimit1);
                        }
                    }
                    UserCache.getInstance().saveOdLabelList(odLabelList);
                    adapter.setOdLabelLimitData(odLabelList);
                    // The count spans both ends. Example: first 0 and last 4 redraw 5 items; with
                    // 2 items, last becomes 1, so 2 items.
                    adapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition-firstVisibleItemPosition+1);
                }
            });

            // showLastDivider puts a divider after the final item as well.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity()).drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
            sendTopEventTag = true;  //置顶判断

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					 int top = recyclerView.computeVerticalScrollOffset();
					 // Any offset of 100 or less fades a visible grid from opaque to clear over
					 // 300 ms, then marks it GONE. It also clears the pull-up flag so PULL_UP can
					 // fire again.
					 if ((top == 0 || top <= 100) && twoCategoryCont.getVisibility() == View.VISIBLE) {
						 ObjectAnimator a = ObjectAnimator.ofFloat(twoCategoryCont, "alpha", 1.0f, 0.0f);
				                a.setDuration(300);
				                a.addListener(new Animator.AnimatorListener() {
				                    @Override
				                    public void onAnimationStart(Animator animation) {

				                    }

				                    @Override
				                    public void onAnimationEnd(Animator animation) {
				                        twoCategoryCont.setVisibility(View.GONE);
				                    }

				                    @Override
				                    public void onAnimationCancel(Animator animation) {

				                    }

				                    @Override
				                    public void onAnimationRepeat(Animator animation) {

				                    }
				                });
				                a.start();
				                sendPullUpEventTag = false ;
					 }
					 
					if (top == 0 && sendTopEventTag != true) {  //当滑动到顶部而且事件值为false（sendTopEventTag=false）
						// TOP fires once per return to the top. The flag is cleared again only
						// when PULL_UP fires.
						sendTopEvent();
						sendTopEventTag = true;
					}
					if (top > 150 && sendPullUpEventTag != true) {//上拉时
						sendPullUpEventTag = true;
						sendTopEventTag = false;
						sendPullUpEvent();
					}
					if ((Math.abs(dy)) > 20) {  //dy:当在recycleview滑动时,正数向上滑动,负数向下滑动,绝对值代表位移
						boolean show = dy < 20;
						if (show != showState) {
							showState = show;
						}
						// dy below 0 means the content moves toward its start, which brings the
						// grid back. Otherwise the grid hides, but only once the offset is at
						// least 50.
						if (dy < 0) {
							if (twoCategoryCont.getVisibility() != View.VISIBLE) {
								showTwoCategoryLayout();
							}
						} else {
							if (twoCategoryCont.getVisibility() != View.GONE && top >= 50) {
								hideTwoCategoryLayout();
							}
						}
					}
				}

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
					if (layoutManager instanceof LinearLayoutManager) {
						LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
						// Recorded only on scroll-state changes, so a scroll still in motion may
						// leave these behind the actual view.
						firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
						lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

					}
				}

            });
            
        }else{
            // On later shows the list already exists, so only cached labels are pushed to the
            // adapter. The guard skips an empty or missing cache.
            List<OdLabelLimit> odLabelLimitList = UserCache.getInstance().getOdLabelList();
            if(odLabelLimitList != null && odLabelLimitList.size() > 0){
                handlerOdLabelLimit(odLabelLimitList);
            }
        }
    }

    private void showTwoCategoryLayout() {
        // The grid slides down from one full height above while its alpha dips to 0 and back to 1,
        // over 500 ms. It is made visible at the start so the slide can be seen.
        PropertyValuesHolder translationYHolder = PropertyValuesHolder.ofFloat("translationY", -twoCategoryCont.getMeasuredHeight(), 0f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F, 1.0F);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(twoCategoryCont, translationYHolder, alphaHolder);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                twoCategoryCont.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void hideTwoCategoryLayout() {
        // Slides the grid up by its own measured height over 500 ms and marks it GONE only when
        // the slide ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(twoCategoryCont, "translationY", 0f, -twoCategoryCont.getMeasuredHeight());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                twoCategoryCont.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Rebuilds the grid adapter from categoryList using the current fold state. Example: 10
     * categories folded give 7 plus "more" (id -1), or 8 cells in two rows of 4; unfolded give all
     * 10 plus "collapse" (id -2). With 8 or fewer, all are shown and there is no toggle cell. With
     * a null or empty list, nothing is built.
     */
    private void initTwoCategoryRecyclerView() {
    	
        if (categoryList != null && categoryList.size() > 0) {
            List<Category> categories = new ArrayList<>(categoryList);

            if(categoryList.size() > 8 && isFlod ){
                categories = new ArrayList<>(categoryList).subList(0, 7);
                Category category = new Category();
                category.setId(-1);
                category.setName("更多");
                categories.add(category);
            } else if(categoryList.size() > 8 && !isFlod ){
                categories = new ArrayList<>(categoryList);
                Category category = new Category();
                category.setId(-2);
                category.setName("收起");
                categories.add(category);
            }

            twoCategoryAdapter = new BaseRecyclerViewAdapter<Category>(getContext()) {
                @Override
                public int inflaterItemLayout(int viewType) {
                    return R.layout.item_category_two;
                }

                @Override
                protected void bindData(final BaseRecyclerViewHolder holder, final int position, Category data) {
                	Logger.d("bindData ","position:"+position+" id:"+data.getId()+" currentId:"+selectedId);
                    // The selected cell is marked selected and gets 14-size text; the others get
                    // 13.
                    if (data.getId() == selectedId) {
                        holder.itemView.setSelected(true);
                        holder.getTextView(R.id.tv_name).setTextSize(14);
                    } else {
                        holder.itemView.setSelected(false);
                        holder.getTextView(R.id.tv_name).setTextSize(13);
                    }
                    holder.setText(R.id.tv_name, data.getName());
                    ImageView ivTag = holder.getImageView(R.id.iv_tag);
                    // Only the two toggle cells, ids -1 and -2, show an arrow: down to unfold, up
                    // to fold.
                    if ( data.getId()== -1 || data.getId()==-2 ) {
                        ivTag.setVisibility(View.VISIBLE);
                        if ( data.getId()== -1) {
                            ivTag.setImageResource(R.mipmap.ic_category_down);
                        } else if ( data.getId()== -2){
                            ivTag.setImageResource(R.mipmap.ic_category_up);
                        }
                    } else {
                        ivTag.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onItemClickListener(View itemView, int position, Category data) {
                    // Toggle cells switch the fold state. A real category starts a new page-1 load
                    // only when it differs from the one already selected.
                    if (data.getId() == -1 || data.getId()==-2 ) {
                        changeCategoryData();
                    } else if (twoCategoryAdapter != null && data.getId() != selectedId) {  //进另一个一级分类之页面时
                        selectedId = data.getId();
                        pageNo = 1;
                        freshData();
                        twoCategoryAdapter.notifyDataSetChanged();
                    }
                }
            };
            twoCategoryAdapter.setDatas(categories);
            twoCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            twoCategoryRecyclerView.setAdapter(twoCategoryAdapter);
            twoCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the grid between every category plus "collapse" and the first 7 plus "more". isFlod is
     * flipped after the new list is set. It is reached only from a toggle cell, and those cells
     * exist only with more than 8 categories, so subList(0, 7) has enough items.
     */
    private void changeCategoryData() {
        List<Category> categories;
        if(isFlod){
            categories = new ArrayList<>(categoryList);
            Category category = new Category();
            category.setId(-2);
            category.setName("收起");
            categories.add(category);

        } else {
            categories = new ArrayList<>(categoryList).subList(0, 7);
            Category category = new Category();
            category.setId(-1);
            category.setName("更多");
            categories.add(category);
        }
        twoCategoryAdapter.setDatas(categories);
        isFlod = !isFlod;
        twoCategoryAdapter.notifyDataSetChanged();
    }

    private void sendTopEvent() {  //置顶
        // Posted to the list's view with a 100 ms delay, so the event goes out on the main thread
        // after the current scroll callback.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DealListScrollEvent(DealListScrollEvent.ScrollType.TOP));
            }
        }, 100);
    }

    private void sendPullUpEvent() {  //上拉加载
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DealListScrollEvent(DealListScrollEvent.ScrollType.PULL_UP));
            }
        }, 100);
    }
    
    /**
     * Built once. A pull-down restarts at page 1, and the gesture is allowed only while the
     * product list can no longer scroll toward its top.
     */
    private void initPtrFrame() {
        if (ptrFrame == null) {
            ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_web_view_frame);
            ptrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    pageNo = 1;
                    freshData();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);  //单独对刷新view做处理
                }
            });
            
            ptrFrame.setLastUpdateTimeRelateObject(this);
        }
    }

    private boolean isInitData;
    /**
     * Page 1 replaces the adapter's data and sets the adapter; later pages go to loadMoreData.
     * When the response has no next page, a product with productId -3 is appended to its own list
     * first, so it ends up on whichever path runs.
     */
    public void showCategoryyContentData(GetListResult<Product> response) {
        Logger.d(TAG, "response.size:" + response.getData().size());
        isInitData = false;
        adapter.setSelectCategoryId(selectedId);
        recyclerView.setVisibility(View.VISIBLE);
        if(!response.isHasNext()){
        	Product product = new Product();
        	product.productId = -3;
        	response.getData().add(product);
        }
        if (pageNo==1) {
            adapter.setDatas(response.getData());
            recyclerView.setAdapter(adapter, response.isHasNext());
        } else {
            recyclerView.loadMoreData(adapter, response.isHasNext(), response.getData());
        }
    }

    public void endRefresh() {
        // A delay of 0 runs refreshComplete on a later pass of the main loop, not inside the
        // current call. The check skips it if the frame was never built.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }, 0);
    }
    
    public void freshData(){
        // With no view, or before the list is built, the request is skipped, but pageNo and
        // selectedId keep their new values.
        if(getView() != null && adapter != null){  //view不存在了,就不需要刷新数据
            getPresenter().requestCategoryContentData(selectedId, pageNo, categoryList);
        }
    }

    /**
     * Takes a new category list and id and starts page 1. If the product list is already built, it
     * also updates that adapter and rebuilds the grid, keeping the current fold state.
     */
    public void seleted(List<Category> categoryList, int id) {
        this.categoryList = categoryList;
        Logger.d(TAG, "seleted() id=" + id+", adapter:"+adapter);
        pageNo = 1;
        selectedId = id;
        freshData();

        if (adapter != null) {
            adapter.setTwoCategoryData(this.categoryList);
            adapter.setSelectCategoryId(selectedId);
            adapter.notifyDataSetChanged();
            initTwoCategoryRecyclerView();
        }
    }

    public void onTabSelected() {
        getPresenter().getCategoryDealLimitInfo();//限购产品的限购
    }

    /**
     * Uses the same inclusive range as the cart-count callback. The adapter must already exist.
     */
    public void handlerOdLabelLimit(List<OdLabelLimit> odLabelLimitList){
        adapter.setOdLabelLimitData(odLabelLimitList);
        adapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition-firstVisibleItemPosition+1);
    }

    /**
     * A list with more than one item is only redrawn. Otherwise it restarts at page 1 behind the
     * loading view and asks the presenter directly, without freshData's view check.
     */
    public void initData(){
        isInitData = true;
        if(adapter != null && adapter.getItemCount() > 1){
            adapter.notifyDataSetChanged();
        }else {
            pageNo = 1;
            getBaseActivity().showLoadingView(getView());
            getPresenter().requestCategoryContentData(selectedId, pageNo, categoryList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume-isVisible:"+isVisible+",isInitData:"+isInitData);
        // Limit labels are fetched again only while this page is the visible one.
        if(isVisible){
            getPresenter().getCategoryDealLimitInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult  requestCode:"+requestCode);
    }

    /**
     * Target of the ButterKnife binding. Unlike the listener set in initRecyclerView, it does not
     * show the loading view.
     */
    @OnClick(R.id.tips_btn)
    public void tips_btn(){
        freshData();
    }

}
