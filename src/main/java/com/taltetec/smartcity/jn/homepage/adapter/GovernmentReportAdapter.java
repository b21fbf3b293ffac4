/*
 * Lists complaints with a title and a time text derived from commitDate, and deletes one after a
 * long press and confirmation. A tap forwards the row's Complaint to the OnCompliantOnclick
 * callback set by the host. For deletion, the long-press listener opens a confirmation dialog.
 * DeleteConfrimListener then records the complaint in mDeletingComplaintList and sends a delete
 * request. The reply reaches handlDeleteCompliantEvent, which toasts the outcome and, on success,
 * drops the complaint from both the list and the pending set; mDeleteId carries the id from
 * request to lookup.
 */
package com.taltetec.smartcity.jn.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.common.dialog.CustomAlterDialog;
import com.taltetec.smartcity.jn.net.CustomRequestListener;
import com.taltetec.smartcity.jn.net.HttpCustomParam;
import com.taltetec.smartcity.jn.net.HttpRequestUtil;
import com.taltetec.smartcity.jn.net.data.BaseData;
import com.taltetec.smartcity.jn.serviceCenter.bean.Complaint;
import com.taltetec.smartcity.jn.utils.DateUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.solvalia.eframe.exception.HttpException;
import net.solvalia.eframe.net.http.RequestParams;
import net.solvalia.eframe.net.http.ResponseInfo;
import net.solvalia.eframe.view.ViewInjectUtils;
import net.solvalia.eframe.view.annotation.ViewInject;

/**
 *
 * @description zwws 政务问事
 */
public class GovernmentReportAdapter extends BaseAdapter
{

	private Context mContext;

	private List<Complaint> mInfolist;

	/**
	 * Complaints confirmed for deletion whose success reply has not yet arrived.
	 * handlDeleteCompliantEvent finds the answered one here by id.
	 */
	private Set<Complaint> mDeletingComplaintList;

	/**
	 * Optional tap callback; while it is null, taps do nothing.
	 */
	private OnCompliantOnclick mOnCompliantOnclick;

	/**
	 * Id of the deletion being handled, set on confirmation and again when its reply arrives; a
	 * successful reply removes the complaint with this id.
	 */
	private String mDeleteId;

	public GovernmentReportAdapter(Context context, List<Complaint> data)
	{
		this.mContext = context;
		this.mInfolist = data;
		this.mDeletingComplaintList = new HashSet<Complaint>();
	}

	public void setData(List<Complaint> data)
	{
		this.mInfolist = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so the current list must be non-null and support addAll.
	 */
	public void addData(List<Complaint> data)
	{
		mInfolist.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mInfolist.size();
	}

	public interface OnCompliantOnclick
	{

		void onClick(Complaint complaint);
	}

	public void setOnCompliantOnclick(OnCompliantOnclick onclick)
	{
		mOnCompliantOnclick = onclick;
	}

	@Override
	public Complaint getItem(int position)
	{

		// Returns null for a null list or a position outside 0..size-1. For example, with 2 items,
		// position -1 or 2 yields null.
		return mInfolist == null || position < 0 || mInfolist.size() <= position ? null : mInfolist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.homepager_adapter_government_report, parent, false);
			ViewInjectUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		filldata(viewHolder, position);
		// initListener runs on every bind, so a recycled row's listeners hold the complaint now at
		// this position, not the one it showed before.
		initListener(viewHolder, position);
		return convertView;
	}

	private void initListener(ViewHolder viewHolder, int position)
	{
		UserOnclickListener onclickListestener = new UserOnclickListener(getItem(position));
		viewHolder.mAllLayout.setOnClickListener(onclickListestener);
		viewHolder.mAllLayout.setOnLongClickListener(new UserOnLongClickListener(getItem(position)));
	}

	private class ViewHolder
	{
		@ViewInject(R.id.all_layout)
		public RelativeLayout mAllLayout;

		@ViewInject(R.id.info_title)
		public TextView mInfoTitle;

		@ViewInject(R.id.info_time)
		public TextView mInfoTime;

		@ViewInject(R.id.press_message_number)
		public TextView mMessageNumber;
	}

