/*
 * Shows the news items of one sub-category, chosen from a map that holds one list per sub-category
 * index. getItemCount and onBindViewHolder both pick that list by reading the index stored in
 * preferences under KEY_PREF_SPECIFIC_FRAGMENT_SUBCATEGORY. The adapter keeps no copy of the
 * index, so whoever writes the preference must do so before the list is laid out. They must also
 * call notifyDataSetChanged after changing it. Rows use news_list_item and always show the
 * launcher icon.
 */
package com.miderex.badrnews.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.badrnews.R;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubCategoryRecyclerViewAdapter extends RecyclerView.Adapter<SubCategoryRecyclerViewAdapter.SubCategoryViewHolder> {

    private Context mContext;
    NewsItemPojo newsItemPojo;
    ArrayList<NewsItemPojo> listAlIraqAlSiyasah, listAlIraqAlAman, listAlIraqAlShuwanIjtimaiya, listAlIraqAlIqtisadWalTaqah, listAlIraqAlRiyadh, listForAdapter;
    String[] strArraySubCat;
    /**
     * Keyed by sub-category index; every index the preference can hold must map to a non-null
     * list, or getItemCount and onBindViewHolder fail.
     */
    HashMap<Integer, ArrayList<NewsItemPojo>> mapSubCat;
    List<String> mCatNames;

    //Constructor of RecyclerViewAdapter in which it will provide the data and values to its respective widgets
    public SubCategoryRecyclerViewAdapter(Context context, HashMap<Integer, ArrayList<NewsItemPojo>> mapSubCat) {
        mContext = context;
        this.mapSubCat = mapSubCat;

        strArraySubCat = context.getResources().getStringArray(R.array.news_subCategoryAlAraq_array);
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, viewGroup, false);
        return new SubCategoryViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder viewHolder, int position) {
        // Re-read on every bind, so a changed preference reaches rows bound afterwards, while rows
        // already on screen keep their old content until rebound.
        int fragmentPos = CommonMethod.getPreferncesInt(mContext, Constants.KEY_PREF_SPECIFIC_FRAGMENT_SUBCATEGORY);

        // A shared field overwritten on each bind; it only ever holds the list used by the most
        // recent bind.
        listForAdapter = mapSubCat.get(fragmentPos);

        newsItemPojo = listForAdapter.get(position);

        viewHolder.mTitle.setText(newsItemPojo.getTitle());
        viewHolder.mDate.setText(newsItemPojo.getDate());
        viewHolder.mTime.setText(newsItemPojo.getTime());
        // No image is taken from the item; every row gets the same launcher drawable.
        viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));
        viewHolder.mDescription.setText(newsItemPojo.getDescription());

    }

    /**
     * Here position is a map key, the sub-category index, not a row index, and the whole list for
     * that key is returned.
     */
    public ArrayList<NewsItemPojo> getItem(int position) {
        return mapSubCat.get(position);
    }

    /**
     * Maps a fragment class's toString form ("class " plus its qualified name) to a sub-category
     * index; an unmatched name is logged and yields 0, the same index as the first case.
     */
    private int fragmentPosition(String fragmentName) {
        int fragPos = 0;

        switch (fragmentName) {

            case "class com.miderex.badrnews.dev.fragments.FragmentAlIraqAlSiyasah":
                fragPos = 0;
                break;
            case "class com.miderex.badrnews.fragments.FragmentAlIraqAlAman":
                fragPos = 1;
                break;
            case "class com.miderex.badrnews.fragments.FragmentAlIraqAlShuwanIjtimaiya":
                fragPos = 2;
                break;
            case "class com.miderex.badrnews.fragments.FragmentAlIraqAlIqtisadWalTaqah":
                fragPos = 3;
                break;
            case "class com.miderex.badrnews.fragments.FragmentAlIraqAlRiyadh":
                fragPos = 4;
                break;
            default:
                Log.d("ERROR_IN_FRAG_POSITION", "Error");
                break;
        }

        return fragPos;
    }

    @Override
    public int getItemCount() {
        // The row count is the number of items in the list that onBindViewHolder shows.
        return mapSubCat.get(CommonMethod.getPreferncesInt(mContext, Constants.KEY_PREF_SPECIFIC_FRAGMENT_SUBCATEGORY)).size();
    }




    //ViewHolder that holds widgets and some of its properties
    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mDate, mTime, mDescription;
        ImageView mImageView;

        /**
         * Views are looked up once per holder, so binding only sets text and the drawable.
         */
        public SubCategoryViewHolder(View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            mDate = (TextView) itemView.findViewById(R.id.tvDate);
            mTime = (TextView) itemView.findViewById(R.id.tvTime);
            mImageView = (ImageView) itemView.findViewById(R.id.ivNewsImage);
            mDescription = (TextView) itemView.findViewById(R.id.tvDescription);

        }
    }
}
