package app.browser.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elmevia.browser.elmevia.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the browser tab fragments shown by the view pager.
 */

public class TabPagerAdapter extends FragmentStateAdapter {

    public Context context;
    public List<Fragment> fragments = new ArrayList<>();
    /** Set when a tab's fragment is added, and cleared by the pager's own call that fetches it. */
    public boolean fragmentAdded = false;

    /**
     * context must be the MainActivity. createFragment casts it and gives it to each new fragment.
     */
    public TabPagerAdapter(FragmentActivity fa, int maxTabs, Context context) {
        super(fa);
        this.context = context;
    }

    @Override
    public Fragment createFragment(int position) {

        // The flag alternates between calls. MainActivity's call appends a fragment and the
        // pager's next call only returns it. position must be below fragments.size().
        if (!this.fragmentAdded) {
            // Set before construction so the new fragment's onCreateView finds its host.
            BrowserFragment.mainActivity = (MainActivity) context;
            this.fragments.add(new BrowserFragment());
            this.fragmentAdded = true;
        } else {
            this.fragmentAdded = false;
        }
        return this.fragments.get(position);

    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    /** Each page keeps its own id, so the pages after a closed tab keep theirs when they move. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(this.fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // Must agree with getItemId. The pager keeps fragments whose ids match and drops the rest.
        // A linear scan is enough for at most 10 tabs.
        for (Fragment fragment : this.fragments) {
            if (System.identityHashCode(fragment) == itemId) return true;
        }
        return false;
    }

}
