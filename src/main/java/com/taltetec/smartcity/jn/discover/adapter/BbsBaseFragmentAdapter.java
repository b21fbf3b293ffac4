/*
 * Binds a list of posts to list rows. Each row shows the author, time, location and text, then
 * either one resized image or a swipeable pager of several, up to two praiser names, and up to two
 * comments plus a count row. Taps on a row go to ClickListener, which routes by view id to a
 * profile screen, the comment callback, a praise request, or the outer post-click callback. A
 * successful praise calls refreshData, which fetches that post's detail; handlePostDetail then
 * patches the matching entries in the shared list and redraws. Commenting and praising first check
 * login and open LoginActivity when the user is not logged in.
 */
package com.taltetec.smartcity.jn.discover.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.activitys.LoginActivity;
import com.taltetec.smartcity.jn.common.bean.ImageResource;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.discover.bean.PostComment;
import com.taltetec.smartcity.jn.discover.bean.PostDetail;
import com.taltetec.smartcity.jn.discover.bean.PostPraise;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.bean.PraiseStateData;
import com.taltetec.smartcity.jn.discover.dialog.ImagPagerUtil;
import com.taltetec.smartcity.jn.homepage.activitys.AddFriendActivity;
import com.taltetec.smartcity.jn.homepage.activitys.OtherHomePageActivity;
import com.taltetec.smartcity.jn.homepage.activitys.PersonBbsActivity;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.SmileUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.CustomGridView;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class BbsBaseFragmentAdapter extends BaseAdapter {
	private final int EVENT_PRAISAE = 1;
	private final int EVENT_DETAIL = 2;
	private Context mContext;
	/**
	 * Holds the caller's list by reference. addData and handlePostDetail change it in place, so
	 * the caller sees those changes.
	 */
	private List<PostSet> mPostSetList;
	/**
	 * Optional. While it is null, taps on the post body are ignored.
	 */
	private OnPostClickListener mListener;
	private boolean isScroll = false;
	private List<Integer> mImagePathList;
	/**
	 * Optional. While it is null, a logged-in comment tap does nothing.
	 */
	private OnPostCommentListener mCommentListener;

	/**
	 * data must be non-null before the list is drawn, because getCount calls size() on it
	 * directly.
	 */
	public BbsBaseFragmentAdapter(Context context, List<PostSet> data) {
		this.mContext = context;
		this.mPostSetList = data;
	}

	public void setData(List<PostSet> data) {
		mPostSetList = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list object, so that list must accept addAll. An unmodifiable list
	 * would throw.
	 */
	public void addData(List<PostSet> data) {
		mPostSetList.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPostSetList.size();
	}

	@Override
	public PostSet getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is outside
		// 0..size-1.
		return mPostSetList != null && position >= 0
				&& mPostSetList.size() > position ? mPostSetList.get(position)
				: null;
	}

	public void setOnDynamicLClickListener(OnPostClickListener listener) {
		mListener = listener;
	}

	public void setOnDynamicLCommListener(OnPostCommentListener listener) {
		mCommentListener = listener;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable once setData or addData changes the list.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final PostSet data = getItem(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_discover_list, parent, false);
			// On first inflation the holder fields are filled from their @ViewInject ids. The
			// holder is stored as the tag further down, where a recycled view reads it back.
			ViewInjectUtils.inject(viewHolder, view);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		List<PostComment> commentList = data.commentList;
		// A recycled row still holds the previous post's comment views, so they are removed before
		// new ones are added.
		viewHolder.mCommentListLayout.removeAllViews();
		if (commentList != null && commentList.size() > 0) {
			viewHolder.mCommentLayout.setVisibility(View.VISIBLE);
			// With more than two comments, only the first two are shown, plus a third row with the
			// total. For example, 5 comments give two comment rows and a comment_count string
			// formatted with 5.
			if (commentList.size() > 2) {
				for (int i = 0; i < 2; i++) {
					CommentViewHolder commentViewHolder = new CommentViewHolder();
					View commView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_post_comment_head,
							viewHolder.mCommentListLayout, false);
					ViewInjectUtils.inject(commentViewHolder, commView);
					commentViewHolder.mNikeName.setText(commentList.get(i).nickNameOfUser + ":");
					Spannable span = SmileUtils.getSmiledText(mContext,
							(commentList.get(i).content));
					commentViewHolder.mCommentText.setText(span, TextView.BufferType.SPANNABLE);
					viewHolder.mCommentListLayout.addView(commView);
				}
				CommentViewHolder commentViewHolder = new CommentViewHolder();
				View commView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_post_comment_head,
						viewHolder.mCommentListLayout, false);
				ViewInjectUtils.inject(commentViewHolder, commView);
				commentViewHolder.mCommentText.setText(mContext.getString(
						R.string.comment_count, data.commentList.size()));
				// The count row reuses the comment layout. Hiding the nickname leaves only the
				// count text visible.
				commentViewHolder.mNikeName.setVisibility(View.GONE);
				viewHolder.mCommentListLayout.addView(commView);
			} else {
				// With one or two comments, every comment gets its own row.
				for (int i = 0; i < commentList.size(); i++) {
					CommentViewHolder commentViewHolder = new CommentViewHolder();
					View commView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_post_comment_head,
							viewHolder.mCommentListLayout, false);
					ViewInjectUtils.inject(commentViewHolder, commView);
					commentViewHolder.mNikeName.setText(commentList.get(i).nickNameOfUser + ":");
					Spannable span = SmileUtils.getSmiledText(mContext,
							(commentList.get(i).content));
					commentViewHolder.mCommentText.setText(span,
							TextView.BufferType.SPANNABLE);
					viewHolder.mCommentListLayout.addView(commView);
				}
			}
		} else {
			viewHolder.mCommentLayout.setVisibility(View.GONE);
		}
		if (data.praiseList != null && data.praiseList.size() > 0) {
			viewHolder.mCollectionList.setVisibility(View.VISIBLE);
			ArrayList<String> praiseNameList = new ArrayList<String>();
			String praiseNameString;
			// With more than two praises, the first two names are joined and the prise_count text
			// with the full total is appended. For example, 4 praises give two names and a count
			// of 4. With two or fewer, only the names are shown.
			if (data.praiseList.size() > 2) {
				for (int i = 0; i < 2; i++) {
					praiseNameList.add(data.praiseList.get(i).nickNameOfUser);
				}
				praiseNameString = StringUtils.formatStringList(praiseNameList)
						+ mContext.getString(R.string.prise_count,
								data.praiseList.size());
			} else {
				for (int i = 0; i < data.praiseList.size(); i++) {
					praiseNameList.add(data.praiseList.get(i).nickNameOfUser);
				}
				praiseNameString = StringUtils.formatStringList(praiseNameList);
			}

			viewHolder.mCollectionList.setText(praiseNameString);
			viewHolder.mCollectionList.setPadding(0,0,0, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp));
		} else {
			viewHolder.mCollectionList.setVisibility(View.GONE);
		}

		// This adapter always hides the recommend block and its divider line.
		viewHolder.mRecommedLayout.setVisibility(View.GONE);

		viewHolder.mInterestedLine.setVisibility(View.GONE);

		view.setTag(viewHolder);
		// filldata and initListener each re-read the post for this position.
		filldata(viewHolder, position);
		initListener(viewHolder, position);
		return view;
	}

	/**
	 * Logged-in users are passed to mCommentListener. Everyone else is sent to the login screen.
	 */
	private void prepareToComment(PostSet postSet) {
		if (UserMannager.isLogined(mContext)) {
			if (mCommentListener != null) {
				mCommentListener.onCommment(postSet);
			}
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}

	}
	
	/**
	 * Returns at once. The row only changes when the detail response arrives and handlePostDetail
	 * updates the list.
	 */
	public void refreshData(int postId){
		queryPostDetail(postId);
	}

	/**
	 * 帖子点赞
	 * 
	 * @param mTopic
	 */
	private void pasisePost(final PostSet mTopic) {
		// Sends the current user id and the post's dynamic.id. The answer goes to handlePaiseEvent
		// either way.
		if (UserMannager.isLogined(mContext)) {
			HttpRequestUtil<PraiseStateData> mHttpRequestUtil = new HttpRequestUtil<PraiseStateData>();
			mHttpRequestUtil.HttpRequest(HttpCustomParam.ParamDiscover
					.getPraiseParam(UserMannager.getUserId(mContext), String
							.valueOf(mTopic.dynamic.id)),
					new CustomRequestListener<PraiseStateData>() {

						@Override
						public void onSuccess(
								ResponseInfo<PraiseStateData> response,
								Object result) {
							PraiseStateData data = (PraiseStateData) result;
							// The post id is passed on so a successful praise refreshes this post.
							handlePaiseEvent(data, mTopic.dynamic.id);
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							// Null data makes handlePaiseEvent show the failure text, so the -1 id
							// is never used there.
							handlePaiseEvent(null, -1);
						}
					});
		} else {
			startLogin(mContext);
		}
	}

	/**
	 * 去个人或他人中心
	 */
	private void startOtherActivity(final PostSet mTopic) {
		// Compares the ids as strings, because userId is converted with String.valueOf. getUserId
		// must return non-null, since equals is called on it. On a match, PersonBbsActivity opens
		// with no extras; otherwise the author's id goes in the "otherUserId" extra.
		if (UserMannager.getUserId(mContext).equals(
				String.valueOf(mTopic.dynamic.userId))) {
			Intent intent = new Intent(mContext, PersonBbsActivity.class);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent(mContext, OtherHomePageActivity.class);
			intent.putExtra("otherUserId", String.valueOf(mTopic.dynamic.userId));
			mContext.startActivity(intent);
		}
	}

	private void startLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * One instance per bound row, tied to that row's post. View ids not listed in the switch are
	 * ignored.
	 */
	private class ClickListener implements View.OnClickListener {

		private PostSet mPostSet;

		public ClickListener(PostSet postSet) {
			mPostSet = postSet;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.user_logo:
				startOtherActivity(mPostSet);
				break;
			case R.id.comment:
				prepareToComment(mPostSet);
				break;
			case R.id.collection:
				pasisePost(mPostSet);
				break;
			case R.id.discover_layout:
				if (mListener != null) {
					mListener.onClick(mPostSet);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only reacts to the show_more view, which opens AddFriendActivity.
	 */
	private class UserOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.show_more) {
				Intent intent = new Intent(mContext, AddFriendActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * user_logo opens OtherHomePageActivity without any user id extra. follow_tv_other only shows
	 * the common toast.
	 */
	private class UserFollowListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.user_logo) {
				Intent intent = new Intent(mContext,
						OtherHomePageActivity.class);
				mContext.startActivity(intent);
			} else if (v.getId() == R.id.follow_tv_other) {
				ToastUtils.showCommToast(mContext);
			}
		}
	}

	/**
	 * Chooses the image mode by fileList size. No files hides both the single image and the pager.
	 * One file shows a sized ImageView. More than one file builds pager pages.
	 */
	private void filldata(final ViewHolder viewHolder, final int position) {
		PostSet data = getItem(position);
		if (data.fileList == null || data.fileList.size() == 0) {
			viewHolder.mDiscoverImage.setVisibility(View.GONE);
			viewHolder.mContainer.setVisibility(View.GONE);
		} else {
			if (data.fileList.size() == 1) {
				viewHolder.mDiscoverImage.setVisibility(View.VISIBLE);
				// ImageHeight is used only when the image is wider than the screen. For example,
				// on a 1080 px screen a 720 px-wide image gets the fixed 360dp height. A 2000
				// px-wide image gets ImageHeight. Both cases use the full screen width.
				int ImageHeight = StringUtils.imageSize(mContext,
						data.fileList.get(0).width, data.fileList.get(0).height);
				ViewGroup.LayoutParams params = viewHolder.mDiscoverImage
						.getLayoutParams();
				if (data.fileList.get(0).width <= DensityUtils
						.getScreenWidth(mContext)) {
					params.height = mContext.getResources()
							.getDimensionPixelOffset(R.dimen.dimen_360dp);
					params.width = DensityUtils.getScreenWidth(mContext);
				} else {
					params.height = ImageHeight;
					params.width = DensityUtils.getScreenWidth(mContext);
				}
				viewHolder.mDiscoverImage.setLayoutParams(params);
				// Hides the pager container so a recycled multi-image row does not show old pages
				// under the single image.
				viewHolder.mContainer.setVisibility(View.GONE);
				GlideUtils.displayDynamicIcoCenter(mContext,
						data.fileList.get(0).url, viewHolder.mDiscoverImage);
				viewHolder.mDiscoverImage
						.setOnClickListener(new DiscoverImageClickListener(data.fileList));
			} else {
				viewHolder.mDiscoverImage.setVisibility(View.GONE);
				viewHolder.mContainer.setVisibility(View.VISIBLE);
				// The first page starts with a 40dp right margin. PageChangeListener moves this
				// margin as pages change.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mBbsPager
						.getLayoutParams();
				layoutParams.setMargins(0, 0, mContext.getResources()
						.getDimensionPixelOffset(R.dimen.dimen_40dp), 0);
				viewHolder.mBbsPager.setLayoutParams(layoutParams);
				List<View> viewList = new ArrayList<View>();
				// Each page is inflated without a parent. The page root, not the returned
				// ImageView, becomes the pager page and gets the click listener.
				for (int i = 0; i < data.fileList.size(); i++) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.bbs_viewpager_image, null, false);
					View views = initCacheBannerView(view,
							data.fileList.get(i).url);
					if (views != null) {
						viewList.add(view);
						view.setOnClickListener(new ViewPageClickListener(data.fileList));
					}
				}
				viewHolder.mBbsPager.setAdapter(new ViewPagerAdapter(viewList));
				// Keeps up to three pages on each side of the current one in memory.
				viewHolder.mBbsPager.setOffscreenPageLimit(3);
				viewHolder.mBbsPager.setPageMargin(mContext.getResources()
						.getDimensionPixelSize(R.dimen.dimen_6dp));
				// Forwards touches on the container to the pager, so swipes that start on the
				// margin beside the pager still move it.
				viewHolder.mContainer.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return viewHolder.mBbsPager
								.dispatchTouchEvent(event);
					}
				});
			}
		}
		// Both branches set the state, because a recycled row would otherwise keep the previous
		// post's praise state.
		if (data.isPraise) {
			viewHolder.mCollectionImage.setSelected(true);
		} else {
			viewHolder.mCollectionImage.setSelected(false);
		}

		viewHolder.mPushTime.setText(DateUtils
				.translateInterval(data.dynamic.addTime));
		viewHolder.mUserName.setText(data.dynamic.nickNameOfUser);

		if (StringUtils.isNullOrEmpty(data.dynamic.location)) {
			viewHolder.mPushlcation.setVisibility(View.GONE);
		} else {
			viewHolder.mPushlcation.setVisibility(View.VISIBLE);
			viewHolder.mPushlcation.setText(data.dynamic.location);
		}
		// Text is hidden when it is null or empty, the same rule used for location just above.
		if (StringUtils.isNullOrEmpty(data.dynamic.content)) {
			viewHolder.mTitle.setVisibility(View.GONE);
		} else {
			viewHolder.mTitle.setVisibility(View.VISIBLE);
			viewHolder.mTitle.setText(data.dynamic.content);
		}

		// With no avatar URL the image view is cleared, so a recycled row does not keep the
		// previous post's avatar.
		if (!StringUtils.isNullOrEmpty(data.dynamic.iconPicOfUser)) {
			GlideUtils.displayUserIco(mContext,
					data.dynamic.iconPicOfUser,
					viewHolder.mUserLogo);
		} else {
			viewHolder.mUserLogo.setImageDrawable(null);
		}
	}

	/**
	 * Finds the page's ImageView, hands the path to GlideUtils for loading, and returns that
	 * ImageView.
	 */
	private View initCacheBannerView(View view, String path) {
		ImageView imageView = (ImageView) view
				.findViewById(R.id.viewpager_image);
		GlideUtils.displayDynamicIcoCenter(mContext, path, imageView);
		return imageView;
	}

	private View initBannerView(View view, String path) {
		ImageView imageView = (ImageView) view
				.findViewById(R.id.viewpager_image);
		GlideUtils.displayDynamicIcoCenter(mContext, path,
				imageView);
		return imageView;
	}

	/**
	 * Its fields are filled by ViewInjectUtils.inject from the ids of one comment row.
	 */
	private class CommentViewHolder {
		@ViewInject(R.id.nike_name)
		public TextView mNikeName;
		@ViewInject(R.id.comment_tv)
		public TextView mCommentText;
	}

	private class FollowViewHolder {
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.user_name)
		public TextView mUserName;
		@ViewInject(R.id.follow_tv_other)
		public TextView mFollowOtherTv;
		@ViewInject(R.id.follow_tv)
		public TextView mFollowTv;
		@ViewInject(R.id.image_person_listview)
		public CustomGridView mBBsGridView;
	}

	private class ViewHolder {
		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;
		@ViewInject(R.id.user_name)
		public TextView mUserName;
		@ViewInject(R.id.time)
		public TextView mPushTime;
		@ViewInject(R.id.loction)
		public TextView mPushlcation;
		@ViewInject(R.id.discover_image)
		public ImageView mDiscoverImage;
		@ViewInject(R.id.title)
		public TextView mTitle;
		@ViewInject(R.id.collection_list)
		public TextView mCollectionList;
		@ViewInject(R.id.collection)
		public ImageView mCollectionImage;
		@ViewInject(R.id.comment)
		public ImageView mCommentImage;
		@ViewInject(R.id.comment_list)
		public LinearLayout mCommentListLayout;
		@ViewInject(R.id.show_more)
		public TextView mShowMore;
		@ViewInject(R.id.recommend_layout)
		public LinearLayout mRecommedLayout;
		@ViewInject(R.id.gxq_person)
		public LinearLayout mPersonGxqLayout;
		@ViewInject(R.id.container)
		private LinearLayout mContainer;
		@ViewInject(R.id.bbs_view_pager)
		public ViewPager mBbsPager;
		@ViewInject(R.id.comment_tv)
		private TextView mCommentText;
		@ViewInject(R.id.comment_list_layout)
		private LinearLayout mCommentLayout;
		@ViewInject(R.id.gxq_line)
		private View mInterestedLine;
		@ViewInject(R.id.discover_layout)
		private LinearLayout mBbsLinearLayout;
	}

	/**
	 * Expects the clicked page's parent to be the ViewPager, as it is for pages added through
	 * ViewPagerAdapter. The viewer opens at the pager's current page.
	 */
	private class ViewPageClickListener implements View.OnClickListener {
		private List<ImageResource> fileList;
		public ViewPageClickListener(List<ImageResource> fileList){
			this.fileList = fileList;
		}

		@Override
		public void onClick(View view) {
			ViewPager viewPager = (ViewPager) view.getParent();
			int position = viewPager.getCurrentItem();
			ImagPagerUtil imagPagerUtil = new ImagPagerUtil(mContext,fileList, position);
			imagPagerUtil.show();
		}
	}

	private class DiscoverImageClickListener implements View.OnClickListener {
		private List<ImageResource> fileList;
		public DiscoverImageClickListener(List<ImageResource> fileList){
			this.fileList = fileList;
		}

		@Override
		public void onClick(View arg0) {
			// The single-image case always opens the viewer at index 0.
			ImagPagerUtil imagPagerUtil = new ImagPagerUtil(mContext,fileList, 0);
			imagPagerUtil.show();
		}
	}

	/**
	 * Keeps the row's holder and list position so it can move the pager's margin.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		private ViewHolder mViewHolder;
		private int mPosition;

		public PageChangeListener(ViewHolder viewHolder, int position) {
			mViewHolder = viewHolder;
			mPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewHolder.mBbsPager
					.getLayoutParams();
			// Page 0 gets a 40dp right margin and the last page gets a 40dp left margin. Middle
			// pages keep the last margin set. For example, with 3 images, selecting page 1 after
			// page 2 keeps the left margin.
			if (position == 0) {
				layoutParams
						.setMargins(
								0,
								0,
								mContext.getResources()
										.getDimensionPixelOffset(
												R.dimen.dimen_40dp), 0);
				mViewHolder.mBbsPager.setLayoutParams(layoutParams);
			} else if (position == getItem(mPosition).fileList.size() - 1) {
				layoutParams
						.setMargins(
								mContext.getResources()
										.getDimensionPixelOffset(
												R.dimen.dimen_40dp), 0, 0, 0);
				mViewHolder.mBbsPager.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Receives taps on the post body (discover_layout).
	 */
	public interface OnPostClickListener {
		public void onClick(PostSet postSet);
	}
	
	/**
	 * Called only when the user is logged in.
	 */
	public interface OnPostCommentListener {
		public void onCommment(PostSet postSet);
	}

	/**
	 * New listeners are attached on every bind, replacing the previous post's listeners on a
	 * recycled row.
	 */
	private void initListener(ViewHolder viewHolder, final int position) {
		// This setter replaces any earlier listener, so each pager has only one page-change
		// listener at a time.
		viewHolder.mBbsPager.setOnPageChangeListener(new PageChangeListener(
				viewHolder, position));
		UserOnclickListener userOnclickListener = new UserOnclickListener();
		ClickListener clickListener = new ClickListener(
				mPostSetList.get(position));
		viewHolder.mBbsLinearLayout.setOnClickListener(clickListener);
		viewHolder.mUserLogo.setOnClickListener(clickListener);
		viewHolder.mShowMore.setOnClickListener(userOnclickListener);
		viewHolder.mCollectionImage.setOnClickListener(clickListener);
		viewHolder.mCommentImage.setOnClickListener(clickListener);
	}

	/**
	 * Passes the post id to the detail screen as a string in the "dynamicId" extra.
	 */
	private void showBBsDetail(PostSet postSet) {
		Intent intent = new Intent(mContext, BbsDetailActivity.class);
		intent.putExtra("dynamicId", String.valueOf(postSet.dynamic.id));
		mContext.startActivity(intent);
	}

	/**
	 * Null data shows the local post_praise_file text. A failed response shows the server's
	 * message. Success shows the message and then re-fetches the post.
	 */
	private void handlePaiseEvent(PraiseStateData data, int postId) {
		if (data == null || !data.success) {
			ToastUtils
					.showToast(
							mContext,
							data == null ? mContext
									.getString(R.string.post_praise_file)
									: data.message);
		} else {
			ToastUtils.showToast(mContext, data.message);
			this.refreshData(postId);
		}
	}

	/**
	 * Null, failed or empty responses leave the list unchanged. Every list entry whose id matches
	 * is updated, so duplicate entries are all updated.
	 */
	private void handlePostDetail(PostDetail.PostDetailData data, int postId) {
		if (data == null || !data.success || data.data == null) {
			return;
		}
		final String userId = UserMannager.getUserId(mContext);
		for (PostSet postSet : mPostSetList) {
			if (postSet.dynamic.id == postId) {
				// Comments are always replaced. Praises and isPraise change only when the response
				// has a praise list; otherwise the old values stay.
				postSet.commentList = data.data.commentsList;
				if (data.data.praiseList != null) {
					List<PostPraise> postPraiseList = new ArrayList<PostPraise>();
					boolean isPraise = false;
					for (PostPraise.PostPraiseData postDetailPraise : data.data.praiseList) {
						postPraiseList.add(postDetailPraise.praise);
						// isPraise becomes true if any praise's useId equals the current user id.
						// For example, user "42" with praises from 7 and 42 gives true. Null
						// praise entries are still added to the list.
						if (postDetailPraise.praise != null
								&& userId.equals(String
										.valueOf(postDetailPraise.praise.useId))) {
							isPraise = true;
						}
					}
					postSet.isPraise = isPraise;
					postSet.praiseList = postPraiseList;
				}
			}
		}
		// A single redraw after the loop shows every patched entry.
		this.notifyDataSetChanged();
	}

	private void queryPostDetail(final int postId) {
		HttpRequestUtil<PostDetail.PostDetailData> mHttpRequestUtil = new HttpRequestUtil<PostDetail.PostDetailData>();
		// A GET request with the user id and post id. A failure passes null, so handlePostDetail
		// returns without changing anything.
		mHttpRequestUtil.HttpRequest(HttpCustomRequest.HttpMethod.GET, HttpCustomParam.ParamDiscover
				.getPostDetailParam(UserMannager.getUserId(mContext),
						String.valueOf(postId)), new CustomRequestListener<PostDetail.PostDetailData>() {

			@Override
			public void onSuccess(ResponseInfo<PostDetail.PostDetailData> response,
					Object result) {
				PostDetail.PostDetailData bean = (PostDetail.PostDetailData) result;
				handlePostDetail(bean, postId);
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				handlePostDetail(null, postId);
			}
		});
	}
}
