/*
 * Shows keyword search results as a paged product list, with suggestions while typing and a
 * recommendation list supplied through showRecomendData. onCreate reads the keyword from the
 * launching intent, sets up both lists and asks the presenter for page 1, and the presenter
 * answers through showSearchData, showRecomendData or showLenoveData. pageNo and keyWord are
 * shared state: a new search resets pageNo to 1 so the results replace the list, while load-more
 * increments it so the results are appended. When the product adapter reports a cart change, the
 * cached purchase-limit records are updated and every row is redrawn. Lifecycle and event hooks
 * call initFloatingActionButton again.
 */
package com.vellanor.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cart.Product;
import com.vellanor.bean.deal.Deal;
import com.vellanor.bean.deal.DealBuyResult;
import com.vellanor.bean.deal.OdLabelLimit;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.UpdateDealDetailEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.home.CartActivity;
import com.vellanor.ui.home.adapter.ProductCategoryAdapter;
import com.vellanor.ui.home.listener.OnNdaCartCountUpdateNewListener;
import com.vellanor.ui.search.adapter.RelateSearchAdapter;
import com.vellanor.ui.search.adapter.SearchEmptyAdapter;
import com.vellanor.ui.search.presenter.SearchResultPresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Names the presenter class that getPresenter returns for this activity.
 */
@RequiresPresenter(SearchResultPresenter.class)
public class SearchResultActivity extends BaseActivity<SearchResultPresenter> implements TextWatcher {

    /**
     * The bound fields are package-private so the binder class in the same package can assign
     * them.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    BaseRecyclerView recyclerView;
    @Bind(R.id.recycler_view_relate)
    BaseRecyclerView relateRecyclerView;

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_clean)
    ImageView mIvCleanInput;
    @Bind(R.id.tv_deal_count)
    TextView mDealCount;
    @Bind(R.id.rl_cart_layout)
    RelativeLayout rlCartLayout;

    /**
     * Used both to launch this screen and to open the cart; onActivityResult acts on this code
     * whatever the result code is.
     */
    public final static int REQUEST_CODE_SEARCH_RESULT = 100;
    private int firstVisibleItemPosition = 0;
    /**
     * Starts as 0 + 4 = 4. Before each cart refresh below it is set to the last row, so the
     * refresh covers every row.
     */
    private int lastVisibleItemPosition = firstVisibleItemPosition + 4;
    /**
     * Page of the current request; when it is 1, showSearchData replaces the list instead of
     * appending to it.
     */
    private int pageNo = 1;
    /**
     * Holds null when the launching intent carried no params1 extra.
     */
    private String keyWord;
    private SearchEmptyAdapter searchEmptyAdapter;
    private ProductCategoryAdapter productAdapter;
    private RelateSearchAdapter relateSearchAdapter;


