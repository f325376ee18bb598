/*
 * Installs the toolbar as the action bar with an Up arrow, fills a ViewPagerAdapter with two
 * pages, and binds the TabLayout to the pager so each tab takes its title from the adapter.
 */
package org.talbenor.curinno.dreamhigh.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.talbenor.curinno.dreamhigh.Adapter.ViewPagerAdapter;
import org.talbenor.curinno.dreamhigh.R;
import org.talbenor.curinno.dreamhigh.WalletFragment.Add_Money;
import org.talbenor.curinno.dreamhigh.WalletFragment.Withdraw;

/**
 * The wallet: Add Money and Withdraw pages under tabs.
 */
public class MyWallet extends AppCompatActivity {

    Toolbar wallettoolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        wallettoolbar = findViewById(R.id.wallettoolbar);
        setSupportActionBar(wallettoolbar);
        // getSupportActionBar here relies on the toolbar having been installed on the line above.
        getSupportActionBar().setTitle("My Wallet");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager viewPager = findViewById(R.id.tab_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order follows the order of the addFragment calls: Add Money first, Withdraw second.
        adapter.addFragment(Add_Money.newInstance(), "Add Money");
        adapter.addFragment(Withdraw.newInstance(), "Withdraw");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives as android.R.id.home and just closes the
        // screen.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
