/*
 * Shows a news list that is not tied to a resolved category. It uses the fixed id -1 both to get
 * the initial list from MainActivity and to parse refreshed replies. A swipe posts a request with
 * no cat_id to the news URL, with a limit of 10. A successful reply replaces the list and rebuilds
 * the adapter, which is labelled with the name at index 1 of the category array.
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
import android.widget.ImageView;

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

public class FragmentAlRaisa extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    ArrayList<NewsItemPojo> listAlRaisa;
    private NewsRecyclerViewAdapter mNewsRecyclerViewAdapter;
    String[] strArray;
    private ImageView ivBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        strArray = getActivity().getResources().getStringArray(R.array.news_category_array);
        // No lookup is made here; the same -1 is passed again to parseJsonResponseGetNews when a
        // reply arrives.
        final int cat_id = -1;
        listAlRaisa = ((MainActivity) getActivity()).getRespectiveCategoryList(cat_id);
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        ivBanner = (ImageView) rootView.findViewById(R.id.ivBanner);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_main_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // This runs after the list and mRecyclerView are set, since the adapter takes the list and
        // is attached to the view.
        setupAdapter();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonMethod.isOnline(getActivity())) {
                    getNewsFromServer();
                } else {
                    CommonMethod.toast(getActivity(), getResources().getString(R.string.internet_not_available));
                    // When offline nothing is sent, so the spinner started by the swipe is stopped
                    // here.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

    private void setupAdapter() {
        mNewsRecyclerViewAdapter = new NewsRecyclerViewAdapter(getActivity(), listAlRaisa, strArray[1]);
        mRecyclerView.setAdapter(mNewsRecyclerViewAdapter);
    }

    // The client refers to its reply handler only weakly: kept here so that no reply is dropped.
    private AsyncHttpResponseHandler mResponseHandler;

    private void getNewsFromServer() {
        if (CommonMethod.isOnline(getActivity())) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(10000);

            RequestParams param = new RequestParams();
            // Unlike the other category fragments, this request sends no cat_id and uses a limit
            // of 10; every refresh starts again at offset 0.
            param.add("offset", "0");
            param.add("limit", "10");
            client.post(Constants.URL_GET_NEWS, param, mResponseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    Log.d("Response", response);
                    // The activity is fetched fresh here. If the fragment has been detached by the
                    // time the reply arrives, getActivity() returns null and the list is left as
                    // it was.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        listAlRaisa = mainActivity.parseJsonResponseGetNews(response, -1);
                        setupAdapter();
                    }
                }

                @Override
                public void onFailure(Throwable e, String content) {
                    // Stops the spinner on failure or timeout too, so a failed request does not
                    // leave it spinning.
                    mSwipeRefreshLayout.setRefreshing(false);
                    super.onFailure(e, content);
                }
            });
        }
    }


}
