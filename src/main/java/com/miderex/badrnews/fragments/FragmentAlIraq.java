/*
 * Shows Iraq news in a pull-to-refresh list and loads from the network only when MainActivity
 * holds none yet. onCreateView takes the list from MainActivity's getIraqNews. A non-empty list is
 * bound at once, while an empty or null one shows a progress bar and starts a request to the Iraq
 * news URL. Both the first load and a swipe go through getNewsFromServer, whose success, failure
 * and offline paths each hide the progress bar. MainActivity parses a successful reply into the
 * list that is then bound.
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
import android.widget.ProgressBar;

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

public class FragmentAlIraq extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Static, so it is shared by all instances of this fragment.
     */
    private static ArrayList<NewsItemPojo> mListAlIraq;
    private NewsRecyclerViewAdapter mNewsRecyclerViewAdapter;
    private ProgressBar progressBar;
    /**
     * Cached in onCreateView; the success callback checks this reference, not a fresh
     * getActivity() call.
     */
    private MainActivity mainActivity;
    String[] strArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_main_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        mainActivity = (MainActivity) getActivity();
        strArray = mainActivity.getResources().getStringArray(R.array.news_category_array);
        // The id comes from index 1 of the category array, which is read before strArray is
        // replaced on the next line.
        final int cat_id = mainActivity.getRespectiveCategoryId(strArray[1]);
        // From here on strArray holds the sub-category array, so strArray[1] in setupAdapter reads
        // that array, not the category array.
        strArray = getResources().getStringArray(R.array.news_subCategoryAlAraq_array);
        mListAlIraq = mainActivity.getIraqNews();
        // Null and empty are treated the same way: either one leads to a network load with the
        // progress bar shown.
        if ((mListAlIraq != null) && (mListAlIraq.size() != 0)) {
            setupAdapter();
        } else {
            // The bar is shown before the request so that it is visible while the first load runs;
            // each outcome of getNewsFromServer hides it.
            showProgress();
            getNewsFromServer(cat_id);
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonMethod.isOnline(getActivity())) {
                    getNewsFromServer(cat_id);
                } else {
                    CommonMethod.toast(getActivity(), getResources().getString(R.string.internet_not_available));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

    private void setupAdapter() {
        mNewsRecyclerViewAdapter = new NewsRecyclerViewAdapter(getActivity(), mListAlIraq, strArray[1]);
        mRecyclerView.setAdapter(mNewsRecyclerViewAdapter);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    // The client refers to its reply handler only weakly: kept here so that no reply is dropped.
    private AsyncHttpResponseHandler mResponseHandler;

    private void getNewsFromServer(final int cat_id) {
        if (CommonMethod.isOnline(getActivity())) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(10000);

            RequestParams param = new RequestParams();
            param.add("cat_id", Integer.toString(cat_id));
            param.add("offset", "0");
            param.add("limit", "20");
            // Sends cat_id, offset 0 and limit 20 to the Iraq news URL; the reply is then parsed
            // without the id.
            client.post(Constants.URL_GET_IRAQ_NEWS, param, mResponseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    hideProgress();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Log.d("Response", response);
                    if(mainActivity != null) {
                        mListAlIraq = mainActivity.parseJsonResponseGetIraqNews(response);
                        setupAdapter();
                    }
                }

                @Override
                public void onFailure(Throwable e, String content) {
                    hideProgress();
                    mSwipeRefreshLayout.setRefreshing(false);
                    super.onFailure(e, content);
                }
            });
        } else {
            // Offline, nothing is sent, so the first-load progress bar is hidden here.
            hideProgress();
            CommonMethod.toast(getActivity(), getResources().getString(R.string.internet_not_available));
        }
    }
}
