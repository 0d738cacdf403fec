package app.browser.ui;

/**
 * Closes a tab when its active tab button is tapped again.
 */
public interface TabListener {

    /**
     * position is the tab's index in the bar, counting from 0.
     */
    void removeTab(int position);
}
