/*
 * Shows the installed version name and a server-supplied list of released versions with their
 * descriptions. onCreate reads the version name once, sets up a one-layout list, and calls
 * loadVersions both at once and from the retry button. loadVersions shows the loading view and
 * asks ReqOperater for the versions with the client id and installed version. The reply either
 * fills the adapter or shows the empty view; a failed request goes to the activity's onError.
 */
package com.vellanor.ui.about;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.upgrade.VersionInfo;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.AppUtils;
import com.vellanor.widget.recycleview.BaseRecyclerView;
import com.vellanor.widget.recycleview.BaseRecyclerViewAdapter;
import com.vellanor.widget.recycleview.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 关于版本: the installed version and the released versions with what each brought.
 */
public class VersionActivity extends BaseActivity {
    /**
     * The Android client's id, as in the other client-config calls.
     */
    private static final String CLIENT_ID = "11";

    private BaseRecyclerView recyclerView;
    private BaseRecyclerViewAdapter<VersionInfo> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setToolbarTitle("关于版本");
        // Declared final so the retry listener's anonymous class can capture it; every load sends
        // this same value.
        final String versionName = AppUtils.getVersionName(this);
        ((TextView) findViewById(R.id.tv_current_version)).setText("当前版本: V" + versionName);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses item_version and shows "V" plus the version, then its description.
        adapter = new BaseRecyclerViewAdapter<VersionInfo>(this) {
            @Override
            public int inflaterItemLayout(int viewType) {
                return R.layout.item_version;
            }

            @Override
            protected void bindData(BaseRecyclerViewHolder holder, int position, VersionInfo data) {
                holder.setText(R.id.tv_version, "V" + data.getVersion());
                holder.setText(R.id.tv_description, data.getDescription());
            }

            @Override
            public void onItemClickListener(View itemView, int position, VersionInfo data) {
            }
        };
        recyclerView.setAdapter(adapter);
        // Retry reruns the same request with the version name read in onCreate.
        findViewById(R.id.tips_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVersions(versionName);
            }
        });
        // First load; after this it runs again only from the retry button.
        loadVersions(versionName);
    }

    private void loadVersions(String versionName) {
        showLoadingView();
        ReqOperater.instance().getVersionInfo(new ReqDataCallBack<BaseResult<List<VersionInfo>>>() {
            @Override
            public void onNext(BaseResult<List<VersionInfo>> result) {
                super.onNext(result);
                hideLoadingView();
                // Success alone is not enough: a successful reply with null data or zero versions
                // also ends in the empty view.
                if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                    adapter.setDatas(result.getData());
                    // The RecyclerView redraws only after notifyDataSetChanged, so this must
                    // follow setDatas.
                    adapter.notifyDataSetChanged();
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The loading view is hidden before the error is handed to the activity-level
                // onError, which decides what is shown.
                hideLoadingView();
                VersionActivity.this.onError(e);
            }
        }, CLIENT_ID, versionName);
    }
}
