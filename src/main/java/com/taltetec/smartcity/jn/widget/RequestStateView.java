/*
 * Stacks four inflated state panels (no network, loading, failure and empty result) over a content
 * view that the caller picks by id, and shows one of them at a time. Each show method makes
 * exactly one of the five views visible and records the matching RequestState. Tapping the failure
 * or empty panel calls the registered OnRetryListener. The no-network button retries when NetUitls
 * reports a connection and otherwise opens the system settings screen. setContentViewId must be
 * called before any show method or isSuccuessState, since they all use mContentView.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;

import net.solvalia.eframe.utils.NetUitls;

/**
 * desc：数据状态展示
 */
public class RequestStateView extends FrameLayout {

    public enum RequestState {
        Request, Failed, Nothing, Success, NetWork
    }

    private Context mContext;

    private int mNoNetViewId, mQueryingViewId, mDataNullViewId, mFailedViewId;
    private View mContentView, mNoNetView, mQueryingView, mDataNullView, mFailedView;
    private TextView mNoNetText, mQueryingText, mDataNullText, mFailedText;
    private ClickListener mClickListener;
    private OnRetryListener mRetryListener;
    private Button mNetSettingBtn;

    /**
     * Starts as Success even though nothing has been shown yet; it only records the last show
     * method called and is not read by the visibility checks.
     */
    private RequestState mRequestState = RequestState.Success;

    public RequestStateView(Context context) {
        // Delegates to the three-argument constructor, which does all the setup; the second
        // initParams call only re-reads the same context and attributes.
        this(context, null, 0);
        initParams(context, null);
    }

