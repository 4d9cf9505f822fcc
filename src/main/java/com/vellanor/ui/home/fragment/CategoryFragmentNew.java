/*
 * Shows a two-level category browser: it loads top-level categories, builds a large and a compact
 * tab bar plus a ViewPager with one child page per category, and swaps between them on scroll
 * events. A requested category id may arrive through fragment arguments, the activity intent or
 * seleted(). It is held in selectedId and applied by gotoTheSelectPageFragment once the data and
 * views exist, or deferred through firstSelect until showOneCategoryData runs. Page fragments are
 * cached by top-level category id in fragmentHashMap, which the pager adapter and the selection
 * logic share. A region change event clears the tabs and cached pages and requests the data again.
 */
package com.vellanor.ui.home.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.bean.other.Category;
import com.vellanor.http.cache.UserCache;
import com.vellanor.thirdframework.eventbus.DealListScrollEvent;
import com.vellanor.thirdframework.eventbus.RegionIdChangeEvent;
import com.vellanor.ui.base.BaseFragment;
import com.vellanor.ui.home.presenter.CategoryPresenterNew;
import com.vellanor.ui.search.SearchActivity;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import nucleus5.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(CategoryPresenterNew.class)
public class CategoryFragmentNew extends BaseFragment<CategoryPresenterNew> {
    private String TAG = this.getClass().getSimpleName();
    @Bind(R.id.tl_tabs)
    TabLayout mTabLayout;
    @Bind(R.id.tl_tabs_smoll)
    TabLayout mSmollTabLayout;
    @Bind(R.id.vp_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tv_search)
    TextView searchText;
    /**
     * Kept in a field so the same instance can be removed by reference when tabs are rebuilt in
     * onMessageEvent and onHiddenChanged.
     */
    private TabLayout.OnTabSelectedListener myTabSelectedListener;

    private CategoryFragmentAdapter fragmentAdapter;
    private List<Category> oneCategoryData;
    /**
     * Set when a selection arrives before data or views exist; showOneCategoryData consumes and
     * resets it.
     */
    private boolean firstSelect;
    /**
     * The value 1 means no specific category; gotoTheSelectPageFragment replaces it with the first
     * category's id.
     */
    private int selectedId = 1;
    private int currentPage;
    /**
     * Keyed by top-level category id, so getItem and gotoTheSelectPageFragment hand out the same
     * page instance for a category; created in onCreate and cleared and nulled in onDestroyView.
     */
    private HashMap<Integer, Fragment> fragmentHashMap;

    @Bind(R.id.tv_app_name)
    TextView mTvAppName;
    @Bind(R.id.iv_category_search)
    ImageView mIvCategorySearch;

    /**
     * One of these entries is shown at random as the search field's hint text.
     */
    private String[] searchArr = new String[]{"大闸蟹", "维他奶", "新疆哈密瓜", "青岛啤酒",
            "百事可乐", "海南牛奶木瓜", "洽洽香瓜子", "雀巢香溶咖啡"};

    /**
     * The id is stored under "id" and read back in onViewCreatedFinished; passing 1 leaves the
     * default selection.
     */
    public static CategoryFragmentNew newInstance(int id) {
        CategoryFragmentNew fragment = new CategoryFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHashMap = new LinkedHashMap<>();
    }


    @Override
    public int inflater() {
        return R.layout.fragment_category_new;
    }

    @Override
    public void onViewCreatedFinished(View view, Bundle savedInstanceState) {
        // Registration here pairs with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            int id = getArguments().getInt("id");
            if (id == 1) {
            } else {
                selectedId = id;
            }
        }

