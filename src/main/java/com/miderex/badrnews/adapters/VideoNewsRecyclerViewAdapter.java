/*
 * Lists videos for a RecyclerView hosted by YoutubeActivity. Each row shows the title and a
 * thumbnail fetched through the app's shared image loader. Tapping a row passes its adapter
 * position to the activity's playVideo. That position is also the row's index into the list handed
 * in here.
 */
package com.miderex.badrnews.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miderex.badrnews.BadrNews;
import com.miderex.badrnews.R;
import com.miderex.badrnews.activities.YoutubeActivity;
import com.miderex.badrnews.pojo.VideoItemPojo;
import com.miderex.badrnews.utils.Fonts;
import com.github.curioustechizen.ago.RelativeTimeTextView;

import java.util.ArrayList;

public class VideoNewsRecyclerViewAdapter extends RecyclerView.Adapter<VideoNewsRecyclerViewAdapter.CategoryViewHolder> {

    private Context mContext;

    /**
     * Overwritten by each bind, so it only holds the most recently bound item.
     */
    VideoItemPojo videoItemPojo;
    ArrayList<VideoItemPojo> mListForAdapter;


    //Constructor of RecyclerViewAdapter in which it will provide the data and values to its respective widgets
    public VideoNewsRecyclerViewAdapter(Context context, ArrayList<VideoItemPojo> videoItemPojoArrayList) {
        mContext = context;
        mListForAdapter = videoItemPojoArrayList;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, viewGroup, false);
        return new CategoryViewHolder(inflatedView);
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        videoItemPojo = getItem(position);

        viewHolder.mTitle.setText(videoItemPojo.getTitle());
        // INVISIBLE rather than GONE keeps the news_list_item layout and row height unchanged
        // while the timestamp is hidden.
        viewHolder.mTime.setVisibility(View.INVISIBLE);
        BadrNews.mImageLoader.displayImage(videoItemPojo.getYoutubeImageURL(), viewHolder.mImageView, BadrNews.getImageOptions());


    }


    public VideoItemPojo getItem(int position) {
        return mListForAdapter.get(position);
    }

    @Override
    public int getItemCount() {
        return mListForAdapter.size();
    }

    //ViewHolder that holds widgets and some of its properties
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTitle;
        RelativeTimeTextView mTime;
        ImageView mImageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            mTitle.setTypeface(Fonts.getRegular(mContext));

            mTime = (RelativeTimeTextView) itemView.findViewById(R.id.timestamp);
            mImageView = (ImageView) itemView.findViewById(R.id.ivNewsImage);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Requires the context given to the constructor to be a YoutubeActivity; any other
            // context throws ClassCastException on tap.
            YoutubeActivity youtubeActivity = (YoutubeActivity) mContext;
            youtubeActivity.playVideo(getPosition());

        }
    }
}
