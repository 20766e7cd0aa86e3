/*
 * Serves pages from a list of fragments: the count is the list size and each position returns the
 * fragment at that index.
 */
package com.garsara.upshotV2.edit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The edit screen's pages, in the order given. */
class EditPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied.
     */
    private final List<Fragment> fragments;

    EditPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
