/*
 * Turns off the shifting animation of a support-library BottomNavigationView by writing private
 * fields through reflection. It first clears the menu view's shifting flag, then zeroes each
 * item's shift amount. Each item's checked state is then applied again so the item is set up with
 * the changed values.
 */
package org.talbenor.curinno.dreamhigh.Helper;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view){

        // Assumes the navigation view's first child is its menu view, and below that each child is
        // an item view; any other child type throws ClassCastException, which neither catch
        // handles.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView)view.getChildAt(0);
        try{
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);

            shiftingMode.setBoolean(menuView,false);
            shiftingMode.setAccessible(false);
            for(int i=0;i<menuView.getChildCount();i++)
            {
                BottomNavigationItemView item= (BottomNavigationItemView)menuView.getChildAt(i);
                item.setShifting(false);
                Field shiftAmount = item.getClass().getDeclaredField("mShiftAmount");
                shiftAmount.setAccessible(true);
                shiftAmount.setInt(item,0);
                shiftAmount.setAccessible(false);
                // Applies the item's current checked state again, read from its menu data, so the
                // item is redrawn after setShifting and the zeroed shift amount.
                item.setChecked(item.getItemData().isChecked());
            }
        }
        catch (NoSuchFieldException e)
        {

        }
        catch (IllegalAccessException e)
        {

        }
    }
}
