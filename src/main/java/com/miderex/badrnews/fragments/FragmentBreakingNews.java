/*
 * Shows the breaking-news list, and fetches and parses it itself. The list lives in a static
 * field, so it outlives any one fragment instance. When a view is created and that list already
 * holds items, it is shown directly. Otherwise the progress bar appears and a request goes out
 * with MainActivity.BREAKING_NEWS as category. Each successful reply goes through
 * parseJsonResponseGetNews, which builds items, converts their times to local time, replaces the
 * static list and rebinds the adapter.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBreakingNews extends Fragment {
    /**
     * Static, so every instance of this fragment shares it; it is replaced only after a reply
     * marked "ok" parses completely.
     */
    private static ArrayList<NewsItemPojo> mListBreakingNews;
    //recyclerview
    private RecyclerView mRecyclerView;
    private NewsRecyclerViewAdapter mNewsRecyclerViewAdapter;
    //swipe refresh layout
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //progressbar
    private ProgressBar progressBar;
    /**
     * Only index 0 is used, as the name given to the adapter.
     */
    String[] strArray;
   private ImageView ivBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        strArray = getActivity().getResources().getStringArray(R.array.news_category_array);
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);


        ivBanner=(ImageView)rootView.findViewById(R.id.ivBanner);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.activity_main_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        //progressbar
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // A null list and an empty list both count as nothing to show and start a fetch.
        if (mListBreakingNews!=null&&mListBreakingNews.size()!= 0) {
            setupAdapter();
        } else {
            showProgress();
            // BREAKING_NEWS is sent as cat_id here and on every refresh.
            getNewsFromServer(MainActivity.BREAKING_NEWS);
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonMethod.isOnline(getActivity())) {
                    getNewsFromServer(MainActivity.BREAKING_NEWS);
                }
                else {
                    CommonMethod.toast(getActivity(),getResources().getString(R.string.internet_not_available));
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

    //recyclerview Adapter
    private void setupAdapter() {
        // Built anew on each call, since a parse leaves mListBreakingNews referring to a new list.
        mNewsRecyclerViewAdapter = new NewsRecyclerViewAdapter(getActivity(), mListBreakingNews, strArray[0]);
        mRecyclerView.setAdapter(mNewsRecyclerViewAdapter);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout rather than removing it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    // The client refers to its reply handler only weakly: kept here so that no reply is dropped.
    private AsyncHttpResponseHandler mResponseHandler;

    private void getNewsFromServer(final int cat_id) {
        if (CommonMethod.isOnline(getActivity())) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.setTimeout(10000);
            RequestParams params = new RequestParams();

            params.add("cat_id", Integer.toString(cat_id));
            params.add("offset", "0");
            params.add("limit", "20");

            httpClient.post(Constants.URL_GET_NEWS, params, mResponseHandler = new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response) {
                    // The bar is hidden for refreshes too; it is only ever shown on the first
                    // load.
                    hideProgress();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Log.d("Response", response);
                    // The returned list is ignored here; the parse method stores and shows the
                    // result itself.
                    parseJsonResponseGetNews(response);

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    // Hidden on failure as well, so a failed first load does not leave the bar
                    // spinning.
                    hideProgress();
                    mSwipeRefreshLayout.setRefreshing(false);
                    super.onFailure(error, content);
                }
            });
        } else {
            // Offline, nothing is sent, so the first-load progress bar is hidden here.
            hideProgress();
            CommonMethod.toast(getActivity(), getResources().getString(R.string.internet_not_available));
        }
    }

    public ArrayList<NewsItemPojo> parseJsonResponseGetNews(String json) {
        ArrayList<NewsItemPojo> newsList = new ArrayList<NewsItemPojo>();
        try {
            JSONObject jsonReponse = new JSONObject(json);
            // Any other "check" value keeps the shown list as it is and returns an empty list.
            if (jsonReponse.getString("check").equals("ok")) {

                JSONArray jsonArray = jsonReponse.getJSONArray("list");
                // A missing key or wrong type throws JSONException, which ends the loop; the
                // static list then keeps its old content.
                for (int counter= 0; counter< jsonArray.length(); counter++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(counter);
                    // Numbers arrive as strings, so each is read with getString and converted with
                    // Integer.parseInt.
                    int news_id = Integer.parseInt(jsonObject.getString("news_id"));
                    int cat_id = Integer.parseInt(jsonObject.getString("cat_id"));
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    String small_image = jsonObject.getString("small_image");
                    String large_image = jsonObject.getString("large_image");
                    String date = jsonObject.getString("date");
                    String time = jsonObject.getString("time");
                    int views_count = Integer.parseInt(jsonObject.getString("views_count"));
                    //server date time

                    String dateServer=date;
                    // The unconverted server date and time are stored on the item; only the
                    // reference time below uses the converted values.
                    String timeServer=time;

                    String url="";
                    // url is optional and stays "" when the key is absent.
                    if(jsonObject.has("url")){
                       url = jsonObject.getString("url");
                    }

                    String hoursStr = time.split(":")[0];
                    String minsStr = time.split(":")[1];
                    // With only "HH:mm" the minutes are reused as seconds, e.g. "14:30" gives
                    // seconds "30".
                    String secondsStr = time.split(":").length > 2 ? time.split(":")[2] : time.split(":")[1];
                    int hour = Integer.parseInt(hoursStr);
                    // Shifts the server hour by MainActivity.GMT_SERVER, e.g. "14:30:05" with an
                    // offset of 3 becomes "11:30:05" before the local conversion.
                    int gmtHours = hour-MainActivity.GMT_SERVER;  // gmt Hour time

                    time = gmtHours+":"+minsStr+":"+secondsStr;
                    String localDateTime = CommonMethod.getLocalDateTime(date+" "+time);
                    // The converted value is split on spaces: part 0 is taken as the date, part 1
                    // as the time.
                    date = localDateTime.split(" ")[0];
                    time = localDateTime.split(" ")[1];

                    // Milliseconds for the local date and time, stored as the item's reference
                    // time.
                    long refrenceTime = CommonMethod.getTimeInMilis(date,time);

                    NewsItemPojo newsItemPojo = new NewsItemPojo(news_id, cat_id, title,
                            description,small_image,large_image, dateServer,timeServer,url, views_count, true, refrenceTime);
                    newsList.add(newsItemPojo);
                }
                // Swapped in only after every item parsed, so a half-read reply never reaches the
                // screen.
                mListBreakingNews = newsList;
                setupAdapter();
            } else {
                Log.d("reponse","Server Response Failure");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newsList;
    }

}
