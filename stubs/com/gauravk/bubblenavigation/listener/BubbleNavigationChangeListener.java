/* Stand-in for the class of the same name in the BubbleNavigation library (com.gauravk.bubblenavigation);
 * no registry serves that library. Only what the app uses. */
package com.gauravk.bubblenavigation.listener;

import android.view.View;

public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