    public RequestStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initParams(context, attrs);
    }

    public RequestStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing is inflated and the panel fields stay null, so the show
        // methods can only be used at runtime.
        if (!isInEditMode()) {
            initParams(context, attrs);
            initView();
            initListener();
        }
    }

    private void initParams(Context context, AttributeSet attrs) {
        mContext = context;
        obtainAttrs(context, attrs);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Each attribute falls back to its built-in layout, so any subset of the four panels
            // can be swapped through XML.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.requestStateView_view);
            mNoNetViewId = ta.getResourceId(0, R.layout.view_state_no_net);
            mQueryingViewId = ta.getResourceId(1, R.layout.view_state_query_data);
            mDataNullViewId = ta.getResourceId(2, R.layout.view_state_no_data);
            mFailedViewId = ta.getResourceId(3, R.layout.view_state_query_failed);
            ta.recycle();
        } else {
            mNoNetViewId = R.layout.view_state_no_net;
            mQueryingViewId = R.layout.view_state_query_data;
            mDataNullViewId = R.layout.view_state_no_data;
            mFailedViewId = R.layout.view_state_query_failed;
        }
    }

    // -- 　業務邏輯

    private class ClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatch uses the clicked view's id. Because the listener sits on the panel roots,
            // the failure and empty layouts need the root ids state_query_failed and
            // state_database_null for a tap to retry.
            switch (v.getId()) {
                case R.id.state_query_failed:
                    retry();
                    break;
                case R.id.state_database_null:
                    retry();
                    break;
                case R.id.net_setting_btn:
                    setNetwork();
                    break;
            }
        }
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        mRetryListener = onRetryListener;
    }

    // 判断当前状态是否为成功状态
    public boolean isSuccuessState() {
        // Derives success from the content view's visibility rather than from mRequestState.
        return mContentView.getVisibility() == View.VISIBLE;
    }

    // 显示无网络状态
    public void showNetWorkStatus() {
        mDataNullView.setVisibility(View.GONE);
        mQueryingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mNoNetView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mRequestState = RequestState.NetWork;
    }

    // 显示查询状态
    public void showRequestStatus() {
        mQueryingView.setVisibility(View.VISIBLE);
        mNoNetView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mDataNullView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mRequestState = RequestState.Request;
    }

    // 显示查询失败状态
    public void showFailedStatus() {
        mFailedView.setVisibility(View.VISIBLE);
        mNoNetView.setVisibility(View.GONE);
        mQueryingView.setVisibility(View.GONE);
        mDataNullView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mRequestState = RequestState.Failed;
    }

    // 显示无数据状态
    public void showNothingStatus() {
        mDataNullView.setVisibility(View.VISIBLE);
        mNoNetView.setVisibility(View.GONE);
        mQueryingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mRequestState = RequestState.Nothing;

    }

    // 显示查询成功状态
    public void showSuccessfulStatus() {
        mContentView.setVisibility(View.VISIBLE);
        mNoNetView.setVisibility(View.GONE);
        mQueryingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mDataNullView.setVisibility(View.GONE);
        mRequestState = RequestState.Success;
    }

    public void setRequestText(String requestText) {
        if (mQueryingText != null) {
            mQueryingText.setText(requestText);
        }
    }

    public void setFailedText(String failedtText) {
        if (mFailedText != null) {
            mFailedText.setText(failedtText);
        }
    }

    public void setNothingText(String nothingText) {
        if (mDataNullText != null) {
            mDataNullText.setText(nothingText);
        }
    }

    public void setNoNetText(String noNetText) {
        if (mNoNetText != null) {
            mNoNetText.setText(noNetText);
        }
    }

    public void setContentViewId(int id) {
        // Searches this view's children, so it must run after the XML children are inflated; an id
        // that is not found leaves mContentView null.
        mContentView = findViewById(id);
    }

    private void initView() {
        // Inflating with attachToRoot false applies the layout's own params relative to this
        // FrameLayout, and addView below then attaches each panel explicitly.
        mNoNetView = LayoutInflater.from(mContext).inflate(mNoNetViewId, this, false);
        // Null if the layout lacks this id, which is why each text setter checks for null.
        mNoNetText = (TextView) mNoNetView.findViewById(R.id.no_net_text);

        mQueryingView = LayoutInflater.from(mContext).inflate(mQueryingViewId, this, false);
        mQueryingText = (TextView) mQueryingView.findViewById(R.id.querying_text);

        mFailedView = LayoutInflater.from(mContext).inflate(mFailedViewId, this, false);
        mFailedText = (TextView) mFailedView.findViewById(R.id.query_failed_text);

        mDataNullView = LayoutInflater.from(mContext).inflate(mDataNullViewId, this, false);
        mDataNullText = (TextView) mDataNullView.findViewById(R.id.no_data_text);

        mNetSettingBtn = (Button) mNoNetView.findViewById(R.id.net_setting_btn);

        // Added after the XML children, so the panels draw above the content view; among the
        // panels, later ones draw on top.
        addView(mNoNetView);
        addView(mQueryingView);
        addView(mFailedView);
        addView(mDataNullView);

        // All panels start hidden, leaving only the content view on screen until a show method
        // runs.
        mNoNetView.setVisibility(View.GONE);
        mQueryingView.setVisibility(View.GONE);
        mFailedView.setVisibility(View.GONE);
        mDataNullView.setVisibility(View.GONE);
    }

    public boolean isShowNetworkState() {
        return mNoNetView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowFailedState() {
        return mFailedView.getVisibility() == View.VISIBLE;
    }

    public boolean isQueryingState() {
        return mQueryingView.getVisibility() == View.VISIBLE;
    }

    public RequestState getRequestState() {
        return mRequestState;
    }

    private void setNetwork() {
        // With a connection present the button acts as a retry; otherwise it opens the general
        // settings screen through Settings.ACTION_SETTINGS.
        if (NetUitls.hasNetwork(mContext)) {
            retry();
        } else {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            mContext.startActivity(intent);
        }
    }

    private void retry() {
        if (mRetryListener != null) {
            mRetryListener.onClick();
        }
    }

    private void initListener() {
        mClickListener = new ClickListener();
        mFailedView.setOnClickListener(mClickListener);
        mDataNullView.setOnClickListener(mClickListener);
        // The button exists only if the no-network layout contains net_setting_btn, so a custom
        // layout may leave it out.
        if (mNetSettingBtn != null) {
            mNetSettingBtn.setOnClickListener(mClickListener);
        }
    }

    // -- 点击监听接口
    public interface OnRetryListener {
        void onClick();
    }
}
