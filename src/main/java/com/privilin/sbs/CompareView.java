/*
 * Builds a horizontally scrolling strip of tab buttons above a ViewPager, all inflated from one
 * layout, and keeps the highlighted button, the pager page and the strip's scroll offset in step.
 * The constructor works out buttonWidth from the screen, wires the pager to a NormalPageAdapter
 * and a page-change listener, then selects the start position. The tabs are built later by either
 * addChannelType overload: one takes a string array, the other a count split into ranges. A tab
 * click goes through onClick, which uses the button id as the page index, so each builder gives
 * every button its list index as its id.
 */
package com.privilin.sbs;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privilin.cbs.R;
import com.privilin.sbs.activity.DetailPlayActivity;
import com.privilin.sbs.activity.adapter.NormalPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompareView implements View.OnClickListener {
    /**
     * Filled by addChannelType and read by setPerfromClick; it stays null until a builder has run.
     */
    private List<Button> channelBtnList;
    private int buttonWidth = 150;
    
    public ViewPager viewPager;
    private float slideHeight = 40;
    private float slidewidth = 0;
    public NormalPageAdapter adapter;
    public LinearLayout channelLayout;
    public Button channelButton;
    private HorizontalScrollView scrollView;
    public RelativeLayout mProgamTopLayout;
    public DetailPlayActivity detailPlayActivity;
    public String[] channelList;
    public ArrayList<View> viewPageList;
    View mainView;
    float currentPosition;
    public Button selectItem;
    public int currentChannel;
    int buttonSpace = 10;
    LayoutInflater mInflater;
    public CompareView(DetailPlayActivity activity, ArrayList<View> mViews, int position) {
        this.viewPageList = mViews;
        this.detailPlayActivity = activity;
        // This must run before any button is built, because every button takes its width from
        // buttonWidth.
        getDisplayMetrics();
        mInflater = LayoutInflater.from(activity);
        mainView = mInflater.inflate(R.layout.slidepagerview, null);
        mProgamTopLayout = (RelativeLayout) mainView.findViewById(R.id.progam_top);
        scrollView = (HorizontalScrollView) mainView.findViewById(R.id.horizontalScrollView);
        channelLayout = (LinearLayout) mainView.findViewById(R.id.top_title_father_layout);
        viewPager = (ViewPager) mainView.findViewById(R.id.vPager);
        adapter = new NormalPageAdapter(viewPageList, position);
        viewPager.setAdapter(adapter);
        // The listener gets this object, so page swipes can reach back into the tab state.
        viewPager.setOnPageChangeListener(new ViewPagerChangeListener(this));
        setCurrentItem(position);
        currentPosition = buttonWidth * position;
        itemOnSelect(position);
        currentChannel = position;
        // channelBtnList is still null during construction, so this click has no effect until the
        // tabs exist.
        setPerfromClick(position);   
    }

    private void getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        detailPlayActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPi = dm.widthPixels;
        // seven tab buttons fit across the screen
        buttonWidth = widthPi / 7;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Swaps in a fresh adapter for the current channel instead of updating the existing one.
     */
    private void setViewContext() {
        viewPager.setAdapter(new NormalPageAdapter(viewPageList,currentChannel));
    }
    
    public void freshView(){
        // Posting to the pager's queue runs notifyDataSetChanged on the UI thread; the Thread
        // object is used only as a Runnable and is never started.
        viewPager.post(new Thread() {  
            public void run() {  
                adapter.notifyDataSetChanged();
            }  
        });
    }
    
    /**
     * The field and the adapter's list are replaced together, but the pager is not notified;
     * freshView does that.
     */
    public void setViewPageList(ArrayList<View> viewPageList){
        this.viewPageList = viewPageList;
        adapter.viewList =viewPageList;
    }
    
    public View getView(){
        return mainView;
    }
    
    public ViewPager getViewPage(){
        return viewPager;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }
    public void setPerfromClick(int position){
        // The size check skips positions past the last tab, so the call has no effect before the
        // tabs exist or after a shorter list.
        if (channelBtnList!=null&&channelBtnList.size()>position) {
            channelBtnList.get(position).performClick();
        }
    }
    public void addChannelType(String[] channelArrayList) {
        if (channelArrayList!=null&&channelArrayList.length>0) {
            // Old buttons are removed first, so repeated calls replace the strip rather than
            // adding to it.
            channelLayout.removeAllViews();
            this.channelBtnList = new ArrayList<Button>();
            channelList = channelArrayList;
            for (int i = 0 ; i < channelArrayList.length; i++) {
                String channelType =channelArrayList[i];
                channelButton= (Button) mInflater.inflate(R.layout.top_tab_seed_rb, null);
                channelButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                channelButton.setText(channelType+"年");
                channelButton.setWidth(buttonWidth);
                channelButton.setId(i);
                channelButton.setTag(channelType);
                channelBtnList.add(channelButton);
                channelButton.setOnClickListener(this);
                channelLayout.addView(channelButton);
                if (i==currentChannel) {
                    // Only the current channel is tinted here; the other buttons keep the colour
                    // from the inflated layout.
                    channelButton.setTextColor(detailPlayActivity.getResources().getColor(R.color.common_pink_color));
                }
            }
        }else {
            // An empty or null array clears the strip but keeps the previous channelBtnList, so
            // setPerfromClick can still click detached buttons.
            channelLayout.removeAllViews();
        }
    }


    public void addChannelType(int size) {
        channelLayout.removeAllViews();
        if (size!=0) {
            this.channelBtnList = new ArrayList<Button>();
            // one tab per group of 15 items
            int sumType = size/15;
            // Example: for size 40, 40/15 gives 2 with a remainder of 10, so there are 3 tabs:
            // "1-15", "16-30" and "31-40"; for size 30 there are exactly 2 tabs.
            int surplus = size%15;
            if (surplus!=0) {
                sumType++;
            }
            int start = 1;
            String channelType ;
            for (int i= 0; i < sumType ; i++) {
                // A single tab and the last tab both end at size, so a short final group shows its
                // real end rather than start+14.
                if (sumType ==1) {
                    channelType = start+"-"+size;
                }else{
                    if (i==sumType -1) {
                        channelType = start+"-"+size;
                    }else {
                        channelType = start+"-"+(start+14);
                    }
                }
                
                start = start+15;
                channelButton= (Button) mInflater.inflate(R.layout.top_tab_seed_rb, null);
                channelButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                channelButton.setText(channelType);
                channelButton.setWidth(buttonWidth);
                channelButton.setId(i);
                channelButton.setTag(channelType);
                channelBtnList.add(channelButton);
                channelButton.setOnClickListener(this);
                channelLayout.addView(channelButton);
                if (i==currentChannel) {
                    channelButton.setTextColor(detailPlayActivity.getResources().getColor(R.color.common_pink_color));
                }
            }
            
        }
    }
    
    /**
     * An out-of-range position gives every button the header colour and leaves selectItem
     * unchanged.
     */
    public void itemOnSelect(int position){
        for (int i = 0 ; i < channelLayout.getChildCount(); i++) {
            if (i==position) {
                selectItem = (Button) channelLayout.getChildAt(position);
                selectItem.setTextColor(detailPlayActivity.getResources().getColor(R.color.common_pink_color));
            }else{ 
                Button selectItem = (Button) channelLayout.getChildAt(i);
                selectItem.setTextColor(detailPlayActivity.getResources().getColor(R.color.local_header_font));
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        currentChannel = id;
        // Example: on a 1080-pixel screen buttonWidth is 154, so tab 3 is at 3*154+3*10 = 492 and
        // the strip scrolls to 492-308 = 184, keeping about two tab widths of earlier tabs in
        // view.
        int cursorPositon = id * buttonWidth + (id* buttonSpace);
        currentPosition = cursorPositon;
        scrollView.smoothScrollTo((int)currentPosition - buttonWidth * 2,0);
        setCurrentItem(id);
        itemOnSelect(id);
    }
}
