/*
 * Shows one news category as a pull-to-refresh list whose header is a banner carousel; the
 * category comes from the "type" argument set by newInstance. initData builds the list and
 * adapter. The Local category starts loading at once, and every other category waits for its first
 * onVisible; isFrist stops either path from loading twice. startQueryingData sends a list request
 * and a banner request, and their callbacks land in handleNormalEvent, handleRefreshEvent,
 * handleMoreEvent or handleBannerData, which update the adapter, the page counter mPage and the
 * RequestStateView. Taps on rows or banner images open NewsDetailActivity with a "News" extra.
 */
package com.taltetec.smartcity.jn.news.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltetec.smartcity.jn.CustomFragment;
import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.Constants;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpConstants;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.news.activitys.NewsDetailActivity;
import com.taltetec.smartcity.jn.news.adapter.NewsListAdapter;
import com.taltetec.smartcity.jn.news.bean.BannerData;
import com.taltetec.smartcity.jn.news.bean.News;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.CustomViewPager;
import com.taltetec.smartcity.jn.widget.RequestStateView;
import com.taltetec.smartcity.jn.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.utils.NetUitls;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class CityBaseFragment extends CustomFragment {

    /**
     * Bound by the first ViewInjectUtils.inject call in initViews, from the fragment's own layout.
     */
    @ViewInject(R.id.new_list)
    private XListView mListView;

    @ViewInject(R.id.net_state_view)
    private RequestStateView mRequestStateView;

    /**
     * Lives in the banner header layout, not the fragment layout, so it is bound only by the
     * second inject call on mBannerView.
     */
    @ViewInject(R.id.banner)
    private CustomViewPager mCustomViewPager;


    private NewsListAdapter mAdapter;


    /**
     * Starts as "" so the equals checks in initData and queryNesListInfo work even when no
     * arguments were set.
     */
    private String mFrgType = "";

    /**
     * Last page number loaded into the adapter: set to 1 by a normal or refresh load and raised by
     * one on each load-more that returns data, so "more" always asks for mPage + 1.
     */
    private int mPage;

    private View mBannerView;

    private List<BannerData> mBannerList;

    /**
     * True until the first data load has started, whether from initData for the Local tab or from
     * onVisible for the others.
     */
    private boolean isFrist = true;

    /**
     * Stores the category tag in the arguments Bundle rather than a field, so it is still there
     * when the system recreates the fragment; initData reads it back under the same "type" key.
     */
    public static CityBaseFragment newInstance(String aType) {
        CityBaseFragment frg = new CityBaseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", aType);
        frg.setArguments(bundle);
        return frg;
    }

    public CityBaseFragment() {
        mPage = 0;
    }

    @Override
    protected int loadLayout() {
        return R.layout.city_fragment_base;
    }


    @Override
    protected void initViews(View view) {
        // Binds the list, state view and pager fields; the banner layout is inflated afterwards
        // and injected separately so its views are found too.
        ViewInjectUtils.inject(this, view);
        mRequestStateView.setContentViewId(R.id.new_list);
        // Inflated with the list as parent so it gets list layout params, but not attached;
        // initData adds it as a header.
        mBannerView = LayoutInflater.from(getActivity()).inflate(R.layout.new_head_banner, mListView, false);
        ViewInjectUtils.inject(this, mBannerView);
    }

    @Override
    protected void initViewsListener() {
        mListView.setXListViewListener(new LoadDataListener());
        mListView.setOnItemClickListener(new ItemClickListener());
        mRequestStateView.setOnRetryListener(new RetryListener());
    }

    @Override
    protected void initData() {
        mAdapter = new NewsListAdapter(getActivity(), new ArrayList<News>());
        // The header is added before setAdapter, so list position 0 is the banner and row clicks
        // must subtract getHeaderViewsCount.
        mListView.addHeaderView(mBannerView);
        mListView.setAdapter(mAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrgType = bundle.getString("type");
        }
        // Only the Local tab loads here; the other tabs defer to onVisible so off-screen pages do
        // not fetch until shown.
        if (mFrgType.equals(News.NewsTag.Local.getValue())) {
            initBannerSize();
            startQueryingData();
            isFrist = false;
        }
    }

    @Override
    protected void destroyTasks() {

    }

    /**
     * Without a network only the no-network state is shown and nothing is requested; retry comes
     * back here through RetryListener.
     */
    private void startQueryingData() {
        if (!NetUitls.hasNetwork(getActivity().getApplicationContext())) {
            mRequestStateView.showNetWorkStatus();
        } else {
            queryNesListInfo(HttpConstants.RequestNewsType.Normal);
            queryBanner();
            // Shows the loading state; handleNormalEvent later replaces it with failed, empty or
            // success. Banner results never change this state.
            mRequestStateView.showRequestStatus();
        }
    }

    private void queryBanner() {
        new HttpRequestUtil<BannerData.BannerListData>().HttpRequest(
                HttpCustomParam.ParamNews.getNewsBannerParam(mFrgType),
                new CustomRequestListener<BannerData.BannerListData>() {
                    @Override
                    public void onSuccess(ResponseInfo<BannerData.BannerListData> arg0, Object arg1) {
                        // A null payload on success is simply ignored, so the banner keeps its
                        // current pages.
                        if (arg1 != null) {
                            BannerData.BannerListData bean = (BannerData.BannerListData) arg1;
                            handleBannerData(bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        handleBannerData(null);
                    }
                });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (isFrist) {
            initBannerSize();
            startQueryingData();
            isFrist = false;
        }
    }

    /***
     * 下载数据
     *
     * @param mType   (普通、刷新、更多)
     */
    private void queryNesListInfo(final HttpConstants.RequestNewsType mType) {

        String userid = "";
        if (mFrgType.equals(News.NewsTag.Recommend.getValue())) {
            userid = UserMannager.getUserId(getActivity());
        }

        // Normal and Refresh always fetch page 1. More asks for mPage + 1, so after a first load
        // (mPage 1) it requests page 2, and a failed load-more leaves mPage unchanged so the next
        // attempt asks for page 2 again.
        int page = 1;
        if (mType == HttpConstants.RequestNewsType.More) {
            page = mPage + 1;
        }
        new HttpRequestUtil<News.NewsListData>().HttpRequest(
                HttpCustomParam.ParamNews.getNewsListParam(HttpConstants.RequestNewsType.Normal, userid, page, mFrgType),
                new CustomRequestListener<News.NewsListData>() {
                    @Override
                    public void onSuccess(ResponseInfo<News.NewsListData> arg0, Object arg1) {
                        // The callback routes on the mType captured when the request was made, so
                        // each response goes to the handler for its own trigger.
                        News.NewsListData bean = (News.NewsListData) arg1;
                        if (mType == HttpConstants.RequestNewsType.More) {
                            handleMoreEvent(bean);
                        } else if (mType == HttpConstants.RequestNewsType.Refresh) {
                            handleRefreshEvent(bean);
                        } else if (mType == HttpConstants.RequestNewsType.Normal) {
                            handleNormalEvent(bean);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        if (mType == HttpConstants.RequestNewsType.More) {
                            handleMoreEvent(null);
                        } else if (mType == HttpConstants.RequestNewsType.Refresh) {
                            handleRefreshEvent(null);
                        } else if (mType == HttpConstants.RequestNewsType.Normal) {
                            handleNormalEvent(null);
                        }
                    }
                });
    }

    /**
     * Sizes the banner to the full screen width and keeps the ratio of the two dimension
     * resources. For example, if those give 1080 and 702 px, a 720 px wide screen gets 720 * 702 /
     * 1080 = 468 px. Multiplying before dividing keeps integer precision.
     */
    private void initBannerSize() {
        Resources resources = getActivity().getResources();
        int bannerWidth = resources.getDimensionPixelOffset(R.dimen.dimen_360dp);
        int bannerHeight = resources.getDimensionPixelOffset(R.dimen.dimen_234dp);

        int screenWidth = DensityUtils.getScreenWidth(getActivity());

        int viewPager_height = screenWidth * bannerHeight / bannerWidth;

        // The cast assumes the pager's parent in the banner layout is a FrameLayout; any other
        // parent throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCustomViewPager.getLayoutParams();
        params.width = screenWidth;
        params.height = viewPager_height;
        mCustomViewPager.setLayoutParams(params);

        // Starts with an empty page list; handleBannerData fills it through notifyDataSetChanged.
        mCustomViewPager.setAdapter(new CustomViewPager.CustomViewPagerAdapter(new ArrayList<View>()));
    }

    /**
     * Reuses the given ImageView: it loads the image with Glide, stretches it to fill, and wires a
     * click to that banner's detail. Returns null when the fragment is detached, and the caller
     * then skips the page.
     */
    private View initBannerView(View view, BannerData aDetail) {
        View v;
        if (getActivity() != null) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.displayDynamicIcodefault(getActivity(), aDetail.img, imageView);
            imageView.setOnClickListener(new ViewPageClickListener(aDetail));
            v = imageView;
        } else {
            v = null;
        }
        return v;
    }

    /***
     * 普通事件处理
     */
    private void handleNormalEvent(News.NewsListData mbean) {
        // Responses can arrive after the fragment is detached, so every handler returns early
        // without an Activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (null == mbean || !mbean.success) {
            mRequestStateView.showFailedStatus();
            // A null bean means the request itself failed, so a fixed string is shown; otherwise
            // the server's message is shown.
            String info = mbean == null ? activity.getString(R.string.request_info_file) : mbean.message;
            showToast(info);
            return;
        }
        if (null == mbean.data || null == mbean.data.listNews || mbean.data.listNews.size() == 0) {
            mRequestStateView.showNothingStatus();
            return;
        }
        // Replaces the adapter contents and resets paging to page 1, which matches the page this
        // request fetched.
        mPage = 1;
        mAdapter.setData(mbean.data.listNews);
        mRequestStateView.showSuccessfulStatus();
        // Load-more stays enabled only when a full page came back; fewer than DEFAULT_PAGE_SIZE
        // items means the last page was reached.
        mListView.setPullLoadEnable(!(mbean.data.listNews.size() < Constants.DEFAULT_PAGE_SIZE));
    }

    /***
     * 轮播图数据处理
     */
    private void handleBannerData(BannerData.BannerListData mbean) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Any failure or empty result leaves the existing banner untouched instead of clearing it.
        if (null == mbean || !mbean.success || null == mbean.data || mbean.data.size() <= 0) {
            return;
        }
        mBannerList = mbean.data;

        List<View> viewList = new ArrayList<View>();
        List<String> mTitleList = new ArrayList<String>();
        // Builds one ImageView and one title per banner item and hands both lists to the pager in
        // one call.
        for (int i = 0; i < mbean.data.size(); i++) {
            ImageView bannerView = new ImageView(activity);
            View view = initBannerView(bannerView, mBannerList.get(i));
            mTitleList.add(mBannerList.get(i).title);
            if (view != null) {
                viewList.add(view);
            }
        }
        mCustomViewPager.notifyDataSetChanged(viewList, mTitleList);
    }


    /***
     * 刷新事件处理
     */
    private void handleRefreshEvent(News.NewsListData mbean) {
        // Stops the refresh header first, so the spinner ends even on failure or detach; a failed
        // or empty refresh keeps the old rows.
        mListView.stopRefresh();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (null == mbean || !mbean.success) {
            return;
        }
        if (null == mbean.data || null == mbean.data.listNews
                || mbean.data.listNews.size() <= 0) {
            return;
        }
        mPage = 1;
        mAdapter.setData(mbean.data.listNews);
        mListView.setPullLoadEnable(!(mbean.data.listNews.size() < Constants.DEFAULT_PAGE_SIZE));
    }

    /***
     * 更多事件处理
     */
    private void handleMoreEvent(News.NewsListData mbean) {
        // Stops the footer before any checks, and toasts once attached, so both also happen on
        // failure.
        mListView.stopLoadMore();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        showToast(getString(R.string.load_complete));
        if (null == mbean || !mbean.success) {
            return;
        }
        if (null == mbean.data || null == mbean.data.listNews
                || mbean.data.listNews.size() == 0) {
            mListView.setPullLoadEnable(false);
            showToast(getString(R.string.service_no_data));
            return;
        }
        // Only a non-empty page moves mPage forward, keeping it equal to the last page actually
        // appended.
        mPage++;
        mAdapter.addData(mbean.data.listNews);
        mListView.setPullLoadEnable(!(mbean.data.listNews.size() < Constants.DEFAULT_PAGE_SIZE));
        // A short page disables load-more on the line above and also tells the user that
        // everything has loaded.
        if (mbean.data.listNews.size() < Constants.DEFAULT_PAGE_SIZE) {
            showToast(getString(R.string.load_all_complete));
        }
    }

    /***
     * ViewPager点击监听器
     *
     */
    private class ViewPageClickListener implements View.OnClickListener {

        /**
         * Each banner image gets its own listener holding its own BannerData, so a tap opens the
         * item it was built for.
         */
        private BannerData mDetail;

        public ViewPageClickListener(BannerData aDetail) {
            this.mDetail = aDetail;
        }

        @Override
        public void onClick(View v) {
            showNewBannerDetail(mDetail);
        }
    }

    /***
     * 列表点击监听器
     *
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts a list position to an adapter index by removing the banner header. For
            // example, position 1 becomes index 0, the first news row.
            int index = position - mListView.getHeaderViewsCount();
            News detail = mAdapter.getItem(index);
            if (detail != null) {
                showNewDetail(detail);
            }
        }
    }

    private void showNewBannerDetail(BannerData mDetail) {
        Activity activity = getActivity();
        if (activity == null || StringUtils.isNullOrEmpty(String.valueOf(mDetail.id))) {
            // id为空时不跳转
            return;
        }
        Intent mIntent = new Intent(activity, NewsDetailActivity.class);
        // Copies the banner fields into a News so NewsDetailActivity receives the same "News"
        // extra as for a list row.
        News mNewsItem = new News();
        mNewsItem.publishDate = mDetail.releaseTime;
        mNewsItem.source = mDetail.img;
        mNewsItem.title = mDetail.title;
        mNewsItem.newId = mDetail.newsID;
        mNewsItem.id = mDetail.id;
        mIntent.putExtra("News", mNewsItem);
        startActivity(mIntent);
    }


    /***
     * 跳转到资讯详情
     *
     * @param aDetail 资讯
     */
    public void showNewDetail(News aDetail) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(activity, NewsDetailActivity.class);
        mIntent.putExtra("News", aDetail);
        startActivity(mIntent);
    }

    private class RetryListener implements RequestStateView.OnRetryListener {
        @Override
        public void onClick() {
            startQueryingData();
        }
    }

    /**
     * 数据加载
     *
     */
    private class LoadDataListener implements XListView.IXListViewListener {

        @Override
        public void onRefresh() {
            queryNesListInfo(HttpConstants.RequestNewsType.Refresh);
        }

        @Override
        public void onLoadMore() {
            queryNesListInfo(HttpConstants.RequestNewsType.More);
        }
    }
}
