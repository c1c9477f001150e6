package com.org.dexterlabs.helpmarry.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Wraps an adapter and appends footer views after its items. The last footer is a placeholder
 * whose height fills whatever height the ListView has left.
 */
public class PlaceholderListAdapter implements WrapperListAdapter {

    public class FixedViewInfo {

        /** The view to add to the list */
        public View view;
        /** The data backing the view. */
        public Object data;
        /** <code>true</code> if the fixed view should be selectable in the list */
        public boolean isSelectable;

     }

    private View mPinnedHeaderView;

    private final ListAdapter mAdapter;

    private ArrayList<FixedViewInfo> mFooterViewInfos;


    /**
     * Creates a new PlaceholderListAdapter wrapping the specified adapter,
     * adding a placeholder footer view after its items.
     * If <tt>pinnedHeaderView</tt> is set, it will be excluded from the height calculation of the placeholder.
     * 
     * @param context
     *            the activity context
     * @param adapter
     *            the ListAdapter to wrap
     */
    public PlaceholderListAdapter(Context context, ListAdapter adapter) {
    	mAdapter = adapter;
        mFooterViewInfos = new ArrayList<FixedViewInfo>();
        // The placeholder is added first so it stays last. Later footers are inserted before it.
        init(context); 
    }

    private void init(Context context) {
    	final View placeholder = new View(context);
    	// Layout params must be set here, because getView throws when they are null.
    	placeholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    	addFooterView(placeholder, true);
    }
    
    /**
     * The view specified in <tt>pinnedHeaderView</tt> will be excluded from the calculation of the
     * placeholder's height. 
     */
    public void setPinnedHeaderView(View pinnedHeaderView) {
    	mPinnedHeaderView = pinnedHeaderView;
    }
    
    public void addFooterView(View v) {
        addFooterView(v, false);
    }

    private void addFooterView(View v, boolean isPlaceholder) {
        FixedViewInfo info = new FixedViewInfo();
        info.view = v;
        info.data = null;
        info.isSelectable = true;
        if(isPlaceholder){
        	mFooterViewInfos.add(info);
        }else{
        	// Inserts before the final entry so the placeholder stays last: [P] becomes [F1, P],
        	// then [F1, F2, P].
        	mFooterViewInfos.add(mFooterViewInfos.size()-1, info);
        }
    }

    public int getPlaceholdersCount() {
        return mFooterViewInfos.size();
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter != null ? mAdapter.hasStableIds() : false;
    }

    @Override
    public boolean isEmpty() {
        return (mAdapter == null || mAdapter.isEmpty());
    }

    @Override
    public int getCount() {
        final int adapterCount =  (mAdapter != null) ? mAdapter.getCount() : 0;
        return  getPlaceholdersCount() + adapterCount;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Footers and the placeholder are never enabled, so any footer makes this false.
        return mFooterViewInfos.isEmpty() && (mAdapter != null ? mAdapter.areAllItemsEnabled() : true);
    }

    @Override
    public boolean isEnabled(int position) {
        final int adapterCount = (mAdapter != null) ? mAdapter.getCount() : 0;
        // Footers and the placeholder are never enabled.
        if (position < adapterCount) {
            return (mAdapter != null) ? mAdapter.isEnabled(position) : false;
        }
        return false;
    }

    @Override
    public Object getItem(int position) {
        final int adapterCount = (mAdapter != null) ? mAdapter.getCount() : 0;
        if (position < adapterCount) {
            return  mAdapter != null ? mAdapter.getItem(position) : null;
        }
        // Subtracting the item count gives the footer index. Footer data is always null.
        return mFooterViewInfos.get(position-adapterCount).data;
    }

    @Override
    public long getItemId(int position) {
        // Footers report id -1.
        return mAdapter != null && position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int adapterCount = (mAdapter != null) ? mAdapter.getCount() : 0;
        if (position < adapterCount) {
            return mAdapter != null ? mAdapter.getView(position, convertView, parent) : null;
        }
        final View placeholder = mFooterViewInfos.get(position - adapterCount).view;
    	// Only the placeholder is resized. Other footers are returned as they are.
    	if (position == getCount() - 1) {	// the last one is placeholder.
    		if (!(parent instanceof ListView)) {
        		throw new IllegalArgumentException("the parent is not a ListView.");
        	}
    		int usedHeight = 0;
            final ListView list = (ListView) parent;
            final int placeholderStartPosition = list.getHeaderViewsCount();
            if (mPinnedHeaderView != null) {
            	usedHeight += mPinnedHeaderView.getHeight();
            }
            final int firstVisiblePos = list.getFirstVisiblePosition();
            final int lastVisiblePos = list.getLastVisiblePosition();
            // if the placeholder's start position is LESS THAN first visible, it's height should be parent's height.
            if (placeholderStartPosition < firstVisiblePos) {
                // When the list has scrolled past the header views, used height becomes 0,
                // which makes the placeholder as high as the whole list.
                usedHeight = 0;
            } else {
                for (int i = placeholderStartPosition; i <= lastVisiblePos; ++i) {
                    // getChildAt takes an index counted from the first visible position.
                    final View v = list.getChildAt(i - firstVisiblePos);
                    usedHeight += v.getHeight();
                }
            }
         
            final ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            if (params == null) {
                throw new IllegalArgumentException("the layout parameters is not set.");
            }
            // Writes into the view's own params object. For a 1000 px list, a 100 px pinned header
            // and 600 px of visible rows, the placeholder gets 300 px.
            params.height = list.getHeight() - usedHeight;
    	}
        return placeholder;
    }

    @Override
    public int getItemViewType(int position) {
        final int adapterCount = (mAdapter != null) ? mAdapter.getCount() : 0;
        if (position < adapterCount) {
            return (mAdapter != null) ? mAdapter.getItemViewType(position) : -2;
        }
        // -2 is the header/footer view type, so ListView does not recycle footers into item rows.
        return -2;
    }

    @Override
    public int getViewTypeCount() {
        // Footers need no type slot of their own, because -2 sits outside recycling.
        if (mAdapter != null) {
            return mAdapter.getViewTypeCount();
        }
        return 1;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go only to the wrapped adapter, so only its changes notify the list.
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }
}
