/*
 * FragmentPagerAdapter serving a fixed list of BaseFragment instances, with optional tab titles. A
 * null fragment list is replaced by an empty one, so getCount returns 0 rather than throwing.
 * Titles are used only when their count matches the fragments.
 */
package com.cynovo.engineering.camera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynovo.engineering.camera.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Without this, getItem and getCount would dereference null.
        if (fragments == null)
            this.fragments = new ArrayList<>();
    }

    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (fragments == null)
            this.fragments = new ArrayList<>();

        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; no new fragment is created per call.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, 3 fragments with 2 titles falls back to the base class, which gives null.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
