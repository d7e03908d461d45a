/*
 * Shows one news category in a pull-to-refresh list. When the view is created it resolves the
 * category id from the name at index 4 of the category array through MainActivity, takes that
 * category's list from MainActivity and binds it to a RecyclerView. A swipe posts that id to the
 * news URL, and MainActivity parses a successful reply into a new list that replaces the shown
 * one. The category id is held in a static field, so every instance of this fragment shares it.
 */
package com.miderex.badrnews.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miderex.badrnews.R;
import com.miderex.badrnews.activities.MainActivity;
import com.miderex.badrnews.adapters.NewsRecyclerViewAdapter;
import com.miderex.badrnews.pojo.NewsItemPojo;
import com.miderex.badrnews.utils.CommonMethod;
import com.miderex.badrnews.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class FragmentAlAlam extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    ArrayList<NewsItemPojo> mListAlAlam;
    private NewsRecyclerViewAdapter mNewsRecyclerViewAdapter;
    /**
     * Static and starting at 0. onRefresh treats 0 as not yet resolved and looks the id up again
     * before sending.
     */
    private static int mCatId = 0;
    String[] strArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The array must hold at least five names, since index 4 is read here, in onRefresh and in
        // setupAdapter.
        strArray = getActivity().getResources().getStringArray(R.array.news_category_array);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mCatId = ((MainActivity) getActivity()).getRespectiveCategoryId(strArray[4]);
        mListAlAlam = ((MainActivity) getActivity()).getRespectiveCategoryList(mCatId);
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_main_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // mRecyclerView and mListAlAlam must be set before this call, since the adapter is built
        // from the list and attached to the view.
        setupAdapter();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonMethod.isOnline(getActivity())) {
                    if (mCatId == 0) {
                        mCatId = ((MainActivity) getActivity()).getRespectiveCategoryId(strArray[4]);
                    }
                    getNewsFromServer(mCatId);
                } else {
                    CommonMethod.toast(getActivity(), getResources().getString(R.string.internet_not_available));
                    // When offline no request is made, so the spinner the swipe started is stopped
                    // here; otherwise the reply callbacks stop it.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }


    private void setupAdapter() {
        mNewsRecyclerViewAdapter = new NewsRecyclerViewAdapter(getActivity(), mListAlAlam, strArray[4]);
        mRecyclerView.setAdapter(mNewsRecyclerViewAdapter);
    }


    // The client refers to its reply handler only weakly: kept here so that no reply is dropped.
    private AsyncHttpResponseHandler mResponseHandler;

    private void getNewsFromServer(final int cat_id) {
        if (CommonMethod.isOnline(getActivity())) {
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is ten seconds, given in milliseconds; a timeout ends in onFailure,
            // which stops the spinner.
            client.setTimeout(10000);

            RequestParams param = new RequestParams();
            param.add("cat_id", Integer.toString(cat_id));
            // Every refresh sends offset 0 and limit 20, so it asks again from the start and never
            // requests a later page.
            param.add("offset", "0");
            param.add("limit", "20");
            client.post(Constants.URL_GET_NEWS, param, mResponseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    // The handler is created on the main thread, so the library delivers this
                    // callback there, where the views can be updated.
                    mSwipeRefreshLayout.setRefreshing(false);
                    Log.d("Response", response);
                    // Swaps in the parsed list, then rebuilds the adapter so the view shows it.
                    // Skips parsing when the fragment no longer has an activity.
                    if (getActivity() != null) {
                        mListAlAlam = ((MainActivity) getActivity()).parseJsonResponseGetNews(response, cat_id);
                        setupAdapter();
                    }
                }

                @Override
                public void onFailure(Throwable e, String content) {
                    // Stops the spinner before the default failure handling, so a failed request
                    // does not leave it spinning.
                    mSwipeRefreshLayout.setRefreshing(false);
                    super.onFailure(e, content);
                }
            });
        }
    }

}
