/*
 * Shows a recipe or article detail as a fixed list of sections, with share and
 * buy-all-ingredients. onCreate reads the id and discover type from the intent, builds the adapter
 * and calls initData. initData shows the loading view and asks CookDetailPresenter for the detail,
 * which answers through showCookDetailData or showEmptyViews. The stored cookbookDetail gates
 * share and buyTogether. The purchase request is tagged with the discover type the screen was
 * started with.
 */
package com.vellanor.ui.cookbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.bean.cook.BuyProductInfoList;
import com.vellanor.bean.cook.CookbookDetail;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.cookbook.adapter.CookBookDetailAdapter;
import com.vellanor.ui.cookbook.adapter.CookDetailType;
import com.vellanor.ui.cookbook.presenter.CookDetailPresenter;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.ShareController;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * 菜谱/文章详情: header, ingredients, the article's HTML, related deals and recommended articles,
 * with "buy all ingredients" and share.
 */
@RequiresPresenter(CookDetailPresenter.class)
public class CookbookDetailActivity extends BaseActivity<CookDetailPresenter> {
    /**
     * Extra keys written by startAction and read back in onCreate.
     */
    private static final String KEY_ID = "cookbook_id";
    private static final String KEY_DISCOVER_TYPE = "discover_type";

    private BaseRecyclerView recyclerView;
    private CookBookDetailAdapter adapter;
    private String cookbookId;
    private int discoverType;
    private CookbookDetail cookbookDetail;

    public static void startAction(Context context, String id, int discoverType) {
        Intent intent = new Intent(context, CookbookDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_DISCOVER_TYPE, discoverType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook_detail);
        setToolbarTitle("详情");
        cookbookId = getIntent().getStringExtra(KEY_ID);
        // Defaults to 0 when the starter supplied no discover type.
        discoverType = getIntent().getIntExtra(KEY_DISCOVER_TYPE, 0);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built with true, where the video screen passes false.
        adapter = new CookBookDetailAdapter(this, true);
        // The sections are shown in this order. They are copied into an ArrayList so the adapter
        // gets a resizable list instead of the fixed-size Arrays.asList view.
        adapter.setData(new ArrayList<>(Arrays.asList(CookDetailType.COOK_MAIN, CookDetailType.COOK_MATERIAL,
                CookDetailType.COOK_DETAIL_HTML, CookDetailType.COOK_RELATE_DEAL, CookDetailType.COOK_RECOMMEND,
                CookDetailType.COOK_FOOTER)));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves share, buy-together and the retry button, told apart by view
                // id.
                switch (v.getId()) {
                    case R.id.tv_share:
                        share();
                        break;
                    case R.id.tv_buy_together:
                        buyTogether();
                        break;
                    case R.id.tips_btn:
                        initData();
                        break;
                }
            }
        };
        findViewById(R.id.tv_share).setOnClickListener(listener);
        findViewById(R.id.tv_buy_together).setOnClickListener(listener);
        findViewById(R.id.tips_btn).setOnClickListener(listener);
        initData();
    }

    private void initData() {
        showLoadingView();
        // The answer comes back later through showCookDetailData or showEmptyViews.
        getPresenter().getCookbookDetailData(cookbookId);
    }

    public void showCookDetailData(CookbookDetail detail) {
        // Stored for share and buyTogether, which return early while it is null.
        cookbookDetail = detail;
        recyclerView.setVisibility(View.VISIBLE);
        setTitle(detail.title);
        adapter.setCookDetailData(detail);
        // false means the list has no load-more.
        recyclerView.setAdapter(adapter, false);
        adapter.notifyDataSetChanged();
    }

    public void showEmptyViews() {
        // The list is hidden so only the empty view shows.
        recyclerView.setVisibility(View.GONE);
        showEmptyView();
    }

    /**
     * Status 2 of the follow-along purchase: the server's note (for example, which ingredients
     * could not be added).
     */
    public void handleBuyTogetherData(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("知道了", null).create().show();
    }

    /**
     * Puts every ingredient that can be bought into the cart; the request goes under the article's
     * discover type.
     */
    private void buyTogether() {
        if (cookbookDetail == null) {
            return;
        }
        // A logged-out user is sent to log in and must tap again afterwards.
        if (!UserCache.getInstance().isLogin()) {
            LoginActivity.startAction(this);
            return;
        }
        List<BuyProductInfoList> list = new ArrayList<>();
        if (cookbookDetail.cookbookArticleDeals != null) {
            for (CookbookDetail.CookMaterialDeal materialDeal : cookbookDetail.cookbookArticleDeals) {
                // Only deals with status 1 and a non-null deal are added, quantity 1 each. For
                // example, statuses 1, 1, 0 give two entries.
                if (materialDeal.status == 1 && materialDeal.deal != null) {
                    list.add(new BuyProductInfoList(materialDeal.deal.getDeal_id(), materialDeal.deal.getSpecId(), 1));
                }
            }
        }
        // If nothing qualifies, a toast is shown and nothing is sent.
        if (list.isEmpty()) {
            Toast.toastCenter("暂无可购买的食材");
            return;
        }
        showLoadingView();
        // Uses the discover type from the intent; if none was passed, it sends "0".
        getPresenter().buyTogether(discoverType + "", list);
    }

    private void share() {
        if (cookbookDetail == null) {
            return;
        }
        // The share link is built from the recipe id, with title, summary and image from the
        // loaded detail.
        ShareController.getInstance().showShare(this, cookbookDetail.title, cookbookDetail.summary,
                cookbookDetail.img, Constant.getCookShareLink(cookbookDetail.id));
    }
}
