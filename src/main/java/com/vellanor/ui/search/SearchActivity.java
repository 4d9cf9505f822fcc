/*
 * A search screen that serves two modes, goods or recipes, chosen by an Intent extra. It shows hot
 * and history keywords in one list, fed from a single shared bean, and shows a second list of
 * suggestions while the user types. Submitting a keyword opens the matching result screen, and
 * returning with request code 100 reloads the history. Clearing the history posts a
 * DeleteByIdEvent on EventBus, which this same activity receives and passes on to the presenter.
 * The activity is registered with EventBus in onCreate and unregistered in onDestroy, so events
 * reach it only between those calls.
 */
package com.vellanor.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.cook.ZipCookSearchBean;
import com.vellanor.bean.search.HistorySearchBean;
import com.vellanor.bean.search.HotSearchBean;
import com.vellanor.thirdframework.eventbus.DeleteByIdEvent;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.cookbook.CookSearchResultActivity;
import com.vellanor.ui.search.adapter.RelateSearchAdapter;
import com.vellanor.ui.search.adapter.SearchAdapter;
import com.vellanor.ui.search.presenter.SearchPresenter;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.HorizontalDividerItemDecoration;

import java.util.List;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(SearchPresenter.class)
public class SearchActivity extends BaseActivity<SearchPresenter> implements TextWatcher {
    /**
     * The extra stored under this key selects SEARCH_DEAL or SEARCH_COOK; if it is missing,
     * onCreate reads 0, which is SEARCH_DEAL.
     */
    private static final String KEY_SEARCHER_TYPE = "searcher_type";
    private String keyWord;
    public static final int SEARCH_DEAL = 0;
    public static final int SEARCH_COOK = 1;
    private SearchAdapter cookSearchAdapter;
    private RelateSearchAdapter relateSearchAdapter;
    /**
     * Set once in onCreate; it picks the input hint and the result activity, and it is passed to
     * every presenter request.
     */
    private int currSearcherType;//当前搜索类型
    private int pageNo = 1;
    /**
     * Holds both the hot and the history keyword lists; each handler replaces only its own list
     * and then hands the whole bean back to the adapter, so the other list is kept.
     */
    private ZipCookSearchBean zipCookSearchBean=new ZipCookSearchBean();

