/*
 * Shows a paged list of deals for one new-user campaign, identified by an id passed in the
 * launching intent. onCreate wires up pull-to-refresh, load-more and item clicks, and each asks
 * the presenter for a page using the shared pageNo and activeId. The public handler methods below
 * take the results and update the list, title and loading state. The first page also requests the
 * campaign detail, whose picture URL is turned into a palette that tints the list background.
 * Tapping a deal checks login, asks the server whether the deal may be bought, then requests the
 * purchase and opens order confirmation with the result.
 */
package com.vellanor.ui.newuser;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.cart.CartOrder;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealAllowSimple;
import com.vellanor.bean.deal.Spec;
import com.vellanor.bean.newuser.NewUserActiveResult;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.listener.ConvertImagePaletteListener;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.ui.newuser.presenter.NewUserPresenter;
import com.vellanor.ui.order.NdaOrderEnsureActivity;
import com.vellanor.util.Logger;
import com.vellanor.util.PaletteUtils;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(NewUserPresenter.class)
public class NewUserActivity extends BaseActivity<NewUserPresenter> implements ConvertImagePaletteListener {

    /**
     * Intent extra key shared by startNewUserActivity and initData.
     */
    private static final String NEW_USER_ACTIVE_ID = "new_user_active_id";
    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout ptrFrame;
    @Bind(R.id.recyclerView)
    BaseRecyclerView recyclerView;
    @Bind(R.id.iv_user_top)
    ImageView mGoTop;
    NewUserAdapter adapter;
    Dialog dialog;

    /**
     * Page index starting at 1 and shared by every list request. Refresh resets it to 1, load-more
     * increments it, and handlerNewUserData uses it to choose between replacing the list and
     * appending to it.
     */
    private int pageNo = 1;
    /**
     * Overwritten in initData by the intent extra, which is null if the extra was never set.
     */
    private String activeId = "100";

