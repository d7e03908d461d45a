/*
 * Feeds an ExpandableListView with category headers from a list and sub-category rows from a map
 * keyed by group position. getGroupView draws each header. It shows the arrow indicator only when
 * the group has children, and the arrow expands or collapses the group. A header whose title
 * equals the video string opens YoutubeActivity with the whole video list. getChildView only
 * writes a sub-category title. Ids are the positions themselves, so they are not stable.
 */
package com.miderex.badrnews.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.badrnews.R;
import com.miderex.badrnews.activities.YoutubeActivity;
import com.miderex.badrnews.pojo.CategoryPojo;
import com.miderex.badrnews.pojo.SubCategoryPojo;
import com.miderex.badrnews.pojo.VideoItemPojo;
import com.miderex.badrnews.utils.Constants;
import com.miderex.badrnews.utils.Fonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    Context mContext;
    List<CategoryPojo> mListDataHeader;
    /**
     * Keyed by group position, not by a category id: group n's children live under key n, and a
     * missing key means the group has no children.
     */
    HashMap<Integer, List<SubCategoryPojo>> mMapDataChilds;
    /**
     * Not used to draw rows; it is only handed whole to YoutubeActivity when the video header is
     * tapped.
     */
    ArrayList<VideoItemPojo> videoItemPojoArrayList;

    public ExpandableListAdapter(Context context, List<CategoryPojo> listHeader, HashMap<Integer, List<SubCategoryPojo>> mapChilds, ArrayList<VideoItemPojo> videoItemPojoArrayList) {
        this.mContext = context;
        this.mListDataHeader = listHeader;
        this.mMapDataChilds = mapChilds;
        this.videoItemPojoArrayList = videoItemPojoArrayList;
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no map entry reports zero children instead of failing, and getGroupView
        // relies on this to hide the indicator for such groups.
        return this.mMapDataChilds.get(groupPosition) != null ? this.mMapDataChilds.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int position) {
        return this.mListDataHeader.get(position);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes getChildrenCount gave more than zero for this group, so the map entry exists and
        // childPosition is below its size.
        return this.mMapDataChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because getGroupId and getChildId return the index itself, so ids shift whenever
        // the lists change and child ids repeat across groups.
        return false;
    }

    private void startVideoPlayer() {
        Intent intent = new Intent(this.mContext, YoutubeActivity.class);
        // An ArrayList resolves to the Serializable overload of putExtra, so each VideoItemPojo
        // must itself be serializable for the intent to be delivered.
        intent.putExtra(Constants.TAG_VIDEO_NEWS_LIST, videoItemPojoArrayList);
        this.mContext.startActivity(intent);
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {


        CategoryPojo categoryPojo = (CategoryPojo) getGroup(groupPosition);
        String headerTitle = categoryPojo.getCategory_title();

        //Setting adapter LIST_group layout to the convertView
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so nothing is attached here; the list attaches the
            // returned view itself.
            convertView = inflator.inflate(R.layout.list_group, null);
        }

        TextView txtListHeader = (TextView) convertView.findViewById(R.id.tvlblListHeader);
        txtListHeader.setTypeface(Fonts.getRegular(this.mContext));
        ImageView ivIndicatorGroup = (ImageView) convertView.findViewById(R.id.ivIndicator_group);
        View ivDividerIndicator = convertView.findViewById(R.id.divider_indicator);

        // The video header is found only by its displayed title equalling the video string
        // resource; any other header, including one with a null title, takes the else branch.
        if (mContext.getResources().getString(R.string.video).equals(headerTitle)) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startVideoPlayer();
                }
            });
        } else {
            // A recycled video row keeps its listener, so the other rows drop it.
            convertView.setOnClickListener(null);
            // setOnClickListener(null) still marks the view clickable, so this restores it to
            // non-clickable and the tap is not consumed by the row itself.
            convertView.setClickable(false);
        }

        //If there are no Sub-Categories, it must not show the arrow-up and arrow-down indicator
        if (this.getChildrenCount(groupPosition) == 0) {
            // INVISIBLE rather than GONE keeps the space, so headers with and without children
            // stay aligned.
            ivIndicatorGroup.setVisibility(View.INVISIBLE);
            ivDividerIndicator.setVisibility(View.INVISIBLE);
        } else {
            ivIndicatorGroup.setVisibility(View.VISIBLE);
            ivDividerIndicator.setVisibility(View.VISIBLE);
        }

        //If the item is expanded then arrow-up indicator will be shown
        if (isExpanded) {
            ivIndicatorGroup.setImageResource(R.drawable.ic_action_hardware_keyboard_arrow_up);
        } else {
            ivIndicatorGroup.setImageResource(R.drawable.ic_white_action_hardware_keyboard_arrow_down);

        }

        //If arrow-up or arrow-down indicator is clicked
        ivIndicatorGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the isExpanded value captured when this row was bound; parent is cast to
                // ExpandableListView, so this adapter only works inside one.
                if (isExpanded) {
                    ((ExpandableListView) parent).collapseGroup(groupPosition);
                } else {
                    ((ExpandableListView) parent).expandGroup(groupPosition, true);
                }
            }
        });

        txtListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        SubCategoryPojo subCategoryPojo = (SubCategoryPojo) getChild(groupPosition, childPosition);
        final String childTitle = subCategoryPojo.getCategory_title();

        //Setting adapter LIST_item layout to the convertView
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        txtListChild.setTypeface(Fonts.getRegular(this.mContext));
        txtListChild.setText(childTitle);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks to its child-click listener.
        return true;
    }


}
