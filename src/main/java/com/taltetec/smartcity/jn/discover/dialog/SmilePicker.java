/*
 * A popup that pages through emoticon grids, inserts the chosen emoticon's text into a bound
 * EditText, or deletes backward from the cursor. Names ee_1 to ee_N are built from
 * SmileUtils.getSmileCount and split into pages of 15. Each tapped name is looked up by reflection
 * as a public static String field of SmileUtils. Grid clicks only work after the two-argument
 * constructor binds the EditText, which also routes the delete key to the same routine that
 * removes a whole emoticon token or one character.
 */
package com.taltetec.smartcity.jn.discover.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.discover.adapter.ExpressionAdapter;
import com.taltetec.smartcity.jn.utils.SmileUtils;
import com.taltetec.smartcity.jn.widget.CustomGridView;
import com.taltetec.smartcity.jn.widget.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SmilePicker extends PopupWindow {
	private CustomViewPager mPager;
	private EditText mEditTextContent;
	private int mMaxLength;
	/**
	 * Used as the "no limit" default for the insertion length check.
	 */
	private final int MAX_LENTH = Integer.MAX_VALUE;
	private Context mContext;
	private List<String> reslist;
	/**
	 * Emoticons per grid page; both the page count and the per-page slice depend on it.
	 */
	private final int COUNT_ONE_PAGE = 15;

	public SmilePicker(Context context) {
		mContext = context;
		initView();
	}

	public SmilePicker(Context context, EditText edittext) {
		this(context);
		mEditTextContent = edittext;
		// Replaces any existing key listener; a DEL key-down returns true so the default
		// one-character delete does not also run, while key-ups and other keys pass through.
		mEditTextContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {// 点击软键盘上的退格键
					deleteEditText();
					handled = true;
				}
				return handled;
			}
		});
		// Starts with no limit until setMaxLenth narrows it.
		mMaxLength = MAX_LENTH;
	}

	/**
	 * The limit counts raw text characters, including the full text of each inserted emoticon
	 * token.
	 */
	public void setMaxLenth(int length) {
		mMaxLength = length;
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.tb_popup_expression, null);
		setContentView(view);
		setAnimationStyle(android.R.style.Animation_Dialog);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_popupwindow));
		setOutsideTouchable(true);
		mPager = (CustomViewPager) view.findViewById(R.id.expression_pager);
		// reslist must exist before fillPager runs, because each page slices it.
		reslist = getExpressionRes(SmileUtils.getSmileCount());
		fillPager();
	}

	private void fillPager() {
		List<View> views = new ArrayList<View>();
		int sumPage = 0, sumCount = SmileUtils.getSmileCount();
		// The do-while always yields at least one page; with 40 emoticons sumCount goes 40, 25,
		// 10, -5, giving three pages.
		do {
			sumPage++;
			views.add(getGridChildView(sumPage));
			sumCount -= COUNT_ONE_PAGE;
		} while (sumCount > 0);
		mPager.setAdapter(new CustomViewPager.CustomViewPagerAdapter(views));
	}

	/**
	 * Names are 1-based, so getSum 3 gives ee_1, ee_2, ee_3.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		return reslist;
	}

	private View getGridChildView(int i) {
		View view = View.inflate(mContext, R.layout.tb_popup_expression_gridview, null);
		CustomGridView gv = (CustomGridView) view.findViewById(R.id.expression_gridview);
		// Page i covers indices (i-1)*15 up to min(i*15, size); for 40 items, page 3 covers 30 to
		// 40, which is 10 emoticons.
		List<String> subList = reslist.subList((i - 1) * COUNT_ONE_PAGE, (i * COUNT_ONE_PAGE > reslist.size()) ? reslist.size() : i * COUNT_ONE_PAGE);
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, subList);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = (String) expressionAdapter.getItem(position);
				try {
					if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class<?> clz = Class.forName("com.taltetec.smartcity.jn.utils.SmileUtils");
						// The field name must match the item name exactly; a failed lookup or cast
						// is swallowed by the empty catch, and the tap then does nothing.
						Field field = clz.getField(filename);
						String Smile = (String) field.get(null);
						int currentEidtLength = mEditTextContent.getText().toString().length();
						int nextSmileLength = Smile.length();
						// The emoticon is appended only if its whole text fits, so a token is
						// never partly inserted.
						if (currentEidtLength + nextSmileLength <= mMaxLength) {
							mEditTextContent.append(SmileUtils.getSmiledText(mContext, Smile));
						}
					} else { // 删除文字或者表情
						deleteEditText();
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	private void deleteEditText() {
		if (!TextUtils.isEmpty(mEditTextContent.getText())) {
			int selectionStart = mEditTextContent.getSelectionStart();
			// With the cursor at position 0 there is nothing before it, so nothing is deleted.
			if (selectionStart > 0) {
				String body = mEditTextContent.getText().toString();
				String tempStr = body.substring(0, selectionStart);
				int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
				if (i != -1) {
					// When the text from the last "[" to the cursor is a known emoticon key, the
					// whole token is removed in one step; otherwise only the single character
					// before the cursor is removed.
					CharSequence cs = tempStr.substring(i, selectionStart);
					if (SmileUtils.containsKey(cs.toString())) {
						mEditTextContent.getEditableText().delete(i, selectionStart);
					} else {
						mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
					}
				} else {
					mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
				}
			}
		}
	}
}