	private void filldata(ViewHolder viewHolder, int position)
	{

		String title = "";
		try
		{
			// Title arrives as ISO-8859-1 decoded bytes; re-decode as UTF-8
			byte[] b = mInfolist.get(position).title.getBytes("ISO-8859-1");
			// The text is re-encoded to Latin-1 and decoded as UTF-8. For example, a two-byte
			// UTF-8 character that arrived as two Latin-1 chars becomes one char again. Every Java
			// platform supports both charsets, so the catch is not expected to run; if it did, the
			// title would stay empty.
			title = new String(b, "utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		viewHolder.mInfoTitle.setText(title);
		viewHolder.mInfoTime.setText(DateUtils.translateInterval(mInfolist.get(position).commitDate));
	}

	private class UserOnclickListener implements View.OnClickListener
	{
		private Complaint mComplaint;

		public UserOnclickListener(Complaint complaint)
		{
			mComplaint = complaint;
		}

		@Override
		public void onClick(View v)
		{
			// The id check ties the callback to the row container, the only view this listener is
			// attached to.
			if (v.getId() == R.id.all_layout)
			{
				if (mOnCompliantOnclick != null)
				{
					mOnCompliantOnclick.onClick(mComplaint);
				}
			}
		}
	}

	private class UserOnLongClickListener implements View.OnLongClickListener
	{
		private Complaint mComplaint;

		public UserOnLongClickListener(Complaint complaint)
		{
			mComplaint = complaint;
		}

		@Override
		public boolean onLongClick(View v)
		{

			deleteComplaint(mComplaint);

			// Returning true consumes the long press, so lifting the finger does not also fire
			// the row's click listener.
			return true;
		}
	}

	/**
	 * Only a confirm listener is attached, so the delete request is sent only after the user
	 * confirms.
	 */
	private void deleteComplaint(Complaint mComplaint)
	{
		CustomAlterDialog customAlterDialog = new CustomAlterDialog(mContext);
		customAlterDialog.setMessage(R.string.delete_confrim_zwws);
		customAlterDialog.setOnConfirmClikListener(new DeleteConfrimListener(mComplaint));
		customAlterDialog.show();
	}

	private class DeleteConfrimListener implements CustomAlterDialog.OnConfirmClickListener
	{

		private Complaint mComplaint;

		public DeleteConfrimListener(Complaint complaint)
		{
			mComplaint = complaint;
		}

		@Override
		public void Onclick()
		{
			// The complaint is recorded before the request so the reply handler can find it by id.
			mDeletingComplaintList.add(mComplaint);
			mDeleteId = String.valueOf(mComplaint.id);
			removeToic(mComplaint);
		}
	}

	private void removeToic(Complaint data)
	{
		// requestId is captured by the listener. onSuccess writes it back into mDeleteId because a
		// later confirmation may have overwritten that field while this request was pending.
		final String requestId = String.valueOf(data.id);
		RequestParams params = HttpCustomParam.ParamHomePage.getDeleteComplaintParam(requestId);

		HttpRequestUtil<BaseData> httpRequestUtil = new HttpRequestUtil<BaseData>();

		httpRequestUtil.HttpRequest(params, new CustomRequestListener<BaseData>()
		{
			@Override
			public void onSuccess(ResponseInfo<BaseData> responseInfo, Object originalData)
			{
				BaseData data = (BaseData) originalData;

				mDeleteId = requestId;
				handlDeleteCompliantEvent(data);
			}

			@Override
			public void onFailure(HttpException exception, String errorMsg)
			{
				// A transport failure is passed on as null, which the handler reports with the
				// fixed failure string.
				handlDeleteCompliantEvent(null);
			}

		});
	}

	private void handlDeleteCompliantEvent(BaseData data)
	{
		// A reply with success false shows the server's own message. Only a successful reply
		// changes the list.
		if (data == null || !data.success)
		{
			ToastUtils.showToast(mContext, data == null ? mContext.getString(R.string.delete_compliant_file) : data.message);
		}
		else
		{
			ToastUtils.showToast(mContext, R.string.delete_compliant_success);

			// The lookup uses the id of the request that answered.
			Complaint deleteCompliant = getDeletedComplaintById(mDeleteId);
			// Null when no pending complaint has this id. In that case the success toast still
			// appears but nothing is removed.
			if (deleteCompliant != null)
			{
				mInfolist.remove(deleteCompliant);
				mDeletingComplaintList.remove(deleteCompliant);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Scans the pending set and compares ids as strings, so id 42 matches "42". Returns the first
	 * match, or null.
	 */
	private Complaint getDeletedComplaintById(String id)
	{
		for (Complaint compliant : mDeletingComplaintList)
		{
			if (String.valueOf(compliant.id).equals(id))
			{
				return compliant;
			}
		}
		return null;
	}

}
