package com.miderex.badrnews.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.badrnews.BadrNews;
import com.miderex.badrnews.R;
import com.miderex.badrnews.activities.DetailActivity;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;
import com.miderex.badrnews.utils.Fonts;
import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds a flat news list. The first row uses the larger detail layout and every other row uses the
 * normal list row.
 */
public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<NewsRecyclerViewAdapter.NewsViewHolder> {

    private Context mContext;
    String mCallerActivityOrFragmentTitle;
    NewsItemPojo newsItemPojo;
    ArrayList<NewsItemPojo> mListForAdapter;
    ArrayList<NewsItemPojo> listAlIraq, listAlRiyada, listAlTaknolojia, listAlSaqafawalulom, listAlSharqulosat, listAlAlam, listAlIqtsad, listAlRaisa, listForAdapter, listAlMinNehnu, listAlMinAtsilBina;

    String[] strArray;

    HashMap<Integer, ArrayList<NewsItemPojo>> map;
    List<String> mCatNames;

    //Constructor of RecyclerViewAdapter in which it will provide the data and values to its respective widgets
    public NewsRecyclerViewAdapter(Context context, ArrayList<NewsItemPojo> newsItemPojoArrayList, String callerActivityOrFragmentTitle) {
        this.mContext = context;
        this.mListForAdapter = newsItemPojoArrayList;
        this.mCallerActivityOrFragmentTitle = callerActivityOrFragmentTitle;
    }

    public NewsItemPojo getItem(int position) {
        return mListForAdapter.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 1, the headline layout, and all other rows are type 2.
        // onCreateViewHolder checks for type 1.
        if (position == 0)
            return 1;
        else
            return 2;

    }

    @Override
    public int getItemCount() {
        return mListForAdapter.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The normal layout is inflated first and replaced for type 1. Both layouts must contain
        // tvTitle, timestamp and ivNewsImage, because the holder looks up those ids.
        View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, viewGroup, false);

        if (viewType == 1) {
            inflatedView = LayoutInflater.from(mContext).inflate(R.layout.detail_news_list_item, viewGroup, false);
        }

        return new NewsViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder viewHolder, int position) {
        newsItemPojo = getItem(position);

        viewHolder.mTitle.setText(newsItemPojo.getTitle());
        // The image loads asynchronously through the shared loader. The small image path is used
        // for both row types.
        BadrNews.mImageLoader.displayImage(newsItemPojo.getImage_small_path(), viewHolder.mImageView, BadrNews.getImageOptions());
        // RelativeTimeTextView shows this reference time relative to the current time, not as a
        // fixed date.
        viewHolder.mTime.setReferenceTime(newsItemPojo.getReferenceTime());

    }

    //ViewHolder that holds widgets and some of its properties
    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitle;
        RelativeTimeTextView mTime;
        ImageView mImageView;

        public NewsViewHolder(View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            mTime = (RelativeTimeTextView) itemView.findViewById(R.id.timestamp);
            mImageView = (ImageView) itemView.findViewById(R.id.ivNewsImage);

            //Setting font
            mTitle.setTypeface(Fonts.getRegular(mContext));

            //The listener that listens when user click on any item in News, which immediately fires the DetailActivity along with some
            // information that are passed in intent. These information are for DetailActivity.java to construct and get some
            // pre-requisite for its proper working.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            Intent intentDetailActivity = new Intent(mContext, DetailActivity.class);
            // The position is read when the click happens, not captured at bind time, so it
            // follows later inserts or moves.
            int position = getPosition();

            CommonMethod.toast(mContext, "Item CLicked!!!" + position);

            NewsItemPojo newsItemPojo = getItem(position);

            // The whole item is put into the intent, so NewsItemPojo must be Serializable or
            // Parcelable.
            intentDetailActivity.putExtra(Constants.TAG_INTENT_DETAIL_OBJECT_POJO, newsItemPojo);

            //to pass the source-Activity-Title or the category-Title so that we can set the Title of DetailActivity
            //to its back-Activity-Title (i.e. the Title of the previous Activity from where this DetailActivity has been called)
            intentDetailActivity.putExtra(Constants.TAG_INTENT_DETAIL_HEADER_TITLE, mCallerActivityOrFragmentTitle);

            //to pass the source-Activity-Name or the fragment-Name so that we can identify the caller in the DetailActivity and
            //provide specific action

            intentDetailActivity.putExtra(Constants.TAG_CALLER, mContext.toString());

            mContext.startActivity(intentDetailActivity);
        }
    }
}