        // The activity intent extra is read after the arguments, so it wins; removing it stops a
        // later view creation from applying the same id again, e.g. extra 42 sets selectedId to 42
        // once.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            int id = bundle.getInt("id");
            if (id == 1) {
            } else {
                selectedId = id;
            }
            getActivity().getIntent().removeExtra("id");
        }
        // nextInt(length) gives an index from 0 to length minus 1, so every entry is reachable.
        searchText.setText(searchArr[new Random().nextInt(searchArr.length)]);
        if (null != fragmentAdapter)
            fragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Shows the loading overlay over this fragment's view before asking the presenter for
        // categories; the tips button and onHiddenChanged reuse this to retry.
        getBaseActivity().showLoadingView(getView());
        getPresenter().requestCategoryData(false);
    }

    /**
     * An id of 1 never overwrites selectedId; if the categories or tab bar are not ready yet,
     * firstSelect defers the jump to showOneCategoryData, and when ready an id of 1 does nothing
     * further.
     */
    public void seleted(int id) {
        Logger.d(TAG, "seleted() id=" + id);
        if (id == 1) {
        } else {
            this.selectedId = id;
        }

        if (null == oneCategoryData || null == mTabLayout) {
            this.firstSelect = true;
            return;
        }

        if (id == 1) {
            return;
        }

        gotoTheSelectPageFragment();
    }


    /**
     * 根据selectedId 跳转到相应的页面
     */
    private void gotoTheSelectPageFragment() {
        // 计算选择的是第几个页面
        int size = this.oneCategoryData.size();
        // Finds the page for selectedId by matching a top-level id or one of its children.
        // Example: categories A(10; children 11, 12) and B(20; child 21) with selectedId 21: A and
        // its children miss, B's child 21 matches, so currentPage becomes 1. The inner break
        // leaves only the child loop; with no match currentPage keeps its old value.
        for (int i = 0; i < size; i++) {
            // Turns the "no selection" value 1 into the first category's id, so the first page
            // matches.
            if (selectedId == 1 && size > 0) {
                selectedId = this.oneCategoryData.get(0).getId();
            }

            if (selectedId == this.oneCategoryData.get(i).getId()) {
                currentPage = i;
                break;
            } else {
                List<Category> list = this.oneCategoryData.get(i).getChildren();
                int sizeTwo = list.size();
                for (int j = 0; j < sizeTwo; j++) {
                    if (selectedId == list.get(j).getId()) {
                        currentPage = i;
                        break;
                    }
                }
            }

        }

        // Selecting the tab moves the pager through the ViewPagerOnTabSelectedListener added in
        // initView; if no tab exists at that index the method returns before touching fragments.
        if (mTabLayout != null) {
            TabLayout.Tab tab = mTabLayout.getTabAt(currentPage);
            if (tab != null) {
                tab.select();
            } else {
                return;
            }
        }
        // The compact bar is synced here only while it is shown.
        if (mSmollTabLayout != null && mSmollTabLayout.getVisibility() == View.VISIBLE)
            mSmollTabLayout.getTabAt(currentPage).select();

        // An existing page fragment is told the new child selection; otherwise the page is created
        // with selectedId and cached, so getItem later returns it instead of creating one with -1.
        int key = this.oneCategoryData.get(currentPage).getId();
        if (fragmentHashMap.get(key) != null)
            ((CategoryDealPagerFragment) fragmentHashMap.get(key)).seleted(this.oneCategoryData.get(currentPage).getChildren(), this.selectedId);
        else {
            Fragment fragment = CategoryDealPagerFragment.newInstance(this.oneCategoryData.get(currentPage).getChildren(), this.selectedId);
            fragmentHashMap.put(key, fragment);
        }
    }

    /**
     * Tabs are appended, not replaced, so callers that reload clear both bars first, as
     * onMessageEvent and onHiddenChanged do.
     */
    public void showOneCategoryData(List<Category> list, boolean refresh) {
        Logger.d(TAG, "showOneCategoryData:------------------------------------");
        oneCategoryData = list;
        if (null != fragmentAdapter && refresh) {
            fragmentAdapter.notifyDataSetChanged();
        }
        for (Category item : oneCategoryData) {
            mTabLayout.addTab(mTabLayout.newTab().setText(item.getName()));
            mSmollTabLayout.addTab(mSmollTabLayout.newTab().setText(item.getName()));
        }


        /**
         * 设置tab 的自定义视图
         */
        int size = this.oneCategoryData.size();
        Logger.d(TAG, "tabCount:" + size);
        // Only the large bar gets custom icon views; the compact bar keeps plain text tabs.
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(getCustomView(oneCategoryData.get(i), i));
        }

        // The adapter is built after the tabs exist, and the pending selection is applied last so
        // the pager has pages to move to.
        initView();
        if (firstSelect) {
            gotoTheSelectPageFragment();
            firstSelect = false;
        }
    }

    /**
     * Builds a new adapter on every load and clears old listeners first so reloads do not stack
     * them. The pager updates both bars, and each bar moves the pager, keeping all three in step;
     * MyTabSelectedListener is attached only to the large bar.
     */
    private void initView() {
        fragmentAdapter = new CategoryFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        fragmentAdapter.notifyDataSetChanged();
        mViewPager.clearOnPageChangeListeners();
        mTabLayout.clearOnTabSelectedListeners();
        mSmollTabLayout.clearOnTabSelectedListeners();
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        if (myTabSelectedListener == null)
            myTabSelectedListener = new MyTabSelectedListener();
        mTabLayout.addOnTabSelectedListener(myTabSelectedListener);

        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSmollTabLayout));
        mSmollTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    /**
     * Tab 0 starts with the highlight color and colored icon and the others with the gray icon,
     * matching the pager's initial page; the category is stored as the view tag for
     * MyTabSelectedListener.
     */
    private View getCustomView(Category category, int position) {
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.view_category_parent, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tvName.setText(category.getName());

        if (position == 0) {
            tvName.setTextColor(getResources().getColor(R.color.topic));
            ImageUtil.load(getBaseActivity(), category.getIconUrl(), ivIcon, R.mipmap.ic_pig_rect);
        } else {
            ImageUtil.load(getBaseActivity(), category.getGray_icon_url(), ivIcon, R.mipmap.ic_pig_rect);
        }
        view.setTag(category);
        return view;
    }

    /**
     * 列表滚动时切换搜索栏与大小两种标签栏
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void dealListScrollEvent(DealListScrollEvent dealListScrollEvent) {
        Logger.d(TAG, "dealListScrollEvent() dealListScrollEvent=" + dealListScrollEvent.scrollType.toString());
        // TOP shows the large bar and brings back the app name; PULL_UP shows the search field and
        // the compact bar. Any other scroll type changes nothing.
        switch (dealListScrollEvent.scrollType) {
            case TOP:
                hideSearchLayout();
                mSmollTabLayout.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.VISIBLE);
                break;
            case PULL_UP:
                showSearchLayout();
                mTabLayout.setVisibility(View.GONE);
                mSmollTabLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showSearchLayout() {
        // Slides the search field back to translation 0; the visibility swap runs at animation
        // start so the field is visible while it slides in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(searchText, "translationX", 0);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                searchText.setVisibility(View.VISIBLE);
                mTvAppName.setVisibility(View.GONE);
                mIvCategorySearch.setVisibility(View.GONE);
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

    private void hideSearchLayout() {
        // Slides the search field right by its own width; the app name and search icon reappear
        // only when the slide ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(searchText, "translationX", searchText.getWidth());
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animatorInner) {
            }

            @Override
            public void onAnimationEnd(Animator animatorInner) {
                mTvAppName.setVisibility(View.VISIBLE);
                mIvCategorySearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animatorInner) {
            }

            @Override
            public void onAnimationRepeat(Animator animatorInner) {

            }
        });
        animator.start();
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(RegionIdChangeEvent event) {
        // Clears the tabs and every cached page, stores the new region id as a string, then
        // requests categories with true, which rebuilds the tabs through showOneCategoryData.
        Logger.d(TAG, "onMessageEvent() RegionIdChangeEvent-id=" + event.regionId);
        //移除所有的Tabs
        mTabLayout.removeAllTabs();
        mTabLayout.removeOnTabSelectedListener(myTabSelectedListener);
        mSmollTabLayout.removeAllTabs();
        //移除所有的Frags ,重开界面
        if (fragmentAdapter != null) {
            fragmentAdapter.updateAllFragment();
        }
        UserCache.getInstance().setRegionId("" + event.regionId);
        getPresenter().requestCategoryData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(TAG, "onHiddenChanged hidden: " + hidden);
        // On reshow, refreshes the pager and tells the current page fragment it was selected; the
        // key comes from the pager's current item.
        if (!hidden && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
            int currentPage = mViewPager.getCurrentItem();
            if (oneCategoryData != null && oneCategoryData.size() > 0 &&
                    fragmentHashMap != null && fragmentHashMap.size() > 0) {
                int key = oneCategoryData.get(currentPage).getId();
                ((CategoryDealPagerFragment) fragmentHashMap.get(key)).onTabSelected();
            }
        }


        // 重新显示时若没有任何标签，则重新加载分类数据
        if (!hidden && mTabLayout != null && (mTabLayout.getTabCount() == 0 || mTabLayout == null)) {
            // Coming back with no tabs means the earlier load left nothing, so the bars are
            // cleared and the data is requested again.
            mTabLayout.removeAllTabs();
            mTabLayout.removeOnTabSelectedListener(myTabSelectedListener);
            mSmollTabLayout.removeAllTabs();
            initData();
        }

        // Hides the loading overlay when the fragment is hidden so it does not cover another
        // screen.
        if (hidden && getView() != null)
            getBaseActivity().hideLoadingView(getView());
    }


    /**
     * Restyles the large bar's custom views: the selected tab gets the highlight color and colored
     * icon, the deselected one goes gray; selection also records the tab text through StscService.
     */
    private class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Keeps currentPage in step with selections the user makes directly.
            currentPage = tab.getPosition();
            View view = tab.getCustomView();
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName.setTextColor(getResources().getColor(R.color.topic));

            Category category = (Category) view.getTag();
            ImageUtil.load(getBaseActivity(), category.getIconUrl(), ivIcon);
            StscService.recordEntryCartType(tab.getText().toString());
            StscService.recordUserActionLogger(tab.getText().toString(), "positionclicks");
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvName.setTextColor(getResources().getColor(R.color.T_99));
            Category category = (Category) view.getTag();
            ImageUtil.load(getBaseActivity(), category.getGray_icon_url(), ivIcon);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Hides or shows only the large bar and the pager; the compact bar is left as it is.
     */
    public void showCategoryyContentView(boolean isVisible) {
        mTabLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mViewPager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // fragmentHashMap is null after this, so code that reads it must run while the view
        // exists.
        fragmentHashMap.clear();
        fragmentHashMap = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pages come from fragmentHashMap when cached, otherwise they are created with -1 as the child
     * selection and cached under the category id.
     */
    private class CategoryFragmentAdapter extends FragmentPagerAdapter {

        private final FragmentManager fm;

        public CategoryFragmentAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.d(TAG, "getItem position: " + position);
            int key = oneCategoryData.get(position).getId();
            if (fragmentHashMap.get(key) != null)
                return fragmentHashMap.get(key);
            Fragment fragment = CategoryDealPagerFragment.newInstance(oneCategoryData.get(position).getChildren(), -1);
            fragmentHashMap.put(key, fragment);
            return fragmentHashMap.get(key);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default, which reports positions as unchanged, so notifyDataSetChanged
            // does not recreate pages that already exist.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.d(TAG, "instantiateItem position: " + position);
            return super.instantiateItem(container, position);
        }

        /**
         * Removes every cached page from the fragment manager in one transaction and runs it at
         * once, so the adapter cannot pick up old fragments when it is notified after the cache is
         * cleared.
         */
        public void updateAllFragment() {
            if (fragmentHashMap != null && fragmentHashMap.size() > 0) {
                FragmentTransaction transaction = fm.beginTransaction();
                for (Map.Entry<Integer, Fragment> entry : fragmentHashMap.entrySet()) {
                    transaction.remove(entry.getValue());
                }
                transaction.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            fragmentHashMap.clear();
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.d(TAG, "destroyItem position: " + position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The adapter is only created in initView after oneCategoryData is set, so the list is
            // non-null here.
            return oneCategoryData.size();
        }
    }

    /**
     * The tips button retries the load through the same path as the first load.
     */
    @OnClick(R.id.tips_btn)
    public void tips_btn() {
        initData();
    }

    @OnClick({R.id.tv_search, R.id.iv_category_search})
    public void searcher(View view) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These lifecycle overrides only log and call the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
    }
}
