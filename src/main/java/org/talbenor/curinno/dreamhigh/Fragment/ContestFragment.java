/*
 * Inflates the shared fragment_tabs layout, fills a ViewPagerAdapter with the upcoming and played
 * pages, and links the TabLayout to the pager before returning the view.
 */
package org.talbenor.curinno.dreamhigh.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.talbenor.curinno.dreamhigh.Adapter.ViewPagerAdapter;
import org.talbenor.curinno.dreamhigh.MyContestFragment.PlayedFragment;
import org.talbenor.curinno.dreamhigh.MyContestFragment.UpcomingFragment;
import org.talbenor.curinno.dreamhigh.R;

/**
 * Contest tab: the user's upcoming and played matches under tabs.
 */
public class ContestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contestView = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = contestView.findViewById(R.id.tab_pager);
        // The child fragment manager ties the nested pages to this fragment's lifecycle rather
        // than the activity's, which a pager hosted inside a fragment needs.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Pages appear in add order, so Upcoming is the first tab.
        adapter.addFragment(UpcomingFragment.newInstance(), "Upcoming");
        adapter.addFragment(PlayedFragment.newInstance(), "Played");
        viewPager.setAdapter(adapter);
        ((TabLayout) contestView.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return contestView;
    }
}
