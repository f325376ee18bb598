/*
 * Inflates the shared fragment_tabs layout, fills a ViewPagerAdapter with three pages, and links
 * the TabLayout to the pager before returning the view.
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
import org.talbenor.curinno.dreamhigh.HomFragement.LiveFragment;
import org.talbenor.curinno.dreamhigh.HomFragement.PlayFragment;
import org.talbenor.curinno.dreamhigh.HomFragement.ResultsFragment;
import org.talbenor.curinno.dreamhigh.R;

/**
 * Home tab: Play, Live and Results pages under tabs.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View homeView = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager viewPager = homeView.findViewById(R.id.tab_pager);
        // The child fragment manager ties the nested pages to this fragment's lifecycle rather
        // than the activity's, which a pager hosted inside a fragment needs.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Pages appear in add order, so Play is the first tab, then Live, then Results.
        adapter.addFragment(PlayFragment.newInstance(), "Play");
        adapter.addFragment(LiveFragment.newInstance(), "Live");
        adapter.addFragment(ResultsFragment.newInstance(), "Results");
        viewPager.setAdapter(adapter);
        ((TabLayout) homeView.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return homeView;
    }
}
