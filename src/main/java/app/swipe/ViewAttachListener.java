package app.swipe;

import android.view.View;

/**
 * Both callbacks receive the view whose window attachment changed.
 */
public interface ViewAttachListener {

    /**
     * Callback when a view has been attached to the window.
     */
    void onViewAttachedToWindow(View who);

    /**
     * Callback when a view has been detached from the window.
     */
    void onViewDetachedFromWindow(View who);
}
