/*
 * Shows collection titles in swipeable rows and deletes an entry after the user confirms in a
 * dialog. Tapping a row's delete image opens a CustomAlterDialog; confirming adds the entry to
 * mDeletingTopicList, records its id in mDeleteId and sends the delete request. A successful reply
 * goes to handleDeletingEvent, which finds the pending entry by mDeleteId, removes it from both
 * the list and the pending set, and refreshes the view. Tapping the row body instead hands the
 * entry to the OnCollectionListener, if one is set.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog;
import com.taltetec.smartcity.jn.homepage.bean.Collection;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.utils.ToastUtils;
import com.taltetec.smartcity.jn.widget.SliderHodler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 * 我的收藏adapter
 * 
 */
public class HomePagerCollectionAdapter extends BaseAdapter {

	private Context mContext;
	private List<Collection> mInfolist;
	/**
	 * Entries whose delete request has been sent but not yet answered with success;
	 * handleDeletingEvent can only remove an entry found here, and a failed request leaves its
	 * entry in the set.
	 */
	private Set<Collection> mDeletingTopicList;
	/**
	 * Id looked up by the reply handler. Each success reply sets it to the id of the request it
	 * answers before the lookup.
	 */
	private String mDeleteId;
	private OnCollectionListener mCollectionListener;

	public HomePagerCollectionAdapter(Context context, List<Collection> data) {
		this.mContext = context;
		this.mInfolist = data;
		mDeletingTopicList = new HashSet<Collection>();
	}

	public void setData(List<Collection> data) {
		this.mInfolist = data;
		notifyDataSetChanged();
	}

	public void addData(List<Collection> data) {
		// Appends into the held list object itself, so the list the caller passed in grows too.
		this.mInfolist.addAll(data);
		notifyDataSetChanged();
	}

	public void setOnCollectionListener(OnCollectionListener listener) {
		this.mCollectionListener = listener;
	}

	@Override
	public int getCount() {
		return mInfolist.size();
	}

	@Override
	public Collection getItem(int position) {
		if (mInfolist == null || position < 0 || mInfolist.size() <= position) {
			return null;
		}
		return mInfolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_homepager_collection, parent, false);
			ViewInjectUtils.inject(mViewHolder, convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// 初始化数据
		filldata(mViewHolder, position);
		// 初始化监听器
		initListener(mViewHolder, position);
		return convertView;
	}

	private void initListener(ViewHolder holder, int position) {
		// The listener captures the Collection object rather than the position, so a tap acts on
		// the entry this row showed when bound even if the list changes later.
		UserOnclickListner listener = new UserOnclickListner(
				mInfolist.get(position));
		holder.mDeleteImage.setOnClickListener(listener);
		holder.mSliderHodlerLayout.setOnClickListener(listener);
	}

	private void filldata(ViewHolder holder, int position) {
		// Rows are recycled, so a slide menu left open on a previous item is shut before the new
		// title is shown.
		holder.mSliderHodler.closeMenuImmediately();
		holder.mCollectionTitle.setText(mInfolist.get(position).title);
	}

	private class ViewHolder {
		@ViewInject(R.id.collection_title)
		public TextView mCollectionTitle;
		@ViewInject(R.id.delete_image)
		public ImageView mDeleteImage;
		@ViewInject(R.id.sliderholder_view)
		public SliderHodler mSliderHodler;
		@ViewInject(R.id.sliderholder_view_layout)
		public LinearLayout mSliderHodlerLayout;
	}

	private class UserOnclickListner implements View.OnClickListener {

		private Collection mCollection;

		public UserOnclickListner(Collection collection) {
			this.mCollection = collection;
		}

		@Override
		public void onClick(View v) {
			// The delete image and the row body share one listener; the view id decides between
			// deleting and opening.
			if (v.getId() == R.id.delete_image) {
				deleteCollection(mCollection);
			} else if (v.getId() == R.id.sliderholder_view_layout) {
				if (mCollectionListener != null) {
					mCollectionListener.onClick(mCollection);
				}
			}
		}
	}

	public void deleteCollection(Collection mCollection) {
		CustomAlterDialog alterDialog = new CustomAlterDialog(mContext);
		alterDialog.setMessage(R.string.delete_collection);
		alterDialog.setOnConfirmClikListener(new DeleteConfrimListener(
				mCollection));
		alterDialog.show();
	}

	private class DeleteConfrimListener implements CustomAlterDialog.OnConfirmClickListener {

		private Collection mCollection;

		public DeleteConfrimListener(Collection collection) {
			this.mCollection = collection;
		}

		@Override
		public void Onclick() {
			mDeletingTopicList.add(mCollection);
			mDeleteId = String.valueOf(mCollection.id);
			removeToic(mCollection);
		}
	}	

	private void removeToic(final Collection collection) {
		RequestParams params = HttpCustomParam.ParamHomePage
				.getDeleteCollectionParam(String.valueOf(collection.id));
		new HttpRequestUtil<BaseData>().HttpRequest(params,
				new CustomRequestListener<BaseData>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<BaseData> responseInfo,
							Object obj) {
						BaseData data = null;
						data = (BaseData) obj;
						mDeleteId = String.valueOf(collection.id);
						handleDeletingEvent(data);
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						handleDeletingEvent(null);
					}
				});
	}

	public void handleDeletingEvent(BaseData data) {
		// Failure and a success-false reply both stop here with a toast and leave the list as it
		// was; for a non-null reply the server's message replaces the string resource.
		if (data == null || data.success == false) {
			String msg = mContext.getString(R.string.delete_file);
			if (data != null) {
				msg = data.message;
			}
			ToastUtils.showToast(mContext, msg);
			return;
		}
		ToastUtils.showToast(mContext, data.message);
		// If no pending entry has the id, e.g. mDeleteId is "7" but nothing with id 7 is in the
		// set, nothing is removed and only the toast is shown.
		Collection collection = getDeletedTopicById(mDeleteId);
		if (collection != null) {
			mInfolist.remove(collection);
			mDeletingTopicList.remove(collection);
			notifyDataSetChanged();
		}
	}

	private Collection getDeletedTopicById(String id) {
		Collection collection = null;
		Iterator<Collection> iterator = mDeletingTopicList.iterator();
		while (iterator.hasNext()) {
			Collection temp = iterator.next();
			// Ids are compared as strings because mDeleteId holds String.valueOf of the numeric
			// id; the first match in the set's iteration order wins.
			if (String.valueOf(temp.id).equals(id)) {
				collection = temp;
				break;
			}
		}
		return collection;
	}

	public interface OnCollectionListener {
		/**
		 * Receives the entry whose row body was tapped.
		 */
		void onClick(Collection collection);
	}

}