    /**
     * The keyword travels under the extra key params1, which onCreate reads back; the caller gets
     * its result under REQUEST_CODE_SEARCH_RESULT.
     */
    public static void startActionForResult(Activity context, String keyword) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("params1", keyword);
        context.startActivityForResult(intent, REQUEST_CODE_SEARCH_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Binding must come before setSupportActionBar and the init methods, because they all use
        // the bound fields.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initRecyclerView();
        initRelateRecyclerView();

        // keyWord is read after the lists are set up but before initData, which sends it to the
        // presenter.
        keyWord = getIntent().getStringExtra("params1");
        Logger.d(TAG, "keyword:" + keyWord);
        // Paired with the unregister call in onDestroy; onMessageEvent receives the posted events.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initRecyclerView() {

        mEtSearch.addTextChangedListener(this);
        // The adapter is given an int array stored in the app under POSITION_LB_CART; the cast
        // throws at run time if something of another type was stored there.
        productAdapter = new ProductCategoryAdapter(this, this, (int[]) OoApp.getInstance().getParam(OoApp.POSITION_LB_CART));
        productAdapter.setOnNdaCartCountUpdateListener(new OnNdaCartCountUpdateNewListener() {
            @Override
            public void getCartCount(DealBuyResult dealBuyResult) {
                // The refresh covers every row, from position 0 to the last one.
                firstVisibleItemPosition = 0;
                lastVisibleItemPosition = productAdapter.getItemCount() - 1;
                initFloatingActionButton(SearchResultActivity.this);
                Product data = dealBuyResult.product;
                boolean isWillLimit = dealBuyResult.willLimit;
                boolean canAdd = false;
                // The matching entries are changed on the list returned by the cache, and the list
                // is then saved back and passed to the adapter.
                List<OdLabelLimit> list = UserCache.getInstance().getOdLabelList();
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        OdLabelLimit limit = list.get(i);
                        // The loop does not stop at the first match, so every record with this
                        // activity id gets the flag: 1 when willLimit is true, 0 otherwise.
                        if (limit.getActivityId() == data.getActivityId()) {//活动id相同时，更新此记录的限购标记
                            int limitFlag = isWillLimit ? 1 : 0;
                            limit.setLimitFlag(limitFlag);
                            canAdd = true;
                        }
                    }
                    // When willLimit is false and no record matches, nothing is added, so an
                    // activity without a record still has none.
                    if (!canAdd && dealBuyResult.willLimit) {//列表中没有此活动的限购记录时，创建新的限购记录添加到list中
                        OdLabelLimit limit = new OdLabelLimit(1, data.getActivityId());
                        list.add(limit);
                    }
                } else {//如果不存在任何参与限购的商品，则创建新的限购记录并添加到list中
                    if (dealBuyResult.willLimit) {
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        OdLabelLimit limit = new OdLabelLimit(1, data.getActivityId());
                        list.add(limit);
                    }
                }
                // If the cache held null and willLimit is false, null is saved and handed to the
                // adapter unchanged.
                UserCache.getInstance().saveOdLabelList(list);
                productAdapter.setOdLabelLimitData(list);
                // With 12 rows, last is 11, so the count is 11 - 0 + 1 = 12 and rows 0 through 11
                // are redrawn.
                productAdapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
            }
        });
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNo is incremented before the request, so it already names the page whose
                // results showSearchData will append.
                pageNo++;
                getPresenter().requestSearchData(keyWord, pageNo);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list)
                .showLastDivider()
                .build());

    }

    private void initRelateRecyclerView() {

        relateSearchAdapter = new RelateSearchAdapter(this);
        relateSearchAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, Object data) {

                relateRecyclerView.setVisibility(View.GONE);
                // pageNo is reset to 1 so the results replace the list instead of being appended.
                // The watcher is detached while the text is set, so no suggestions are requested.
                keyWord = (String) data;
                mEtSearch.removeTextChangedListener(SearchResultActivity.this);
                mEtSearch.setText(keyWord);
                mEtSearch.addTextChangedListener(SearchResultActivity.this);
                mEtSearch.setSelection(keyWord.length());
                pageNo = 1;
                initData();
            }
        });
        relateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        relateRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list)
                .showLastDivider()
                .build());
    }

    /**
     * Shows the loading view, then requests page pageNo for keyWord; callers set both values
     * first.
     */
    private void initData() {
        showLoadingView();
        getPresenter().requestSearchData(keyWord, pageNo);
    }

    /**
     * On page 1 the product adapter gets the new data and is attached again, replacing whatever
     * adapter the list showed, including the recommendation one; later pages are appended through
     * loadMoreData.
     */
    public void showSearchData(GetListResult<Product> itemListResult) {
        recyclerView.setVisibility(View.VISIBLE);
        if (pageNo == 1) {
            productAdapter.setDatas(itemListResult.getData());
            recyclerView.setAdapter(productAdapter, itemListResult.isHasNext());
        } else {
            recyclerView.loadMoreData(productAdapter, itemListResult.isHasNext(), itemListResult.getData());
        }

    }

    /**
     * Puts a new recommendation adapter and layout manager on the results list. Its data holds one
     * empty Deal so that it has a single item, and the recommended deals are passed separately as
     * history data.
     */
    public void showRecomendData(List<Deal> recomendDatas) {
        searchEmptyAdapter = new SearchEmptyAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchEmptyAdapter);
        List<Deal> datas = new ArrayList<>();
        datas.add(new Deal());
        searchEmptyAdapter.setDatas(datas);
        searchEmptyAdapter.setHistoryDatas(recomendDatas);
        searchEmptyAdapter.notifyDataSetChanged();
    }

    /**
     * Shows suggestions over the results; the list is hidden again when a suggestion is picked,
     * when a search starts, or when afterTextChanged sees blank text or an unfocused field.
     */
    public void showLenoveData(List<String> list) {
        relateRecyclerView.setVisibility(View.VISIBLE);
        relateSearchAdapter.setDatas(list);
        relateRecyclerView.setAdapter(relateSearchAdapter, false);
    }

    @OnClick({R.id.iv_clean, R.id.tips_btn, R.id.tv_search, R.id.rl_cart_layout})
    public void searchClick(View view) {

        switch (view.getId()) {

            case R.id.iv_clean:
                // setText fires afterTextChanged with empty text, which also hides the suggestions
                // and this button.
                mEtSearch.setText("");
                mIvCleanInput.setVisibility(View.GONE);
                break;
            case R.id.tips_btn://刷新
                initData();
                break;
            case R.id.tv_search:
                // The trimmed text becomes the keyword even when it is empty; in that case only
                // the toast is shown and no request is sent.
                keyWord = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.toastCenter("请先输入搜索关键字");
                } else {
                    relateRecyclerView.setVisibility(View.GONE);
                    pageNo = 1;
                    initData();
                }
                break;
            case R.id.rl_cart_layout:
                // The cart reports back under the same request code, so onActivityResult refreshes
                // the cart button.
                CartActivity.startActionForResult(SearchResultActivity.this, REQUEST_CODE_SEARCH_RESULT);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The clear button shows for any text, even spaces. Suggestions need non-blank text and
        // focus, so text set while the field is unfocused requests none.
        mIvCleanInput.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        String keyword = s.toString().trim();
        if (!TextUtils.isEmpty(keyword) && mEtSearch.hasFocus()) {
            getPresenter().loadLenoveListData(keyword);
        } else {
            relateRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_SEARCH_RESULT is handled, and resultCode and data are never examined.
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_RESULT:
                initFloatingActionButton(SearchResultActivity.this);
                break;
        }
    }

    /**
     * POSTING runs this handler on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(UpdateDealDetailEvent event) {
        Logger.d(TAG, "======" + "DealDetailActivity--" + "onMessageEvent() event=" + event.count);
        initFloatingActionButton(SearchResultActivity.this);
    }


    @Override
    public void onResume() {
        super.onResume();
        initFloatingActionButton(SearchResultActivity.this);
        // Puts the last keyword back in the field with the cursor at its end; afterTextChanged
        // then requests suggestions only if the field has focus.
        if (!TextUtils.isEmpty(keyWord)) {
            mEtSearch.setText(keyWord);
            mEtSearch.setSelection(keyWord.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, and unregistering stops events from reaching this
        // finished activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
