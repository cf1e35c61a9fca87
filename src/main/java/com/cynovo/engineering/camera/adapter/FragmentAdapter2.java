/*
 * ViewPager2 adapter hosted by an activity or a fragment and backed by a caller-supplied list of
 * BaseFragment instances. The list must be non-null, since getItemCount and createFragment read it
 * directly. Titles are optional. setupWithViewPager links a TabLayout to the pager and sets tab
 * text only when the title count equals the fragment count. Call it after this adapter is set on
 * the pager, because attaching the mediator needs the pager's adapter.
 */
package com.cynovo.engineering.camera.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.cynovo.engineering.camera.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(int i) {
        // Hands back the list's existing instance rather than building a new fragment.
        return fragments.get(i);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void setupWithViewPager(TabLayout tabs, ViewPager2 pager) {
        // autoRefresh true rebuilds the tabs when this adapter's data changes; tabs get no text
        // when titles is null or a different size.
        new TabLayoutMediator(tabs, pager, true, (tab, i) -> {
            if (titles != null && titles.size() == fragments.size()) {
                tab.setText(titles.get(i));
            }
        }).attach();
    }

}
