package org.talbenor.curinno.dreamhigh.notification;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

/**
 * One bottom navigation tab from a title, a drawable and a colour resource.
 */
public class PappuBottomNavigationItem extends AHBottomNavigationItem {

    public PappuBottomNavigationItem(int titleRes, int resource, int colorRes) {
        super(titleRes, resource, colorRes);
    }
}
