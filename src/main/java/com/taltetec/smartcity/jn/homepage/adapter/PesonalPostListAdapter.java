/*
 * Backs a list of one user's posts, drawing each row with an image pager or a single image, a
 * short comment preview and the names of users who praised it, and wiring the row's delete,
 * comment and praise buttons. A praise tap needs a logged-in user. It sends a praise request and,
 * on success, fetches that post's detail again, replacing the row's comment and praise data before
 * redrawing. A delete tap opens a confirmation dialog. Confirming records the post in
 * mDeletingPostList and mDeleteId and sends a delete request, and a success reply removes the
 * matching entry from both the list and the pending set. Network replies arrive through listener
 * callbacks that update the shared list and call notifyDataSetChanged.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog;
import com.taltetec.smartcity.jn.discover.activitys.BbsDetailActivity;
import com.taltetec.smartcity.jn.discover.adapter.ViewPagerAdapter;
import com.taltetec.smartcity.jn.discover.bean.Post;
import com.taltetec.smartcity.jn.discover.bean.PostComment;
import com.taltetec.smartcity.jn.discover.bean.PostDetail;
import com.taltetec.smartcity.jn.discover.bean.PostPraise;
import com.taltetec.smartcity.jn.discover.bean.PostSet;
import com.taltetec.smartcity.jn.discover.bean.PraiseStateData;
import com.taltetec.smartcity.jn.downloader.ImageDownloader;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.DensityUtils;
import com.taltetec.smartcity.jn.utils.GlideUtils;
import com.taltetec.smartcity.jn.utils.SmileUtils;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.utils.UserMannager;
import com.taltetec.smartcity.jn.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.HttpRequest;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.net.http.client.HttpCustomRequest;
import net.solvalia.eframe.net.http.listener.RequestListener;
import net.solvalia.eframe.utils.LOG;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

public class PesonalPostListAdapter extends BaseAdapter {
	/**
	 * Rows shown by the adapter. It starts as an empty list of its own, and setData swaps in the
	 * caller's list by reference.
	 */
	private List<PostSet> mPostSetList;
	private Context mContext;
	/**
	 * Optional host callback for comment taps; while it is null, comment taps do nothing.
	 */
	private OnPostCommentListener mCommentListener;

    /**
     * Confirmation dialog for the latest delete tap; each tap builds a new one.
     */
    private CustomAlterDialog mDialog;

    /**
     * Id, as a string, of the post whose delete reply is being handled. The confirm handler sets
     * it and a success reply sets it again; handleDeletingEvent reads it to choose the entry to
     * drop.
     */
    private String mDeleteId;
    /**
     * Posts confirmed for deletion whose success reply has not yet been handled. A failed reply
     * leaves the post in this set and in the list.
     */
    private Set<PostSet> mDeletingPostList;

    /**
     * When true, every row shows the delete button.
     */
    private boolean mMyTopic;

	/**
	 * The data argument is not stored, so the list starts empty and rows appear only after setData
	 * or addData.
	 */
	public PesonalPostListAdapter(Context context, List<PostSet> data, boolean myTopic ) {
		this.mContext = context;
        mMyTopic = myTopic;
        mDeletingPostList = new HashSet<PostSet>();
		this.mPostSetList = new ArrayList<PostSet>();
	}

	/**
	 * The list is kept by reference, not copied. It must not be null, since getCount calls size()
	 * on it.
	 */
	public void setData(List<PostSet> data) {
		this.mPostSetList = data;
		notifyDataSetChanged();
	}

    /**
     * Appends to whichever list is current, so after setData(list) this writes into the caller's
     * own list.
     */
    public void addData(List<PostSet> data) {
        this.mPostSetList.addAll(data);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return mPostSetList.size();
	}

	public void setOnPostCommentListener(OnPostCommentListener listener) {
		mCommentListener = listener;
	}

	/**
	 * Returns null for a negative, too large or null-list position. getView and filldata use the
	 * result without a null check, so they rely on positions below getCount().
	 */
	@Override
	public PostSet getItem(int postion) {
		return mPostSetList != null && postion >= 0 && mPostSetList.size() > postion ? mPostSetList
				.get(postion) : null;
	}

	/**
	 * The row id is just the position, so it does not follow a post when the list changes.
	 */
	@Override
	public long getItemId(int postion) {
		return postion;
	}

	/**
	 * Reuses the ViewHolder stored as the recycled view's tag. It then rebuilds the comment
	 * preview and praise line before filldata sets the post content and initListener binds the
	 * buttons.
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		PostSet data = getItem(postion);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_other_pager, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		List<PostComment> commentList = data.commentList;
		// Recycled rows still hold the comment views of the post they last showed, so they are
		// cleared before new ones are added.
		viewHolder.mCommentListLayout.removeAllViews();
		if (commentList != null && commentList.size() > 0) {
			viewHolder.mCommentLayout.setVisibility(View.VISIBLE);

			// With more than two comments, only the first two are shown, followed by a summary
			// row. For example, 5 comments give two comment rows plus one row built from
			// comment_count with 5.
			if (commentList.size() > 2) {

				for (int i = 0; i < 2; i++) {
					CommentViewHolder commentViewHolder = new CommentViewHolder();
					View commView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_post_comment_head,
							viewHolder.mCommentListLayout, false);
					ViewInjectUtils.inject(commentViewHolder, commView);
					commentViewHolder.mNikeName.setText(commentList.get(i).nickNameOfUser
							+ ":");
					Spannable span = SmileUtils.getSmiledText(mContext,
							commentList.get(i).content);
					commentViewHolder.mCommentText.setText(span, TextView.BufferType.SPANNABLE);
					viewHolder.mCommentListLayout.addView(commView);
				}

				// The summary row reuses the comment layout with the nickname hidden, so only the
				// count text shows.
				CommentViewHolder commentViewHolder = new CommentViewHolder();
				View commView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_post_comment_head,
						viewHolder.mCommentListLayout, false);
				ViewInjectUtils.inject(commentViewHolder, commView);
				commentViewHolder.mCommentText.setText(mContext.getString(
						R.string.comment_count, data.commentList.size()));
				commentViewHolder.mNikeName.setVisibility(View.GONE);
				viewHolder.mCommentListLayout.addView(commView);

			} else {

				// With one or two comments, every comment gets its own row, with the text passed
				// through SmileUtils for emoticon spans.
				for (int i = 0; i < commentList.size(); i++) {

					CommentViewHolder commentViewHolder = new CommentViewHolder();
					View commView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_post_comment_head,
							viewHolder.mCommentListLayout, false);
					ViewInjectUtils.inject(commentViewHolder, commView);
					commentViewHolder.mNikeName.setText(commentList.get(i).nickNameOfUser
							+ ":");
					Spannable span = SmileUtils.getSmiledText(mContext,
							commentList.get(i).content);
					commentViewHolder.mCommentText.setText(span, TextView.BufferType.SPANNABLE);
					viewHolder.mCommentListLayout.addView(commView);

				}

			}

		} else {
			viewHolder.mCommentLayout.setVisibility(View.GONE);
		}

		// The praise line joins up to two nicknames. A null or empty praise list hides it.
		if (data.praiseList != null && data.praiseList.size() > 0) {
			viewHolder.mCollectionList.setVisibility(View.VISIBLE);
			List<String> praiseNameList = new ArrayList<String>();
			String praiseNameString;
			// Two or more praises show the first two names plus a count. For 3 praises that is two
			// names followed by prise_count with 3; exactly 2 praises also adds the count, with 2.
			if (data.praiseList.size() >= 2) {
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
			// Sets a 10dp bottom padding each time the line is shown.
			viewHolder.mCollectionList
					.setPadding(
							0,
							0,
							0,
							mContext.getResources().getDimensionPixelOffset(
									R.dimen.dimen_10dp));
		} else {
			viewHolder.mCollectionList.setVisibility(View.GONE);
		}

		filldata(viewHolder, postion);
		initListener(viewHolder, postion);
		return convertView;
	}


	/**
	 * Fetches the post with this id again and merges the reply into the matching row. The row
	 * changes only when the reply arrives.
	 */
	public void refreshData(int postId) {
		queryPostDetail(postId);
	}

	/**
	 * A failure passes null to handlePostDetail, which ignores it, so the row keeps its old data.
	 */
	private void queryPostDetail(final int postId){
		final RequestParams param = HttpCustomParam.ParamHomePage.getPostDetailParam(String.valueOf(postId),
				UserMannager.getUserId(mContext));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.configHttpCacheSize(0);
		httpRequest.request(HttpCustomRequest.HttpMethod.GET, param,
				new RequestListener<PostDetail.PostDetailData>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						handlePostDetail(null,postId);
					}

					@Override
					public void onSuccess(ResponseInfo<PostDetail.PostDetailData> responseInfo, Object result) {
						PostDetail.PostDetailData data = (PostDetail.PostDetailData) result;
						handlePostDetail(data,postId);
						LOG.i("PersonalPostListAdapter", "data suc = " + data.success);
					}
				});
	}

	/**
	 * One UserOnclickListener per bind captures this position's PostSet. The delete, praise and
	 * comment buttons share it and it tells them apart by view id. Setting the page-change
	 * listener here replaces the one a recycled pager had for its previous post.
	 */
	private void initListener(ViewHolder mViewHolder, int postion) {
		UserOnclickListener mUserOnclickListener = new UserOnclickListener(getItem(postion));
		mViewHolder.mBbsPager.setOnPageChangeListener(new PageChangeListener(mViewHolder,
				postion));
		mViewHolder.mDeleteBbs.setOnClickListener(mUserOnclickListener);
		mViewHolder.mCollectionImage.setOnClickListener(mUserOnclickListener);
		mViewHolder.mCommentImage.setOnClickListener(mUserOnclickListener);

	}

	/**
	 * Picks one of three image modes from fileList: two or more files fill the pager, exactly one
	 * fills the single ImageView, and none hides both.
	 */
	private void filldata(final ViewHolder mViewHolder, int postion) {
		Post data = getItem(postion).dynamic;
		List<ImageResource> fileList =  getItem(postion).fileList;
        if(mMyTopic)
		    mViewHolder.mDeleteBbs.setVisibility(View.VISIBLE);
        else
            mViewHolder.mDeleteBbs.setVisibility(View.GONE);
		if (fileList != null && fileList.size() != 0) {
			if (getItem(postion).fileList.size() != 1) {
				mViewHolder.mDiscoverImage.setVisibility(View.GONE);
				mViewHolder.mContainer.setVisibility(View.VISIBLE);
				// A page view is kept only when initBannerView finds its ImageView; otherwise that
				// file is skipped.
				List<View> viewList = new ArrayList<View>();
				for (int i = 0; i < fileList.size(); i++) {
					View view = LayoutInflater.from(mContext).inflate(
							R.layout.bbs_viewpager_image, mViewHolder.mContainer, false);
					View views = initBannerView(view,
							fileList.get(i).url);
					if (views != null) {
						viewList.add(view);
						// Tapping any page opens the post detail for this row.
						view.setOnClickListener(new ViewPageClickListener(postion));
					}
				}
				mViewHolder.mBbsPager.setAdapter(new ViewPagerAdapter(viewList));
				// Keeps up to three pages on each side of the current one alive, and puts a 6dp
				// gap between pages.
				mViewHolder.mBbsPager.setOffscreenPageLimit(3);
				mViewHolder.mBbsPager.setPageMargin(mContext.getResources()
						.getDimensionPixelSize(R.dimen.dimen_6dp));
				// forward touches on the container to the pager so the neighbouring pages can be swiped too
				mViewHolder.mContainer.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return mViewHolder.mBbsPager.dispatchTouchEvent(event);
					}
				});
			} else {
				// The width is always the screen width. The height is a fixed 360dp when the image
				// is no wider than the screen; otherwise StringUtils.imageSize derives it. For
				// example, on a 1080px screen an 800px-wide image gets 360dp height, while a
				// 2000px-wide one uses the derived height.
				mViewHolder.mDiscoverImage.setVisibility(View.VISIBLE);
				int ImageHeight = StringUtils.imageSize(mContext,
						getItem(postion).fileList.get(0).width,
						getItem(postion).fileList.get(0).height);
				ViewGroup.LayoutParams params = mViewHolder.mDiscoverImage.getLayoutParams();
				if (getItem(postion).fileList.get(0).width <= DensityUtils
						.getScreenWidth(mContext)) {
					params.height = mContext.getResources().getDimensionPixelOffset(
							R.dimen.dimen_360dp);
					params.width = DensityUtils.getScreenWidth(mContext);
				} else {
					params.height = ImageHeight;
					params.width = DensityUtils.getScreenWidth(mContext);
				}
				mViewHolder.mDiscoverImage.setLayoutParams(params);
				mViewHolder.mContainer.setVisibility(View.GONE);
				GlideUtils.displayDynamicIcoCenter(mContext,
						getItem(postion).fileList.get(0).url, mViewHolder.mDiscoverImage);
			}
		} else {
			mViewHolder.mDiscoverImage.setVisibility(View.GONE);
			mViewHolder.mContainer.setVisibility(View.GONE);
		}
		// The nickname is set only when non-empty; otherwise the view keeps its current text,
		// which on a recycled row is the earlier post's name.
		mViewHolder.mPushTime.setText(DateUtils.translateInterval(data.addTime));
		if (!StringUtils.isNullOrEmpty(data.nickNameOfUser)) {
			mViewHolder.mUserName.setText(data.nickNameOfUser);
		}
		if (StringUtils.isNullOrEmpty(data.location)) {
			mViewHolder.mPushlcation.setVisibility(View.GONE);
		} else {
			mViewHolder.mPushlcation.setVisibility(View.VISIBLE);
			mViewHolder.mPushlcation.setText(data.location);
		}
		if (StringUtils.isNullOrEmpty(data.content)) {
			mViewHolder.mTitle.setVisibility(View.GONE);
		} else {
			mViewHolder.mTitle.setVisibility(View.VISIBLE);
			mViewHolder.mTitle.setText(data.content);
		}
		GlideUtils.displayUserIco(mContext, data.iconPicOfUser, mViewHolder.mUserLogo);
	}

	/**
	 * @param view
	 *            ViewPager布局内容
	 * @param imageUrl
	 *            图片地址
	 */
	private View initBannerView(View view, String imageUrl) {
		ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_image);
		GlideUtils.displayDynamicIcoCenter(mContext, imageUrl, imageView);
		return imageView;
	}


	/**
	 * A user who is not logged in is sent to LoginActivity, and the praise is not retried
	 * afterwards.
	 */
	private void collectPost(PostSet postSet) {
		if (UserMannager.isLogined(mContext)) {
			addCollect(postSet);
		} else {
			startLogin(mContext);
		}
	}

	/**
	 * Ignores a null, unsuccessful or empty reply. Each row whose post id equals postId gets the
	 * reply's comment list, even a null one. When the reply has a praise list, the row's
	 * praiseList and isPraise are rebuilt from it. isPraise is true when any praise's useId, as a
	 * string, equals the current user id; for example, user id "42" matches useId 42. Null praise
	 * entries are still added to the list. A reply without a praise list leaves the old praise
	 * data.
	 */
	private void handlePostDetail(PostDetail.PostDetailData data,int postId){
		if(data == null || !data.success || data.data == null){
			return ;
		}

		String userId = UserMannager.getUserId(mContext);
		for(PostSet postSet:mPostSetList){
			if(postSet.dynamic.id == postId){
				postSet.commentList = data.data.commentsList;
				if (data.data.praiseList != null) {
					List<PostPraise> list = new ArrayList<PostPraise>();
					boolean mPraise = false;
					for (PostPraise.PostPraiseData postDetailPraise : data.data.praiseList) {
						list.add(postDetailPraise.praise);
						if(postDetailPraise.praise != null && userId.equals(String.valueOf(postDetailPraise.praise.useId))){
							mPraise = true;
						}
					}
					postSet.isPraise = mPraise;
					postSet.praiseList = list;
				}
			}
		}

		// Redraws even when no row matched postId.
		notifyDataSetChanged();
	}


	/**
	 * Sends the post id and current user id as a praise request; success and failure both go to
	 * handlePaiseEvent.
	 */
	private void addCollect(final PostSet topic){
		RequestParams param = HttpCustomParam.ParamHomePage.getPraisePostParam(
				String.valueOf(topic.dynamic.id), UserMannager.getUserId(mContext));
		HttpRequestUtil<PraiseStateData> httpRequest = new HttpRequestUtil<PraiseStateData>();
		httpRequest.HttpRequest(param, new CustomRequestListener<PraiseStateData>() {
			@Override
			public void onSuccess(ResponseInfo<PraiseStateData> responseInfo, Object result) {
				PraiseStateData data = (PraiseStateData) result;
				handlePaiseEvent(data,topic.dynamic.id);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handlePaiseEvent(null,topic.dynamic.id);
			}
		});
	}

	private void startLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The detail screen gets the post id as a string extra named "dynamicId".
	 */
	private void showBBsDetail(PostSet data) {
		Intent intent = new Intent(mContext, BbsDetailActivity.class);
		intent.putExtra("dynamicId", String.valueOf(data.dynamic.id));
		mContext.startActivity(intent);
	}


    
    /**
     * Only asks for confirmation; nothing is sent until the dialog's confirm handler runs.
     */
    private void deletePost(final PostSet data){
        mDialog = new CustomAlterDialog(mContext);
        mDialog.setMessage(R.string.delete_confrim_post);
        mDialog.setOnConfirmClikListener(new UserOnConfirmClikListener(data));
        mDialog.show();
    }
    
    /**
     * On success, mDeleteId is set to this post's id before handling. That way the handler looks
     * up the post this reply answers, even if a later confirm has changed the field. Failure
     * passes null.
     */
    private void removeToic(final PostSet mData) {
        RequestParams params = HttpCustomParam.ParamHomePage.getDeletePostParam(
                String.valueOf(mData.dynamic.id));
        HttpRequestUtil<BaseData> httpRequest = new HttpRequestUtil<BaseData>();
        httpRequest.HttpRequest(params, new CustomRequestListener<BaseData>() {
            @Override
            public void onFailure(HttpException error, String msg) {
				handleDeletingEvent(null);
            }

            @Override
            public void onSuccess(ResponseInfo<BaseData> responseInfo, Object result) {
                BaseData data = (BaseData)result;
				mDeleteId = String.valueOf(mData.dynamic.id);
				handleDeletingEvent(data);
            }
        });

    }

	/**
	 * On success, shows the server message and re-fetches the post so its praise line updates. On
	 * failure, shows post_praise_file when there was no reply, otherwise the server's message.
	 */
	private void handlePaiseEvent(PraiseStateData data,int postId){
		if (data != null && data.success) {
			ToastUtils.showToast(mContext, data.message);
			refreshData(postId);
		} else {
			ToastUtils.showToast(
					mContext,
					data == null ? mContext.getString(R.string.post_praise_file) : data.message);
		}
	}

	/**
	 * On success, the post named by mDeleteId is looked up among the pending posts and removed
	 * from both collections. If it is not found, only the toast appears. On failure, the list and
	 * pending set stay unchanged.
	 */
	private void handleDeletingEvent(BaseData data){
		if (data != null && data.success) {
			ToastUtils.showToast(mContext, R.string.post_delete_success);
			PostSet deletedTopic = getDeletedTopicById(mDeleteId);
			if (deletedTopic != null) {
				mPostSetList.remove(deletedTopic);
				mDeletingPostList.remove(deletedTopic);
				notifyDataSetChanged();
			}
		}
		else {
			ToastUtils.showToast(
					mContext,
					data == null ? mContext.getString(R.string.post_delete_file) : data.message);
		}
	}

    /**
     * A linear scan comparing each pending post's id, as a string, with the given id. topic is
     * reset to null after each miss, so a scan with no match returns null.
     */
    private PostSet getDeletedTopicById(String id) {
        Iterator<PostSet> iterator = mDeletingPostList.iterator();
        PostSet topic = null;
        while (iterator.hasNext()) {
            topic = iterator.next();
            if (String.valueOf(topic.dynamic.id).equals(id)) {
                break;
            }
            topic = null;
        }
        return topic;
    }

	/**
	 * Row views, bound by id through ViewInjectUtils.inject and stored as the row's tag for reuse.
	 */
	private class ViewHolder {
		@ViewInject(R.id.bbs_view_pager)
		public ViewPager mBbsPager;

		@ViewInject(R.id.discover_image)
		public ImageView mDiscoverImage;

		@ViewInject(R.id.time)
		public TextView mPushTime;

		@ViewInject(R.id.user_name)
		public TextView mUserName;

		@ViewInject(R.id.loction)
		public TextView mPushlcation;

		@ViewInject(R.id.title)
		public TextView mTitle;

		@ViewInject(R.id.user_logo)
		public RoundImageView mUserLogo;

		@ViewInject(R.id.comment)
		public ImageView mCommentImage;

		@ViewInject(R.id.collection)
		public ImageView mCollectionImage;

		@ViewInject(R.id.collection_list)
		public TextView mCollectionList;

		@ViewInject(R.id.comment_list)
		public LinearLayout mCommentListLayout;

		@ViewInject(R.id.container)
		private LinearLayout mContainer;

        @ViewInject(R.id.delete_bbs)
        private TextView mDeleteBbs;
        
        @ViewInject(R.id.comment_list_layout)
        private LinearLayout mCommentLayout;
	}

	/**
	 * Built fresh for each inflated comment row and not stored as a tag, since those rows are
	 * recreated on every bind.
	 */
	private class CommentViewHolder {
		@ViewInject(R.id.nike_name)
		public TextView mNikeName;
		@ViewInject(R.id.comment_tv)
		public TextView mCommentText;
	}

	/**
	 * Stores only the position and resolves the post with getItem at click time, so it opens
	 * whatever post is at that position then.
	 */
	private class ViewPageClickListener implements View.OnClickListener {
		private int mPostion;

		public ViewPageClickListener(int postion) {
			mPostion = postion;

		}

		@Override
		public void onClick(View v) {
			showBBsDetail(getItem(mPostion));
		}
	}

	/**
	 * Adjusts the pager's margins as pages change. The first page gets a 40dp right margin and the
	 * last page a 40dp left margin; middle pages keep the last margins set. With 4 images, page 0
	 * sets the right margin, page 3 the left, and pages 1 and 2 change nothing. The cast needs the
	 * pager's layout params to be LinearLayout params.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		private ViewHolder mViewHolder;

		private int mPosition;

		public PageChangeListener(ViewHolder mViewHolder, int postion) {
			this.mViewHolder = mViewHolder;
			this.mPosition = postion;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewHolder.mBbsPager
					.getLayoutParams();
			if (arg0 == 0) {
				layoutParams.setMargins(
						0,
						0,
						mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp),
						0);
				mViewHolder.mBbsPager.setLayoutParams(layoutParams);
			} else if (arg0 == (getItem(mPosition).fileList.size() - 1)) {
				layoutParams.setMargins(
						mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_40dp),
						0,
						0,
						0);
				mViewHolder.mBbsPager.setLayoutParams(layoutParams);

			}
		}

	}

	/**
	 * Dispatches by the clicked view's id. Any other id is ignored.
	 */
	private class UserOnclickListener implements View.OnClickListener {

		private PostSet mPostSet;

		public UserOnclickListener(PostSet mPostSet) {
			this.mPostSet = mPostSet;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
            case R.id.delete_bbs:
                deletePost(mPostSet);
                break;
			case R.id.comment:
				if (mCommentListener != null) {
					mCommentListener.onComment(mPostSet);
				}
				break;

			case R.id.collection:
				LOG.i("PersonalListAdapter", "UserOnclickListener collection ");
				collectPost(mPostSet);
				break;
			}
		}

	}
    
