/*
 * Shows one numbered button for each entry in tabs and turns button taps into tab switches on
 * MainActivity, which tabSelector is cast to. Binding paints the current page's button with the
 * activity's active drawable and every other button with the plain one. The activity's
 * activeTabButton and activeTabSet fields record which button is marked. A tap on the button that
 * is already active first asks the activity to remove that tab. The pager then moves to the tapped
 * position, and the URL field shows that tab's URL.
 */
package app.browser.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.elmevia.browser.elmevia.MainActivity;
import com.elmevia.privacy.browser.R;

import java.util.List;

/**
 *  Tab button Recycler View
 *  Just tab buttons
 */

public class TabListAdapter extends RecyclerView.Adapter {

    public TabListener tabSelector;
    public String tabLabel;
    /**
     * Only the size of this list is read here.
     */
    public List<Integer> tabs;

    public TabListAdapter(List<Integer> tabs, View.OnClickListener listener, TabListener tabSelector) {
        this.tabSelector =  tabSelector;
        this.tabs = tabs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.btn_layout, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TabViewHolder vh = (TabViewHolder) holder;
        // Labels count from 1, so position 0 shows "1".
        this.tabLabel = String.valueOf(position+1);
        vh.button.setText(this.tabLabel);
        MainActivity activity = (MainActivity) this.tabSelector;
        // Only the shown tab's button is marked.
        if (position >= 1 && position == activity.pager.getCurrentItem()) {
            Button button = vh.button;
            // The first button marked here also sets activeTabSet, so later taps take the else
            // branch in onClick.
            if (!activity.activeTabSet) {
                activity.activeTabButton = button;
                button.setBackground(activity.activeTabDrawable);
                activity.activeTabSet = true;
            }
            button.setBackground(activity.activeTabDrawable);
            activity.activeTabButton = button;
        } else {
            vh.button.setBackgroundResource(R.drawable.circled_bg);
        }

    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Button button;

        public TabViewHolder(View itemView) {

            super(itemView);

            button = itemView.findViewById(R.id.tab1);
            button.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            MainActivity activity = (MainActivity) tabSelector;
            // When no button is active yet, the tapped one is simply marked.
            if (!activity.activeTabSet) {
                activity.activeTabButton = (Button) v;
                v.setBackground(activity.activeTabDrawable);
                activity.activeTabSet = true;
            } else {
                // A second tap on the active button removes the tab at the tapped position.
                if (activity.activeTabButton.equals(v)) {
                    activity.removeTab(pos);
                }
                activity.activeTabButton.setBackgroundResource(R.drawable.circled_bg);
                v.setBackground(activity.activeTabDrawable);
                activity.activeTabButton = (Button) v;
            }
            activity.pager.setCurrentItem(pos);
            // The lookup comes after the switch, so it finds the page now on screen.
            BrowserFragment fragment = (BrowserFragment) activity.getSupportFragmentManager().findFragmentByTag("f"
                    + activity.pagerAdapter.getItemId(activity.pager.getCurrentItem()));
            activity.currentFragment = fragment;
            // Null when the pager has not attached that page's fragment yet.
            if (fragment != null) {
                activity.urlField.setText(fragment.webView.getUrl());
                // Places the cursor at the end of the URL.
                activity.urlField.setSelection(activity.urlField.getText().length());
            }
        }

    }

}
