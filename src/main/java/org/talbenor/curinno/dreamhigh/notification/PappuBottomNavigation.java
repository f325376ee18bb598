package org.talbenor.curinno.dreamhigh.notification;

import android.content.Context;
import android.util.AttributeSet;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import java.util.ArrayList;

/**
 * The app's bottom navigation: AHBottomNavigation taking a list of the app's own items.
 */
public class PappuBottomNavigation extends AHBottomNavigation {

    public PappuBottomNavigation(Context context) {
        super(context);
    }

    public PappuBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PappuBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addItems(ArrayList<PappuBottomNavigationItem> items) {
        super.addItems(new ArrayList<AHBottomNavigationItem>(items));
    }
}