/**
 * Holds the post the dialog was opened for, so confirming deletes that exact post.
 */
private class UserOnConfirmClikListener implements CustomAlterDialog.OnConfirmClickListener{
        private PostSet mData;
        
        public UserOnConfirmClikListener(PostSet mData) {
            this.mData = mData;
        }

        /**
         * The post goes into mDeletingPostList before the request starts, and mDeleteId records
         * its id. Each success reply sets the id again to the post it answers, and
         * handleDeletingEvent uses it to find which entry to drop.
         */
        @Override
        public void Onclick() {
            mDeletingPostList.add(mData);
            removeToic(mData);
            mDeleteId = String.valueOf(mData.dynamic.id);
        }
        
    }
	/**
	 * Lets the host handle comment taps for a post; the adapter does not open a comment screen
	 * itself.
	 */
	public interface OnPostCommentListener {
		void onComment(PostSet data);
	}

	/**
	 * Keeps the ImageView only through a weak reference, so a pending download does not keep a
	 * discarded view alive. A view already collected is skipped. Both outcomes switch to
	 * CENTER_CROP, and a failure shows the placeholder drawable.
	 */
	private static class ImageDownloadListener implements ImageDownloader.OnDownloadListener {

		private WeakReference<ImageView> mImageViewRef;

		public ImageDownloadListener(ImageView imageView) {
			mImageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		public void onSuccess(Bitmap bitmap) {
			ImageView imageView = mImageViewRef.get();
			if (imageView != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
			}
		}

		@Override
		public void onFailed() {
			ImageView imageView = mImageViewRef.get();
			if (imageView != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.ic_pinterest_01);
			}
		}
	}

}
