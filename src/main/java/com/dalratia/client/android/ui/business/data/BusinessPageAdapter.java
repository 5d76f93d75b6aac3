/*
 * Backs the member-data pager with a fixed array of PageInfo entries and gives each TabLayout tab
 * a custom text view. The pager and tab titles come from the PageInfo at the same index.
 * setTabView styles every tab once, after the TabLayout has been linked to the pager, and
 * updateTabView toggles a single tab when selection changes. Selected tabs use the selected state
 * and a bold typeface.
 */
package com.dalratia.client.android.ui.business.data;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.PageInfo;

public class BusinessPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixes the page count and order for the adapter's lifetime. Index i here matches tab i and
     * pager position i.
     */
    private PageInfo[] pageList;

    public BusinessPageAdapter(FragmentManager fm, PageInfo[] pageList) {
        // With this behaviour, only the visible page's fragment is moved to the resumed state;
        // neighbouring pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pageList = pageList;
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance stored in the PageInfo rather than a new one, so each
        // position always yields the same object.
        return pageList[position].getFragment();
    }


    @Override
    public int getCount() {
        return pageList.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageList[position].getName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Needs tabs to exist already, which requires setupWithViewPager to have run first. If any tab
     * or custom view is missing, the loop returns, and that tab and every later tab keep their
     * default look.
     */
    public void setTabView(TabLayout tabLayout, int startIndex) {
        for (int i = 0; i < getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.setCustomView(R.layout.layout_tablayout_custom_view);
            View view = tab.getCustomView();
            if (view == null) {
                return;
            }
            TextView tab_title = view.findViewById(R.id.tv_tab);
            // Only startIndex starts out selected and bold. The other tabs keep the layout's
            // default style until updateTabView changes them.
            if (i == startIndex) {
                tab_title.setSelected(true);
                tab_title.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tab_title.setText(getPageTitle(i));
        }
    }

    /**
     * Does nothing for tabs that setTabView never gave a custom view.
     */
    public void updateTabView(TabLayout.Tab tab, boolean selected) {
        if (tab.getCustomView() == null) {
            return;
        }
        TextView tab_title = tab.getCustomView().findViewById(R.id.tv_tab);
        tab_title.setSelected(selected);
        tab_title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
