package app.browser.ui;

import com.elmevia.browser.elmevia.MainActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Listener for Drawer Options Selection
 */
public final class DrawerItemListener implements NavigationView.a_2 {

    public final MainActivity activity;

    public DrawerItemListener(final MainActivity activity) {
        this.activity = activity;
    }
}