    public static void startNewUserActivity(Context context, String newUserActiveId) {
        Intent intent = new Intent(context, NewUserActivity.class);
        intent.putExtra(NEW_USER_ACTIVE_ID, newUserActiveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        // Binding must come before initPtrFrame and initRecyclerView, which use the bound fields.
        ButterKnife.bind(this);
        setToolbarTitle("新人专享");
        initPtrFrame();
        initRecyclerView();
        initData();
        initFloatingActionButton(this);
    }

    private void initData() {

        Intent intent = getIntent();
        activeId = intent.getStringExtra(NEW_USER_ACTIVE_ID);
        // An empty or missing id shows a toast and the empty view, and no request is sent.
        if (!TextUtils.isEmpty(activeId)) {
            showLoadingView();
            getPresenter().getNewUserDealList(activeId, pageNo);
        } else {
            com.vellanor.util.Toast.toastCenter("活动id没有传递");
            showEmptyView();
        }
    }

    private void initPtrFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh always starts over from page 1, so handlerNewUserData replaces the
                // list rather than appending.
                pageNo = 1;
                getPresenter().getNewUserDealList(activeId, pageNo);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // The check is made against recyclerView, so pulling down is allowed only while
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, view1);
            }
        });
        // Ties the header's last-update time to this activity.
        ptrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void initRecyclerView() {
        adapter = new NewUserAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so after page 1 has loaded the
                // next call asks for page 2.
                pageNo++;
                getPresenter().getNewUserDealList(activeId, pageNo);
            }
        });
        adapter.setOnDealItemClickListener(new NewUserAdapter.OnDealItemClickListener() {
            @Override
            public void onDealItemClick(final Deal deal, int position) {
                // A logged-out tap opens LoginActivity with a "finish" extra set to true and does
                // nothing else.
                if (!UserCache.getInstance().isLogin()) {
                    Intent intent = new Intent(NewUserActivity.this, LoginActivity.class);
                    intent.putExtra("finish",true);
                    startActivity(intent);
                    return;
                }
                final Spec spec;
                // A deal with no specs uses a new Spec object; otherwise the first spec is the one
                // bought.
                if (deal.getSpecs() == null || deal.getSpecs().isEmpty()) {
                    spec = new Spec();
                } else {
                    spec = deal.getSpecs().get(0);
                }
                // The server checks the deal id and spec id, with 1 as the third argument. Only a
                // successful reply shows the loading view and asks the presenter to buy; otherwise
                // the server message is shown.
                ReqOperater.instance().judgeDealBuy(new ReqDataCallBack<SupperResult>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(SupperResult supperResult) {
                        super.onNext(supperResult);
                        if (supperResult.isSuccess()) {
                            showLoadingView();
                            getPresenter().buyUserDeal(deal, spec.getId());
                        } else {
                            Toast.toastLong(supperResult.getMsg());
                        }
                    }
                }, new DealAllowSimple(deal.getDeal_id(), spec.getId(), 1));


            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                Logger.d(TAG, "scrollOffset=" + scrollOffset);
                // The button fades in over 500 ms once the offset passes 500 and fades out when it
                // drops below 500; at exactly 500 neither branch runs.
                if (scrollOffset > 500 && !mGoTop.isShown()) {
                    mGoTop.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(mGoTop, "alpha", 0f, 1f).setDuration(500).start();
                } else if (scrollOffset < 500 && mGoTop.isShown()) {
                    // The view is held in a final local so the end action hides that same view
                    // when the fade finishes.
                    final View goTop = mGoTop;
                    goTop.animate().alpha(0f).setDuration(500).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            goTop.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }


    public void handlerNewUserData(GetListResult<Deal> newUserActiveResult) {
        ptrFrame.setVisibility(View.VISIBLE);
        //当前翻页有更多数据
        int realCount = newUserActiveResult.isHasNext() ? 3 : 2;
        // For example, hasNext true gives 3 and false gives 2; the adapter receives this count
        // before the data.
        adapter.setRealItemCount(realCount);
        // Page 1 replaces the list, re-attaches the adapter and fetches the campaign detail; later
        // pages append and end the load-more state.
        if (pageNo == 1) {
            getPresenter().getNewUserDetail(activeId);
            adapter.setListData(newUserActiveResult.getData());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setMoreListData(newUserActiveResult.getData());
            recyclerView.setLoadingMore(false);
        }
        // Auto load-more stays enabled only while the result reports another page.
        recyclerView.setAutoLoadMoreEnable(newUserActiveResult.isHasNext());
    }

    public void handlerNewUserDetail(NewUserActiveResult.NewUserActive newUserActive) {
        // A null detail hides the list and shows the empty view.
        if (newUserActive != null) {
            ptrFrame.setVisibility(View.VISIBLE);
            setToolbarTitle(TextUtils.isEmpty(newUserActive.getNewUserActiveName()) ? "新人专享" : newUserActive.getNewUserActiveName());
            adapter.setNewUserDetail(newUserActive);

            // Only a non-empty picture URL starts palette extraction, which reports back through
            // getImagePalette with this activity as listener.
            if (newUserActive != null && !TextUtils.isEmpty(newUserActive.getNewUserActivePicUrl())) {
                PaletteUtils.generatePaletteByUrl(newUserActive.getNewUserActivePicUrl(), this);
            }
        } else {
            ptrFrame.setVisibility(View.GONE);
            showEmptyView();
        }

    }

    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        // Retries the current page, not page 1.
        if (!TextUtils.isEmpty(activeId)) {
            getPresenter().getNewUserDealList(activeId, pageNo);
        }
    }

    @OnClick(R.id.iv_user_top)
    public void goTop(ImageView goTop) {
        // Jumps without animation and hides the button at once, without the fade used on scroll.
        recyclerView.scrollToPosition(0);
        mGoTop.setVisibility(View.GONE);
    }

    public void endRefresh() {
        hideLoadingView();
        // refreshComplete is posted rather than called directly, so it runs after the current
        // message. The null check covers the field having been cleared by ButterKnife.unbind in
        // onDestroy.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
            }
        }, 0);
    }

    public void onErrorView() {
        endRefresh();
        // Hides the whole list after ending the refresh state.
        ptrFrame.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as in onCreate.
        initFloatingActionButton(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class has run its own teardown.
        ButterKnife.unbind(this);
    }

    public void handlerBuyResult(CartOrder entries) {
        // The order is passed as JSON text under "cart_order", together with a from_new_user flag
        // set to true.
        Gson gson = new Gson();
        String cartOrderStr = gson.toJson(entries);
        Logger.d(TAG, "cartOrderStr-----:" + cartOrderStr);
        Intent intent = new Intent(this, NdaOrderEnsureActivity.class);
        intent.putExtra("cart_order", cartOrderStr);
        intent.putExtra("from_new_user", true);
        startActivity(intent);

    }

    @Override
    public void getImagePalette(Palette palette) {
        if (palette != null) {
            // Only the light vibrant swatch is used; if the palette has none, the background stays
            // unchanged.
            Palette.Swatch swatch = palette.getLightVibrantSwatch();
            if (swatch != null) {
                recyclerView.setBackgroundColor(swatch.getRgb());
            }
        }
    }
}
