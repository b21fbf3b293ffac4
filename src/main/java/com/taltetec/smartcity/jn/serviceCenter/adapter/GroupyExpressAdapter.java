package com.taltetec.smartcity.jn.serviceCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetec.smartcity.jn.R;
import com.taltetec.smartcity.jn.serviceCenter.bean.fake.ExpressData;
import com.taltetec.smartcity.jn.utils.StringUtils;
import com.taltetec.smartcity.jn.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按首字母分组的快递列表适配器
 */
public class GroupyExpressAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    private MyFilter myFilter;

    /**
     * Cleared on every setMassMessage call and returned as is by getGroupData; callers share this
     * one instance.
     */
    private HashMap<String, ExpressData> mGourpContactMap;

    private boolean mMassMessage;

    /**
     * fillChildData attaches this to a plain click on each child row's main layout; while it is
     * null, taps on rows do nothing.
     */
    private LayoutLongClicListener mLayoutLongClicListener;

    public interface LayoutLongClicListener {
        void onClick(ExpressData contactBase);
    }

    /**
     * Sections in ascending letter order once refreshData has run; every group position used by
     * the overrides and by getPositionByLetter is an index into this list.
     */
    private List<ContactData> mContactDataList;

    /**
     * A section's children keep the order they had in the list given to refreshData. Sections are
     * ordered by String.compareTo on the letter, which compares char values, so "B" sorts before
     * "a".
     */
    private class ContactData implements Comparable<ContactData> {
        public String firstNameLetter;
        public List<ExpressData> contactList;
        
        @Override
		public int compareTo(ContactData another) {
			return firstNameLetter.compareTo(another.firstNameLetter);
		}
    }

    private class GroupViewHolder {
        private TextView mLetterView;
    }


    public GroupyExpressAdapter(Context context) {
        mContext = context;
        mContactDataList = new ArrayList<ContactData>();
        mGourpContactMap = new HashMap<String, ExpressData>();
    }

    /**
     * Empties the shared map and redraws each time, even when the flag keeps its old value.
     */
    public void setMassMessage(boolean val) {
        mMassMessage = val;
        mGourpContactMap.clear();
        notifyDataSetChanged();
    }

    public boolean getMassMessage() {
        return mMassMessage;
    }

    public HashMap<String, ExpressData> getGroupData() {
        return mGourpContactMap;
    }

    public void setLayoutLongClickListener(LayoutLongClicListener listener) {
        mLayoutLongClicListener = listener;
    }
    /**
     * Rebuilds the sections in place: it clears them first, buckets entries by header in a
     * LinkedHashMap, turns each bucket into a ContactData and then sorts. For example, if three
     * names get the headers B, A, B, the buckets are B:[1st, 3rd] and A:[2nd], and after sorting
     * they become the groups A then B. The whole list is replaced, never appended to.
     */
    public void refreshData(List<ExpressData> userDetailList) {
        mContactDataList.clear();
        LinkedHashMap<String, List<ExpressData>> contactMap = new LinkedHashMap<String, List<ExpressData>>();
        String firstLetter;
        for (ExpressData user : userDetailList) {
            firstLetter = StringUtils.getFristHeader(user.name);
            // An entry whose header is null or empty goes into no section, so it never appears in
            // the list.
            if (!StringUtils.isNullOrEmpty(firstLetter)) {
                List<ExpressData> contacts = contactMap.get(firstLetter);
                if (contacts == null) {
                    contacts = new ArrayList<ExpressData>();
                    contacts.add(user);
                    contactMap.put(firstLetter, contacts);
                } else {
                    contacts.add(user);
                }
            }
        }

        for (String key : contactMap.keySet()) {
            ContactData contactData = new ContactData();
            contactData.firstNameLetter = key;
            contactData.contactList = contactMap.get(key);
            mContactDataList.add(contactData);
        }

        // The LinkedHashMap keeps first-seen order, so this sort is what puts the sections in
        // letter order.
        Collections.sort(mContactDataList);
        notifyDataSetChanged();
    }

    @Override
    public ExpressData getChild(int groupPosition, int childPosition) {
        return mContactDataList.get(groupPosition).contactList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so ids carry no meaning across
        // a refresh.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = initChildView(parent);
        }

        // The holder was stored by initChildView, so a recycled row brings its own holder back.
        ChildViewHolder viewHolder = (ChildViewHolder) convertView.getTag();
        fillChildData(viewHolder, groupPosition, childPosition);
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return mContactDataList.get(groupPosition).contactList.size();
    }

    @Override
    public ContactData getGroup(int groupPosition) {
        return mContactDataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mContactDataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = initGroupView(groupPosition, viewGroup);
        }
        GroupViewHolder viewHolder = (GroupViewHolder) convertView.getTag();
        if (viewHolder != null) {
            fillGroupData(viewHolder, groupPosition);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Scans for the first section whose letter equals the argument exactly, so case matters, and
     * returns its group index, or -1 if none matches. indexOf finds the same object again because
     * ContactData keeps Object equality.
     */
    public int getPositionByLetter(String letter) {
        for (ContactData contactData : mContactDataList) {
            if (contactData.firstNameLetter.equals(letter)) {
                return mContactDataList.indexOf(contactData);
            }
        }
        return -1;
    }

    private View initGroupView(final int groupPosition, ViewGroup viewGroup) {
        GroupViewHolder viewHolder = new GroupViewHolder();
        final View view = LayoutInflater.from(mContext).inflate(R.layout.im_adapter_letter, viewGroup, false);
        viewHolder.mLetterView = (TextView) view.findViewById(R.id.letter_view);

        view.setTag(viewHolder);
        return view;
    }

    private class ChildViewHolder {
        public TextView mContactsNameView;
        public RelativeLayout mMainLayout;
    }
    private View initChildView(ViewGroup viewGroup) {
        ChildViewHolder viewHolder = new ChildViewHolder();
        final View view = LayoutInflater.from(mContext).inflate(R.layout.service_adapter_express_name, viewGroup, false);
        viewHolder.mContactsNameView = (TextView) view.findViewById(R.id.contacts_name_text);
        viewHolder.mMainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        view.setTag(viewHolder);
        return view;
    }

    private void fillGroupData(GroupViewHolder viewHolder, int groupPosition) {
        ContactData contactData = mContactDataList.get(groupPosition);
        viewHolder.mLetterView.setText(contactData.firstNameLetter);
    }

    /**
     * Binds one child row; when the name is null or empty, the text view keeps whatever it already
     * shows.
     */
    private void fillChildData(ChildViewHolder viewHolder, int groupPosition, int childPosition) {

        final ExpressData user = getChild(groupPosition, childPosition);
        if (!StringUtils.isNullOrEmpty(user.name)) {
            viewHolder.mContactsNameView.setText(user.name);
        }

        // A new listener is created on every bind, so a recycled row reports the entry it shows
        // now.
        viewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLayoutLongClicListener != null) {
                    mLayoutLongClicListener.onClick(user);
                }
            }
        });
    }

    /**
     * The filter is created on the first call only. Later calls return that same filter, which
     * keeps searching the list given the first time.
     */
    public Filter getFilter(List<ExpressData> userList) {
        if (myFilter == null) {
            myFilter = new MyFilter(userList);
        }
        return myFilter;
    }

    /**
     * Searches the list it was given; a published result changes only the groups shown.
     */
    private class MyFilter extends Filter {

        /**
         * The full list searched on every pass; a null list becomes an empty one on the first
         * filtering.
         */
        List<ExpressData> mOriginalList = null;

        public MyFilter(List<ExpressData> myList) {
            this.mOriginalList = myList;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            
            if(mOriginalList == null) {
                mOriginalList = new ArrayList<ExpressData>();
            }

            if (prefix == null || prefix.length() == 0) {
                results.values = mOriginalList;
                results.count = mOriginalList.size();
            } 
            else {
                String prefixString = prefix.toString();

                final int count = mOriginalList.size();
                final ArrayList<ExpressData> newValues = new ArrayList<ExpressData>();

                for (int i = 0; i < count; i++) {
                    final ExpressData user = mOriginalList.get(i);
                    final String username = user.name;
                   

                    // A whole-name hit is added directly, so such an entry is never counted twice.
                    if (username.startsWith(prefixString)) {
                        newValues.add(user);
                    } else {
                        final String[] words = username.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case username starts with
								// space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(user);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence arg0, FilterResults filterResults) {
            // Copy first: the results may be mOriginalList itself
            List<ExpressData> values = new ArrayList<ExpressData>((List<ExpressData>) filterResults.values);
            // Only the groups are rebuilt from the matches; the list given to getFilter stays
            // whole, so each search runs over every entry.
            // On zero matches the groups from before stay in place, and only a toast and an
            // invalidate follow.
            if (filterResults.count > 0) {
                // refreshData re-sorts, so group positions taken before the search may now point
                // to other sections.
                refreshData(values);
            } else {
                ToastUtils.showToast(mContext, R.string.search_contact_null);
                notifyDataSetInvalidated();
            }
        }
    }

}
