/*
 * Presents the news category named at index 7 of news_category_array as a pull-to-refresh list.
 * onCreateView looks that name up in MainActivity for a category id and the list the activity
 * already has for it, and binds that list without contacting the server. Each online pull posts
 * the id to the news endpoint. MainActivity turns a successful reply into a new list, which is
 * stored in the field and wrapped in a new adapter.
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

public class FragmentAlTaknolojia extends Fragment {
    /**
     * First the activity's list for this category, later whichever list the last successful
     * refresh produced; setupAdapter binds it.
     */
    ArrayList<NewsItemPojo> listAlTaknolojia;
    //recyclerview
    private RecyclerView mRecyclerView;
    private NewsRecyclerViewAdapter mNewsRecyclerViewAdapter;
    //swipe refresh layout
    private SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Set in onCreateView; entry 7 is both the category key and the name passed to the adapter.
     */
    String[] strArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        strArray = getActivity().getResources().getStringArray(R.array.news_category_array);
        // Final so the refresh listener can use it; every pull sends this same id.
        final int cat_id = ((MainActivity) getActivity()).getRespectiveCategoryId(strArray[7]);
        listAlTaknolojia=((MainActivity) getActivity()).getRespectiveCategoryList(cat_id);

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_main_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Depends on mRecyclerView and its layout manager being set, hence placed after them.
        setupAdapter();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonMethod.isOnline(getActivity())) {
                    getNewsFromServer(cat_id);
                }
                else {
                    CommonMethod.toast(getActivity(),getResources().getString(R.string.internet_not_available));
                    // With no connection no request starts, so the spinner from the pull is ended
                    // here.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return rootView;
    }

    //recyclerview Adapter
    private void setupAdapter() {
        // A new adapter each time, because a refresh leaves the field pointing at a new list
        // object.
        mNewsRecyclerViewAdapter = new NewsRecyclerViewAdapter(getActivity(), listAlTaknolojia, strArray[7]);
        mRecyclerView.setAdapter(mNewsRecyclerViewAdapter);
    }

    // The client refers to its reply handler only weakly: kept here so that no reply is dropped.
    private AsyncHttpResponseHandler mResponseHandler;

    private void getNewsFromServer(final int cat_id) {
        if (CommonMethod.isOnline(getActivity())) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // Ten seconds before the request gives up and onFailure stops the spinner.
            httpClient.setTimeout(10000);
            RequestParams params = new RequestParams();

            // Only the first page is asked for, offset 0 and limit 20; the id is sent as text,
            // e.g. 5 as "5".
            params.add("cat_id", Integer.toString(cat_id));
            params.add("offset", "0");
            params.add("limit", "20");

            httpClient.post(Constants.URL_GET_NEWS, params, mResponseHandler = new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String response) {
                    // Placed ahead of the activity check so the spinner stops even after the
                    // fragment is detached.
                    mSwipeRefreshLayout.setRefreshing(false);
                    Log.d("Response", response);
                    // No activity means no parser, so the reply is discarded.
                    if (getActivity() != null) {
                        listAlTaknolojia =  ((MainActivity) getActivity()).parseJsonResponseGetNews(response, cat_id);
                        setupAdapter();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    super.onFailure(error, content);
                }
            });
        }
    }

}
