/*
 * Keeps a TabHost strip and a ViewPager of fragments in step, and slides an underline image under
 * the selected tab. addTab registers each tab with the host and stores its fragment, which the
 * pager later gets back by position. A swipe goes through onPageSelectedChangeLine, which switches
 * the host tab, scrolls the optional HorizontalScrollView to centre that tab and animates the
 * underline. A tap on a tab goes through onTabChanged, which moves the pager. Tab tags must be
 * decimal integers equal to the tab's position, because getItemId and onTabChanged both parse
 * them.
 */
package com.sydera.iphoneassess.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.entity.TabInfo;
import com.sydera.iphoneassess.factory.DummyTabFactory;
import com.sydera.iphoneassess.util.AnimationUtil;
import com.sydera.iphoneassess.util.ConvertUtils;
import com.sydera.iphoneassess.view.CustomViewPager;

import java.util.ArrayList;

/**
 * 有tab,viewpage的adapter
 *
 */
public class TopTabsAdapter extends FragmentPagerAdapter implements
        TabHost.OnTabChangeListener {

    private Context mContext;
    private TabHost mTabHost;
    private CustomViewPager mViewPager;
    private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private ImageView lineView;
    private int bmpW;// 动画图片宽度
    private int offset;// 动画图片偏移量
    /**
     * Width in pixels of one tab slot; the underline's target x is tabWidth times the position.
     */
    private int tabWidth;
    /**
     * Page last handled by onPageSelectedChangeLine, used to tell whether a move goes forward or
     * back.
     */
    private int currIndex;
    /**
     * Start and end x of the underline slide; after each slide fromX takes desX, so the next slide
     * starts where this one ended.
     */
    private int fromX = 0;
    private int desX = 0;
    private HorizontalScrollView mHorizontalScrollView;

    public TopTabsAdapter(Fragment activity, TabHost tabHost,
                          CustomViewPager pager) {
        // The child fragment manager nests the pages under the hosting fragment.
        super(activity.getChildFragmentManager());
        mContext = activity.getActivity();
        mTabHost = tabHost;
        mViewPager = pager;
        mViewPager.setOffscreenPageLimit(0);
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageSelectedChangeLine(position);
            }

        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void setLineView(ImageView lineview, boolean isFlag) {
        this.lineView = lineview;
        InitImageView(isFlag);
    }



    public void setUnderlineview(ImageView lineview) {
        this.lineView = lineview;
        InitImageView(true);
    }

    private void initImg() {
        // Half the window width less two 35.6dp margins. Here offset is the whole gap tabWidth -
        // bmpW, not half of it as in InitImageView.
        tabWidth = VqsApp.getWindowWidth() / 2 - ConvertUtils.dip2px(mContext, 35.6f) * 2;
        bmpW = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.main_slide_line).getWidth();
        offset = tabWidth - bmpW;
        // imageview设置平移，使下划线平移到初始位置（平移一个offset）
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 1);
        lineView.setImageMatrix(matrix);
    }

    /**
     * 动画图片偏移量
     */
    public void InitImageView(boolean isFlag) {

        // With isFlag the tabs share the window width, at most 10 at a time, so 1080px and 4 tabs
        // give 270px per tab. Otherwise each tab is a fixed 80dp. At least one tab must be added
        // first, because count is the divisor.
        if (isFlag) {
            int count = 10;
            if (getCount() <= 10) {
                count = getCount();
            }
            tabWidth = VqsApp.getWindowWidth() / count;
        } else {
            tabWidth = ConvertUtils.dp2px(mContext, 80);
        }
        bmpW = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.main_slide_line).getWidth();
        // Centres the underline in the first tab: a tabWidth of 270 and a 60px image give an
        // offset of 105.
        offset = (tabWidth - bmpW) / 2;
        // imageview设置平移，使下划线平移到初始位置（平移一个offset）
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 1);

        lineView.setImageMatrix(matrix);
    }

    public void setHorizontalScrollView(HorizontalScrollView mHorizontalScrollView) {
        this.mHorizontalScrollView = mHorizontalScrollView;
    }

    public void onPageSelectedChangeLine(int position) {
        // Switched first, so the centring scroll below works on the new tab. When the tab does
        // change, onTabChanged runs, finds the pager already on this page and skips
        // setCurrentItem, so the two listeners do not call each other in a loop.
        mTabHost.setCurrentTab(position);
        if (mHorizontalScrollView != null) {
            // 当按钮到达最左侧和最右侧的时候切换标签需要做一个平滑滚动处理
            final int w = mHorizontalScrollView.getWidth();
            // A width of 0 means the scroll view has not been laid out yet. The scroll then waits
            // for the next global layout, and the listener removes itself so it runs only once.
            if (w == 0) {
                ViewTreeObserver vto = mHorizontalScrollView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists only from Jelly Bean on; older
                        // versions need the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mHorizontalScrollView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            mHorizontalScrollView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        int w = mHorizontalScrollView.getWidth();
                        scrollviewSmooth(w);
                    }
                });
            } else {
                scrollviewSmooth(w);
            }

        }

        if (lineView != null) {
            // The target moves only for a real change within 0..getCount()-1. Otherwise desX keeps
            // its value, which already equals fromX, so the slide covers no distance.
            if ((position > currIndex && getCount() > position)
                    || (position < currIndex && position >= 0)) {
                // The first slide starts from offset, where the matrix placed the image. For
                // example, with tabWidth 270, moving from page 0 to page 2 gives desX 540.
                if (fromX == 0) {
                    fromX = offset;
                }
                desX = tabWidth * position;
            }
            AnimationUtil.slideview(lineView, 300, 0, true, fromX, desX,
                    0, 0);
            fromX = desX;
        }
        currIndex = position;
    }


    private void scrollviewSmooth(int w) {
        int l = mTabHost.getCurrentTabView().getLeft();
        int tab_w = mTabHost.getCurrentTabView().getWidth();
        // Centres the current tab in the visible width: a left edge of 600, a tab width of 200 and
        // a view width of 1080 give 600 - 540 + 100 = 160.
        int smooth_length = l - (w / 2) + (tab_w / 2);
        mHorizontalScrollView.smoothScrollTo(smooth_length,
                mHorizontalScrollView.getScrollY());
    }

    public void addTab(TabHost.TabSpec tabSpec, Fragment clss, Bundle args) {

        // The host tab only gets placeholder content; the pager's fragment is the page actually
        // shown.
        tabSpec.setContent(new DummyTabFactory(mContext));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);
        // The host is updated before mTabs, so an onTabChanged fired while adding sees a list that
        // does not yet hold the new tab.
        mTabHost.addTab(tabSpec);
        mTabs.add(info);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to name and find its stored fragments, so the id
        // follows the tag, not the list index. A non-numeric tag throws NumberFormatException.
        return Integer.parseInt(mTabs.get(position).getTag());
    }

    public TabInfo getTabs(int position) {
        return mTabs.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the Fragment instance stored with the tab instead of creating one; an index past
        // the list yields null.
        Fragment clss = null;
        if (mTabs.size() > position) {
            TabInfo info = mTabs.get(position);
            clss = info.getClss();
        }
        return clss;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = Integer.parseInt(tabId);
        // notifyDataSetChanged runs on every tab change, before any pager move.
        notifyDataSetChanged();
        if (position != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Clears the host's tabs and the stored list together so positions and tags stay aligned; the
     * pager then has zero pages.
     */
    public void clear() {
        mTabHost.clearAllTabs();
        mTabs.clear();
        notifyDataSetChanged();
    }

}
