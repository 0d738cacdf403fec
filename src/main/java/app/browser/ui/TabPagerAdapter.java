package app.browser.ui;

import android.content.Context;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elmevia.browser.elmevia.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the browser tab fragments shown by the view pager.
 */

public class TabPagerAdapter extends FragmentStateAdapter {

    public Context context;
    public List<a.m.b.m> fragments = new ArrayList<>();
    public boolean initialized = false;

    public TabPagerAdapter(a.m.b.p fa, int finalVpnParentID, Context context) {
        super(fa);
        this.context = context;
    }

    @Override
    public a.m.b.m createFragment(int position) {

        boolean added;
        if (!this.initialized) {
            BrowserFragment.mainActivity = (MainActivity) context;
            this.fragments.add(new BrowserFragment());
            added = true;
        } else {
            added = false;
        }
        this.initialized = added;
        return this.fragments.get(position);

    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

}
