/*
 * Runs a tabbed browser. A ViewPager2 holds one BrowserFragment per tab with swiping turned off,
 * and a horizontal RecyclerView of tab buttons is driven by tabIds. A single click listener serves
 * the toolbar buttons: it turns the field text into a URL or a search, loads it into the current
 * page's fragment, adds tabs up to ten, clears the field and opens the drawer. tabCount, tabIds
 * and the pager adapter's fragments must change together, as they do in the new-tab branch and in
 * removeTab. Status callbacks either close the connecting dialog or copy a URL into the field.
 */
package com.elmevia.browser.elmevia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.browser.ui.BrowserFragment;
import app.browser.ui.BrowserHost;
import app.browser.ui.DrawerItemListener;
import app.browser.ui.KeyEnterListener;
import app.browser.ui.TabListAdapter;
import app.browser.ui.TabListener;
import app.browser.ui.TabPagerAdapter;

import com.elmevia.privacy.browser.R;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements BrowserHost, TabListener {
    public ImageButton loadUrlButton,clearButton,newTabButton,homeButton,menuButton;
    public List<Integer> tabIds;
    public EditText urlField;
    /**
     * Starts at 1 because tab 0 is created in onCreate; it is also the index the next new tab
     * takes.
     */
    public int tabCount=1;
    public BrowserFragment currentFragment;
    public TabPagerAdapter pagerAdapter;
    public RecyclerView tabsBar;
    public View.OnClickListener buttonListener;
    public ViewPager2 pager;
    public Drawable activeTabDrawable;
    public Button activeTabButton;
    public LinearLayoutManager tabsLayoutManager;
    public View.OnClickListener itemClickListener;
    public TabListAdapter tabsAdapter;
    public boolean vpnEnabled=false;
    public ProgressDialog connectingDialog;
    public MenuItem vpnMenuItem;
    public boolean vpnStarted=false;
    public boolean activeTabSet;
    public PopupMenu.OnMenuItemClickListener menuListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity2);
        pagerAdapter=new TabPagerAdapter(this,10,this);
        pagerAdapter.createFragment(0);

        getResources().getDrawable(R.drawable.circled_bg);
        activeTabDrawable = getResources().getDrawable(R.drawable.active_tab_bg);

        loadUrlButton =findViewById(R.id.load_url);
        urlField =findViewById(R.id.url_field);
        clearButton =findViewById(R.id.btn_clear);
        newTabButton =findViewById(R.id.btn_newtab);
        homeButton =findViewById(R.id.btn_home);
        tabsBar =findViewById(R.id.tabs_bar);
        tabsLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        tabsBar.setLayoutManager(tabsLayoutManager);
        menuButton=findViewById(R.id.menu_btn);
        pager = findViewById(R.id.pager2);

        pager.setAdapter(pagerAdapter);
        // New tabs are capped at ten, so a limit of 11 keeps every tab's page alive instead of
        // recreating it when it scrolls out of range.
        pager.setOffscreenPageLimit(11);
        pager.setCurrentItem(0);
        // With swiping off, the shown page only changes through setCurrentItem calls.
        pager.setUserInputEnabled(false);

        final DrawerLayout drawerLayout=findViewById(R.id.drawer);
        NavigationView nav_View=findViewById(R.id.nav_view);

        // Because it cannot be cancelled, this dialog stays up until the delayed task in
        // onStatusReceived dismisses it.
        connectingDialog=new ProgressDialog(this);
        connectingDialog.setCancelable(false);
        connectingDialog.setTitle("Connecting To Server");
        connectingDialog.setMessage("please wait");


        nav_View.setNavigationItemSelectedListener(new DrawerItemListener(this));
        pager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The shown page (position 0) stays fully visible; the others fade by distance.
                page.setAlpha(1 - Math.min(1, Math.abs(position)));
            }
        });

        final PopupMenu popupMenu=new PopupMenu(this,menuButton);
        menuListener=new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){
                    case R.id.share:
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        // The shared text ends with a store link built from this app's package
                        // name.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n Hey There Check out this App \n\n" + "https://play.google.com/store/apps/details?id="
                                + getPackageName() + "\n\n");
                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                        return false;
                    case R.id.rate:
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getApplication().getPackageName()));
                        startActivity(intent);
                        return false;
                    case R.id.downloads:
                        startActivity(new Intent(MainActivity.this,Downloads_Activity.class));
                        // Passing 0 for both animations opens the downloads screen without a
                        // transition.
                        overridePendingTransition( 0, 0);
                        return false;
                        default:
                            return false;
                }

            }
        };
        popupMenu.setOnMenuItemClickListener(menuListener);
        popupMenu.inflate(R.menu.top_menu);


        buttonListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                switch (v.getId()){


                    case R.id.load_url:
                        // Fragments are looked up by the tag "f" plus the page's item id, which is how
                        // ViewPager2's FragmentStateAdapter tags its fragments. The result is null
                        // if that page has not been created yet, and then nothing is loaded.
                        currentFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(pager.getCurrentItem()));
                        // Empty text loads nothing and only shows a toast.
                        if(!urlField.getText().toString().equals("")){
                            // The text is lowercased only for the match. For example "cats" fails
                            // the URL pattern and is loaded as a search for q=cats, while
                            // "Example.com" matches and is loaded exactly as typed.
                            if(!Patterns.WEB_URL.matcher(urlField.getText().toString().toLowerCase()).matches()){
                                // Uri.encode percent-escapes the query, so "red cars" becomes
                                // "red%20cars".
                                url ="https://www.google.com/search?q="+Uri.encode(urlField.getText().toString());
                                if (currentFragment!=null)
                                    currentFragment.loadSite(url);
                            }else{
                                url = urlField.getText().toString();
                                if (currentFragment!=null)
                                    currentFragment.loadSite(url);
                            }

                        }else{
                            Toast.makeText(getApplicationContext(),"please enter something",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.btn_clear:
                        urlField.setText("");
                        break;
                    case R.id.btn_home:
                            // Home passes an empty URL to the current page's fragment, if it
                            // exists, and empties the field.
                            currentFragment = (BrowserFragment) getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(pager.getCurrentItem()));
                            url="";
                            if (currentFragment!=null)
                                currentFragment.loadSite(url);
                            urlField.setText("");

                            break;

                    case R.id.btn_newtab:
                        // For example, with tabCount 3 this creates fragment 3, inserts and
                        // selects page 3, appends id 3, and then raises tabCount to 4. Once it
                        // reaches 10, further presses do nothing.
                        if(tabCount <10){
                            // The fragment is created before notifyItemInserted so the pager has
                            // it when it binds the new page.
                            pagerAdapter.createFragment(tabCount);
                            pagerAdapter.notifyItemInserted(tabCount);
                            pager.setCurrentItem(tabCount);
                            tabIds.add(tabCount);
                            tabsAdapter.notifyItemInserted(tabCount);
                            // The previously highlighted tab button goes back to the plain round
                            // background.
                            if (activeTabButton != null) {
                                activeTabButton.setBackgroundResource(R.drawable.circled_bg);
                            }
                            tabCount++;
                            tabsBar.invalidate();
                            // Scrolling 120 pixels to the right brings the newly added tab button
                            // into view.
                            tabsBar.scrollBy(120,0);
                        }
                        break;
                    case R.id.menu_btn:
                        drawerLayout.openDrawer(Gravity.START);

                        break;

                }
            }
        };
        newTabButton.setOnClickListener(buttonListener);
        homeButton.setOnClickListener(buttonListener);
        clearButton.setOnClickListener(buttonListener);
        loadUrlButton.setOnClickListener(buttonListener);
        menuButton.setOnClickListener(buttonListener);
        urlField.setOnKeyListener(new KeyEnterListener(MainActivity.this));
        itemClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.ViewHolder viewHolder=tabsBar.findContainingViewHolder((View) v.getParent());
                if(viewHolder!=null)viewHolder.getAdapterPosition();

            }
        };
        // tabIds holds the positions 0 to n-1 of the open tabs; it starts with 0 to match the
        // fragment created earlier in onCreate.
        tabIds=new ArrayList<>();
        tabIds.add(0);

        // The click listener above uses tabsAdapter and tabIds, and it can only fire after
        // onCreate has finished assigning them here.
        tabsAdapter=new TabListAdapter(tabIds,itemClickListener,this);
        // A cache of 12 covers the ten possible tab buttons, so their views are kept rather than
        // rebound.
        tabsBar.setItemViewCacheSize(12);
        tabsBar.setAdapter(tabsAdapter);
    }

    @Override
    public void onBackPressed(){
        currentFragment= (BrowserFragment) getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(pager.getCurrentItem()));
        if(currentFragment!=null){
            // Back first walks the current page's WebView history; when there is none, an empty
            // URL is loaded instead of leaving the activity.
            if(currentFragment.webView.canGoBack()){
                currentFragment.webView.goBack();
            }
            else{
                currentFragment.webView.loadUrl("");
            }
        }
        else{
            // The activity handles back itself only when no fragment is found for the current
            // page.
            super.onBackPressed();
        }
    }

    public void removeTab(int position){
        // Tab 0 is never removed, so at least one tab always stays open. For example, with tabs 0
        // to 3, removing 2 drops fragment 2, turns tabIds [0,1,3] into [0,1,2], marks one item
        // changed from position 2, and lowers tabCount from 4 to 3.
        if(position>=1) {
            pagerAdapter.fragments.remove(position);
            pagerAdapter.notifyItemRangeRemoved(position,1);

            tabIds.remove(position);
            // The ids after it move down too, so they stay 0, 1, 2 in order.
            for (int i = position; i < tabIds.size(); i++) tabIds.set(i, i);
            tabsAdapter.notifyItemRangeRemoved(position,1);
            // The buttons after the removed one moved down a place: renumber them.
            tabsAdapter.notifyItemRangeChanged(position,tabIds.size()-position);
            tabsBar.invalidate();
            tabCount--;
            pager.invalidate();
            // After removal, the pager stays at the closed tab's index, which now holds the next
            // tab, or the new last tab if the closed one was last.
            pager.setCurrentItem(position);
            // The current fragment is looked up again because the page at this index is now a
            // different tab.
            currentFragment= (BrowserFragment) getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(pager.getCurrentItem()));
        }
    }

    public void onStatusReceived(final String urlOrStatus) {
        // A status containing "true" counts as connected; a null status is ignored by both
        // branches.
        if (urlOrStatus != null && urlOrStatus.contains("true")) {
             // A Handler made this way binds to the calling thread's Looper, so this must be
             // called on a thread that has one, such as the main thread. After 2000 ms it closes
             // the dialog and retitles the menu item.
             Handler delayHandler = new Handler();
             delayHandler.postDelayed(new Runnable() {
                 public void run() {
                     connectingDialog.dismiss();
                     vpnMenuItem.setTitle("Disconnect Vpn");
                     Toast.makeText(getApplicationContext(), "Connected Succesfully", Toast.LENGTH_SHORT).show();
                 }
             }, 2000);
        } else if (urlOrStatus != null && Patterns.WEB_URL.matcher(urlOrStatus.toLowerCase()).matches()) {
            urlField.setText(urlOrStatus);
            // The cursor is placed at the end of the copied URL.
            urlField.setSelection(urlField.getText().length());
        }
    }

    @Override
    public void onStop() {
        // The folders are deleted with all they hold; the external cache is null without shared
        // storage.
        delete(getCacheDir());
        delete(getExternalCacheDir());
        delete(getFilesDir());
        super.onStop();
    }

    /**
     * Children are deleted first because File.delete only removes empty folders; listFiles returns
     * null for a plain file, which ends the recursion there.
     */
    private static void delete(File file) {
        if (file == null) return;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
