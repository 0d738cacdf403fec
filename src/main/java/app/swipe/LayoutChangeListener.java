package app.swipe;

import android.view.View;

/**
 * Description: Receives a view together with its left, top, right and bottom values.
 */
public interface LayoutChangeListener {

    /**
     * Called when a view layout has been modified. E.g. it's left, top, right, or bottom have changed.
     */
    void onLayoutChanged(View who, int left, int top, int right, int bottom);
}
