/*
 * Shows the category named at index 5 of the category array as a pull-to-refresh news list.
 * onCreateView resolves the category id and the initial list through MainActivity and binds them
 * to a RecyclerView. A swipe posts that id to the news URL, and MainActivity parses a successful
 * reply into a list that replaces the shown one. The id is resolved once per view and captured by
 * the refresh listener, so each later swipe reuses it.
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

public class FragmentAlIqtsad extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    ArrayList<NewsItemPojo> listAlIqtsad;
    private NewsRecyclerViewAdapter mNewsRecyclerViewAdapter;
    String[] strArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        strArray = getActivity().getResources().getStringArray(R.array.news_category_array);
        // Declared final so the refresh listener can capture it; it is resolved only here, once
        // per created view.
        final int cat_id = ((MainActivity) getActivity()).getRespectiveCategoryId(strArray[5]);
        listAlIqtsad = ((MainActivity) getActivity()).getRespectiveCategoryList(cat_id);
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_main_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The list and mRecyclerView must both be set before this call, because the adapter is
        // built from the list and attached to the view.
        setupAdapter();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonMethod.isOnline(getActivity())) {
                    getNewsFromServer(cat_id);
                } else {
                    CommonMethod.toast(getActivity(), getResources().getString(R.string.internet_not_available));
                    // No request is made while offline, so the swipe spinner is stopped here
                    // instead of in a reply callback.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

    private void setupAdapter() {
        mNewsRecyclerViewAdapter = new NewsRecyclerViewAdapter(getActivity(), listAlIqtsad, strArray[5]);
        mRecyclerView.setAdapter(mNewsRecyclerViewAdapter);
    }

    // The client refers to its reply handler only weakly: kept here so that no reply is dropped.
    private AsyncHttpResponseHandler mResponseHandler;

    /**
     * This method does not check connectivity itself; its only caller, onRefresh, checks before
     * calling it.
     */
    private void getNewsFromServer(final int cat_id) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is ten seconds in milliseconds; a timeout reaches onFailure, which stops the
        // spinner.
        client.setTimeout(10000);

        RequestParams param = new RequestParams();
        param.add("cat_id", Integer.toString(cat_id));
        param.add("offset", "0");
        // Every refresh sends the same offset 0 and limit 20, so each swipe asks again for the
        // first items.
        param.add("limit", "20");
        client.post(Constants.URL_GET_NEWS, param, mResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.d("Response", response);
                // Replaces the list with the parsed response, then rebuilds the adapter.
                // Skips parsing when the fragment no longer has an activity.
                if (getActivity() != null) {
                    listAlIqtsad = ((MainActivity) getActivity()).parseJsonResponseGetNews(response, cat_id);
                    setupAdapter();
                }
            }

            @Override
            public void onFailure(Throwable e, String content) {
                // Stopping the spinner here keeps a failed or timed-out request from leaving it
                // spinning.
                mSwipeRefreshLayout.setRefreshing(false);
                super.onFailure(e, content);
            }
        });
    }

}
