/*
 * Plays a recipe's video above its detail sections and offers share and buy-all-ingredients.
 * onCreate reads the recipe id from the intent, builds the adapter with a fixed section list and
 * calls initData. initData shows the loading view and asks CookVideoPresenter for the detail,
 * which answers through showCookDetailData or showEmptyViews. The stored cookbookDetail gates
 * share and buyTogether, which do nothing until it has loaded. Playback is paused in onPause and
 * stopped in onDestroy.
 */
package com.vellanor.ui.cookbook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.vellanor.Constant;
import com.vellanor.R;
import com.vellanor.bean.cook.BuyProductInfoList;
import com.vellanor.bean.cook.CookbookDetail;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.cookbook.adapter.CookBookDetailAdapter;
import com.vellanor.ui.cookbook.adapter.CookDetailType;
import com.vellanor.ui.cookbook.presenter.CookVideoPresenter;
import com.vellanor.ui.login.LoginActivity;
import com.vellanor.util.ShareController;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

/**
 * 菜谱视频: plays the recipe video (detailFile) above the same sections as the article screen,
 * without the header image.
 */
@RequiresPresenter(CookVideoPresenter.class)
public class CookVideoActivity extends BaseActivity<CookVideoPresenter> {
    /**
     * Extra key written by startAction and read back in onCreate.
     */
    private static final String KEY_ID = "cookbook_id";

    private VideoView videoView;
    private BaseRecyclerView recyclerView;
    private CookBookDetailAdapter adapter;
    private String cookbookId;
    private CookbookDetail cookbookDetail;

    public static void startAction(Context context, String id) {
        Intent intent = new Intent(context, CookVideoActivity.class);
        intent.putExtra(KEY_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cook_video);
        setToolbarTitle("菜谱视频");
        cookbookId = getIntent().getStringExtra(KEY_ID);
        videoView = (VideoView) findViewById(R.id.video_view);
        // The MediaController gives the video its play, pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built with false, where the article screen passes true.
        adapter = new CookBookDetailAdapter(this, false);
        // The sections are shown in this order, the same as on the article screen. They are copied
        // into an ArrayList so the adapter gets a resizable list rather than the fixed-size
        // Arrays.asList view.
        adapter.setData(new ArrayList<>(Arrays.asList(CookDetailType.COOK_MAIN, CookDetailType.COOK_MATERIAL,
                CookDetailType.COOK_DETAIL_HTML, CookDetailType.COOK_RELATE_DEAL, CookDetailType.COOK_RECOMMEND,
                CookDetailType.COOK_FOOTER)));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves three views, told apart by view id.
                switch (v.getId()) {
                    case R.id.tv_share:
                        share();
                        break;
                    case R.id.tv_buy_together:
                        buyTogether();
                        break;
                    case R.id.tips_btn:
                        // Retry reloads the whole detail, including restarting the video.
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
        // The result arrives later through showCookDetailData or showEmptyViews.
        getPresenter().getCookbookDetailData(cookbookId);
    }

    public void showCookDetailData(CookbookDetail detail) {
        // Kept for share and buyTogether, which return early while it is null.
        cookbookDetail = detail;
        recyclerView.setVisibility(View.VISIBLE);
        setTitle(detail.title);
        // With no video file the player is hidden and the sections still show.
        if (!TextUtils.isEmpty(detail.detailFile)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(detail.detailFile));
            // Playback starts by itself after every successful load, retries included.
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
        }
        adapter.setCookDetailData(detail);
        // false means the list offers no load-more; FindPagerFragment passes hasNext in the same
        // place.
        recyclerView.setAdapter(adapter, false);
        adapter.notifyDataSetChanged();
    }

    public void showEmptyViews() {
        // Both the player and the list are hidden so only the empty view remains.
        videoView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        showEmptyView();
    }

    /**
     * Shows the server's message in a dialog with a single dismiss button.
     */
    public void handleBuyTogetherData(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("知道了", null).create().show();
    }

    /**
     * Same as the article screen; the video is started without a discover type, so the one of the
     * loaded article is used.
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
                // Only deals with status 1 and a non-null deal are added, one unit each. For
                // example, deals with statuses 1, 0, 1 give two entries.
                if (materialDeal.status == 1 && materialDeal.deal != null) {
                    list.add(new BuyProductInfoList(materialDeal.deal.getDeal_id(), materialDeal.deal.getSpecId(), 1));
                }
            }
        }
        // If nothing qualifies, a toast is shown and no request is sent.
        if (list.isEmpty()) {
            Toast.toastCenter("暂无可购买的食材");
            return;
        }
        showLoadingView();
        // The int is turned into a String by concatenation; for example, 2 becomes "2".
        getPresenter().buyTogether(cookbookDetail.discoverType + "", list);
    }

    private void share() {
        if (cookbookDetail == null) {
            return;
        }
        // The share link is built from the recipe id; title, summary and image come from the
        // loaded detail.
        ShareController.getInstance().showShare(this, cookbookDetail.title, cookbookDetail.summary,
                cookbookDetail.img, Constant.getCookShareLink(cookbookDetail.id));
    }

    @Override
    public void onPause() {
        // Playback is paused before the superclass pause runs.
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs before super.onDestroy.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
