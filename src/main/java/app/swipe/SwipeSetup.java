/*
 * Sets up a given swipe-dismiss behavior: fading starts at a tenth of the swipe distance and ends
 * at 0.6, and only start-to-end swipes count.
 */
package app.swipe;

import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Description: Quick setup for the Material swipe-dismiss behaviors
 */

public class SwipeSetup {

    public SwipeSetup(SwipeDismissBehavior<?> behavior) {
        behavior.setStartAlphaSwipeDistance(0.1f);
        behavior.setEndAlphaSwipeDistance(0.6f);
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }
}
