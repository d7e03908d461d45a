/*
 * Supplies eight fixed tabs to a ViewPager. getItem builds a new fragment for each position
 * through a switch. getPageTitle reads the title at the same index of the reversed category array,
 * so the array order must match the switch. FragmentStatePagerAdapter discards off-screen
 * fragments and calls getItem again when they return.
 */
package com.miderex.badrnews.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.miderex.badrnews.R;
import com.miderex.badrnews.fragments.FragmentAlAlam;
import com.miderex.badrnews.fragments.FragmentAlIqtsad;
import com.miderex.badrnews.fragments.FragmentAlIraq;
import com.miderex.badrnews.fragments.FragmentAlRiyada;
import com.miderex.badrnews.fragments.FragmentAlSaqafawalulom;
import com.miderex.badrnews.fragments.FragmentAlSharqulosat;
import com.miderex.badrnews.fragments.FragmentAlTaknolojia;
import com.miderex.badrnews.fragments.FragmentBreakingNews;
import com.miderex.badrnews.pojo.CategoryPojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    Context mContext;
    /**
     * Must equal the number of switch cases and not exceed the title array length; a position with
     * no case makes getItem return null.
     */
    private int ITEMS_COUNT = 8;
    List<String> mAlTitleTabs;
    ArrayList<CategoryPojo> categoryPojoArrayList;


    public ViewPagerAdapter(Context context, FragmentManager fm, ArrayList<CategoryPojo> list) {
        super(fm);
        mContext = context;
        // A shallow copy, so later adds or removes on the caller's list do not reach this adapter.
        this.categoryPojoArrayList = new ArrayList<CategoryPojo>(list);
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {

            case 0:

                fragment = new FragmentAlTaknolojia();
                break;

            case 1:

                fragment = new FragmentAlSaqafawalulom();
                break;

            case 2:

                fragment = new FragmentAlIqtsad();
                break;

            case 3:
                fragment = new FragmentAlAlam();
                break;

            case 4:
                fragment = new FragmentAlSharqulosat();
                break;

            case 5:
                fragment = new FragmentAlRiyada();
                break;

            case 6:
                fragment = new FragmentAlIraq();
                break;

            case 7:
                fragment = new FragmentBreakingNews();
                break;

        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return ITEMS_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Re-reads the array on every call; position 0 takes its first entry, which titles the
        // FragmentAlTaknolojia page built at case 0.
        mAlTitleTabs = Arrays.asList(mContext.getResources().getStringArray(R.array.news_category_array_reverse));
        return mAlTitleTabs.get(position);
    }

}
