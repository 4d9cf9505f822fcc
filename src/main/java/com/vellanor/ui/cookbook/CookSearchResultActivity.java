/*
 * Shows recipe search results for the keyword passed in the "params1" extra, loading pages through
 * the presenter's requestSearchData(keyWord, pageNo). When pageNo is 1, the result replaces the
 * adapter's data. Any later page, reached by load-more incrementing pageNo, is appended with
 * loadMoreData. The search box shows a clear icon whenever it holds text, and the search button
 * trims the new keyword and restarts at page 1. The tips button re-requests the current keyword
 * and page.
 */
package com.vellanor.ui.cookbook;

import android.app.Activity;
import android.content.Context;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.bean.base.GetListResult;
import com.vellanor.bean.cook.CookMenu;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.cookbook.adapter.FindPageAdapter;
import com.vellanor.ui.cookbook.presenter.CookSearchResultPresenter;
import com.vellanor.util.Toast;
import com.vellanor.widget.recycleview.BaseRecyclerView;

import nucleus5.factory.RequiresPresenter;

/**
 * 菜谱搜索结果页面
 */
@RequiresPresenter(CookSearchResultPresenter.class)
public class CookSearchResultActivity extends BaseActivity<CookSearchResultPresenter> implements TextWatcher{
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    BaseRecyclerView recyclerView;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.iv_clean)
    ImageView mIvCleanInput;
    /**
     * Request code used by startActionForResult; the caller matches it in its result callback.
     */
    public final static int REQUEST_CODE_COOK_SEARCH_RESULT = 100;

    private FindPageAdapter adapter;
    private String keyWord;
    /**
     * One-based page index; load-more increments it and only the search button resets it to 1.
     */
    private int pageNo=1;

    /**
     * The keyword travels under "params1", which onCreate reads back.
     */
    public static void startAction(Context context, String keyWord) {
        Intent intent = new Intent(context, CookSearchResultActivity.class);
        intent.putExtra("params1", keyWord);
        context.startActivity(intent);

    }

    public static void startActionForResult(Activity activity, String keyword) {
        Intent intent = new Intent(activity, CookSearchResultActivity.class);
        intent.putExtra("params1", keyword);
        activity.startActivityForResult(intent, REQUEST_CODE_COOK_SEARCH_RESULT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cook_search_result);
        // Views must be bound before the toolbar and recycler setup below, which use the bound
        // fields.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initRecyclerView();
        // Read after initRecyclerView, which is fine because the load-more listener reads the
        // field only when it fires; it must come before initData.
        keyWord = getIntent().getStringExtra("params1");
        initData();
    }

    private void initRecyclerView() {
        // The adapter is attached only when the first page arrives in handleListData.
        adapter = new FindPageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                getPresenter().requestSearchData(keyWord, pageNo);
            }
        });
        mEtSearch.addTextChangedListener(this);

    }

    private void initData() {
        showLoadingView();
        getPresenter().requestSearchData(keyWord, pageNo);
    }


    /**
     * Called with each page result; the current pageNo decides whether it replaces or extends the
     * list.
     */
    public void handleListData(GetListResult<CookMenu> getListResult) {
        recyclerView.setVisibility(View.VISIBLE);
        // 判断是loadmore还是下拉刷新
        if(pageNo==1){
            //设置数据
            adapter.setDatas(getListResult.getData());
            recyclerView.setAdapter(adapter, getListResult.isHasNext());
        }
        else{
            // Later pages are appended, and hasNext tells the list whether more remain.
            recyclerView.loadMoreData(adapter, getListResult.isHasNext(), getListResult.getData());
        }

    }

    /**
     * Hides the list so only the base empty view shows.
     */
    public void showEmptyViews() {
        recyclerView.setVisibility(View.GONE);
        showEmptyView();

    }

    @OnClick({R.id.iv_clean,R.id.tips_btn, R.id.tv_search})
    public void searchClick(View view) {


        switch (view.getId()) {
            case R.id.iv_clean:
                // Clearing the text also triggers afterTextChanged, which would hide the icon as
                // well.
                mEtSearch.setText("");
                mIvCleanInput.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // The trimmed box text becomes the keyword; if it is empty, a toast asks for input
                // and no request is sent.
                keyWord=mEtSearch.getText().toString().trim();
                if(TextUtils.isEmpty(keyWord)){
                    Toast.toastCenter("请先输入搜索关键字");
                    return ;
                }
                pageNo=1;
            // tv_search has no break, so after resetting to page 1 it falls through and runs the
            // same load as tips_btn.
            case R.id.tips_btn:
                initData();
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

        // The clear icon is visible only while the box holds at least one character.
        mIvCleanInput.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

    }


    @Override
    public void onResume() {
        super.onResume();
        // On every resume the last searched keyword is written back with the cursor at the end,
        // replacing any unsearched edit; setText also brings back the clear icon.
        if(!TextUtils.isEmpty(keyWord)){
            mEtSearch.setText(keyWord);
            mEtSearch.setSelection(keyWord.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after the base teardown has run.
        ButterKnife.unbind(this);
    }
}
