/*
 * Callback through which a row reports a tap or long tap and its position.
 */
package org.talbenor.curinno.dreamhigh.Interface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