    public static void startActionToDealSearch(Context context) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra(KEY_SEARCHER_TYPE, SEARCH_DEAL);
        context.startActivity(i);
    }

    public static void startActionToCookSearch(Context context) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra(KEY_SEARCHER_TYPE, SEARCH_COOK);
        context.startActivity(i);
    }

    /**
     * These fields are package-private so the view binder can assign them; after unbind in
     * onDestroy they are null.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_clean)
    ImageView mIvCleanInput;
    @Bind(R.id.recycler_view)
    RecyclerView mRvSearch;
    @Bind(R.id.rl_clean_container)
    RelativeLayout mRlCleanHistoryCont;
    @Bind(R.id.recycler_view_relate)
    BaseRecyclerView relateRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The bind must follow setContentView so the views exist to be found.
        ButterKnife.bind(this);
        // Registering lets onDeleteEvent receive DeleteByIdEvent, including the one searchClick
        // posts itself.
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra yields 0, which means SEARCH_DEAL.
        currSearcherType = getIntent().getIntExtra(KEY_SEARCHER_TYPE, 0);
        initRecyclerView();
        initRelateRecyclerView();
        // The views are set up before initData so the adapter exists for whatever the data
        // handlers receive.
        initData();
    }

    private void initRecyclerView() {
        // There is no default branch, so any other mode value keeps the layout's own hint; the
        // adapter is still built.
        switch (currSearcherType) {
            case SEARCH_COOK:
                mEtSearch.setHint("搜索菜谱、文章");
                break;
            case SEARCH_DEAL:
                mEtSearch.setHint("搜索商品");
                break;
        }
        cookSearchAdapter = new SearchAdapter(this);
        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.setAdapter(cookSearchAdapter);
        mEtSearch.addTextChangedListener(this);
    }

    private void initRelateRecyclerView() {
        relateSearchAdapter=new RelateSearchAdapter(this);
        relateSearchAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Hiding the list and detaching the watcher around setText keeps it closed once a
                // suggestion is picked. setSelection then puts the cursor after the keyword.
                relateRecyclerView.setVisibility(View.GONE);
                // Items must be Strings, since the clicked data is cast directly.
                keyWord = (String) data;
                mEtSearch.removeTextChangedListener(SearchActivity.this);
                mEtSearch.setText(keyWord);
                mEtSearch.addTextChangedListener(SearchActivity.this);
                // The watcher was detached during setText, so afterTextChanged did not run and the
                // clear icon has to be updated here.
                mIvCleanInput.setVisibility(keyWord.length() > 0 ? View.VISIBLE : View.GONE);
                mEtSearch.setSelection(keyWord.length());
                pageNo=1;
            }
        });
        relateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // showLastDivider draws a divider after the final suggestion too.
        relateRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.spacer_horizontal_list).showLastDivider().build());
    }

    /**
     * Each call shows the suggestion list and replaces its data, then attaches the same adapter
     * again.
     */
    public void showLenoveData(List<String> data){
        relateRecyclerView.setVisibility(View.VISIBLE);
        relateSearchAdapter.setDatas(data);
        relateRecyclerView.setAdapter(relateSearchAdapter,false);
    }

    /**
     * Shows the loading view, then asks the presenter for this mode's data; it is also the retry
     * path used by tips_btn.
     */
    private void initData() {
        showLoadingView();
        getPresenter().requestSearchData(currSearcherType);
    }

    /**
     * Hot keywords occupy adapter position 0, so only that item is refreshed.
     */
    public void handleHotSearchData(BaseResult<List<HotSearchBean>> listBaseResult) {
        zipCookSearchBean.setHotSearchKeys(listBaseResult.getData());
        cookSearchAdapter.setData(zipCookSearchBean);
        cookSearchAdapter.notifyItemChanged(0);
    }

    /**
     * If the data is non-empty, the clear-history bar is shown and position 1 gets the list; if
     * the result is null, its data is null or the list is empty, the bar is hidden and the history
     * is set to null. Position 1 is refreshed in both cases.
     */
    public void handleHistroySearchData(BaseResult<List<HistorySearchBean>> listBaseResult) {
        if (listBaseResult != null && listBaseResult.getData() != null && listBaseResult.getData().size() > 0) {
            mRlCleanHistoryCont.setVisibility(View.VISIBLE);
            zipCookSearchBean.setHistorySearchKeys(listBaseResult.getData());
            cookSearchAdapter.setData(zipCookSearchBean);
            cookSearchAdapter.notifyItemChanged(1);
        }else{
            mRlCleanHistoryCont.setVisibility(View.GONE);
            zipCookSearchBean.setHistorySearchKeys(null);
            cookSearchAdapter.setData(zipCookSearchBean);
            cookSearchAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Handles the same four ids the view binder wires to searchClick.
     */
    @OnClick({R.id.tv_search, R.id.tips_btn, R.id.iv_clean, R.id.tv_clean_histroysearch})
    public void searchClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // trim makes input such as "   " count as empty, so the toast is shown instead of
                // a search.
                keyWord = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.toastCenter("请先输入搜索关键字");
                } else {
                    goToNextSearchResultActivity(keyWord);
                    // Clearing the field runs afterTextChanged with empty text, which hides the
                    // clear icon and the suggestion list.
                    mEtSearch.setText("");
                }
                break;
            case R.id.iv_clean:
                mEtSearch.setText("");
                mIvCleanInput.setVisibility(View.GONE);
                break;
            case R.id.tips_btn:
                initData();
                break;
            case R.id.tv_clean_histroysearch:
                // Posts id 0 to EventBus rather than calling the presenter here; onDeleteEvent on
                // this activity receives it and performs the delete.
                EventBus.getDefault().post(new DeleteByIdEvent(0));
                break;
        }
    }

    /**
     * Opens the result screen for the current mode with the keyword; onActivityResult later
     * reloads the history only for request code 100.
     */
    public void goToNextSearchResultActivity(String keyWord) {
        switch (currSearcherType) {
            case SEARCH_COOK:
                CookSearchResultActivity.startActionForResult(this, keyWord);
                break;
            case SEARCH_DEAL:
                SearchResultActivity.startActionForResult(this, keyWord);
                break;
        }
    }

    /**
     * With POSTING, the handler runs on the thread that posts the event, so the post from
     * searchClick invokes this synchronously on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDeleteEvent(DeleteByIdEvent event) {
        Logger.d(TAG, "onMessageEvent() DeleteByIdEvent=" + event.id);
        showLoadingView();
        getPresenter().deleteSearchHistroy(currSearcherType, event.id);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 根据文本框有无内容显示或隐藏 mIvCleanInput，并加载联想词
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The icon checks the untrimmed length while suggestions use the trimmed text; for "  "
        // the icon is visible but the suggestion list is hidden.
        mIvCleanInput.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        String keyword = s.toString().trim();
        // The focus check stops text changes made while the field is unfocused from fetching
        // suggestions.
        if (!TextUtils.isEmpty(keyword) && mEtSearch.hasFocus()) {
            getPresenter().loadLenoveListData(keyword);
        } else {
            relateRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; only the request code decides whether the history is
        // reloaded.
        if (requestCode == 100) {
            getPresenter().requestHistorySearchData(currSearcherType);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fields and the EventBus subscription are released only after super.onDestroy has
        // run.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
