/*
 * Makes Enter-like keys in a view act as a tap on the activity's load button, then hides the soft
 * keyboard.
 */
package app.browser.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elmevia.browser.elmevia.MainActivity;

/**
 * Enter Key listener
 */
public class KeyEnterListener implements View.OnKeyListener {

    public final MainActivity activity;

    public KeyEnterListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so each key press triggers one load instead of one on key down
        // and another on key up.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                || (keyCode == KeyEvent.KEYCODE_ENTER)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                || (keyCode == KeyEvent.KEYCODE_NAVIGATE_NEXT))) {
            this.activity.loadUrlButton.performClick();
            if (v != null) {
                final InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Consuming the event keeps the view from also handling the key itself.
            return true;
        }
        return false;
    }
}
