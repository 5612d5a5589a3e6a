// Stand-in for com.zhpan.bannerview.BannerViewPager: a ViewPager2 of adapter pages with margins, side reveal, scaled side pages and auto play.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    private static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;
    private static final long INTERVAL = 3000;

    private final ViewPager2 mViewPager;
    private BaseBannerAdapter<T> mAdapter;
    private OnPageClickListener mPageClickListener;
    private boolean mAutoPlay = true;
    private int mPageMargin;
    private int mRevealLeft;
    private int mRevealRight;
    private int mPageStyle;
    private boolean mLooping;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            if (count > 1) {
                // Wraps from the last page to page 0, so the banner scrolls back rather than
                // onward as the library's endless loop does.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, INTERVAL);
            } else {
                mLooping = false;
            }
        }
    };

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
            }
        });
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        mPageMargin = pageMargin;
        return this;
    }

    /**
     * Ignores the duration, so page changes keep ViewPager2's own scroll speed, while the library
     * applies the given duration.
     */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int leftRevealWidth, int rightRevealWidth) {
        mRevealLeft = leftRevealWidth;
        mRevealRight = rightRevealWidth;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        mPageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
        return this;
    }

    /** As in the library, the banner keeps one callback: registering another replaces it. */
    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        if (mPageChangeCallback != null) mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        mPageChangeCallback = callback;
        mViewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public void create(List<T> data) {
        stopLoop();
        mAdapter.setData(data);
        mAdapter.setPageClickListener(mPageClickListener);
        RecyclerView recyclerView = (RecyclerView) mViewPager.getChildAt(0);
        if (mRevealLeft > 0 || mRevealRight > 0) {
            recyclerView.setPadding(mRevealLeft + mPageMargin, 0, mRevealRight + mPageMargin, 0);
            recyclerView.setClipToPadding(false);
        }
        CompositePageTransformer transformer = new CompositePageTransformer();
        transformer.addTransformer(new MarginPageTransformer(mPageMargin));
        if (mPageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            transformer.addTransformer((page, position) -> page.setScaleY(1f - 0.15f * Math.min(1f, Math.abs(position))));
        }
        mViewPager.setPageTransformer(transformer);
        mViewPager.setAdapter(mAdapter);
        startLoop();
    }

    private void startLoop() {
        if (mAutoPlay && !mLooping && mAdapter != null && mAdapter.getItemCount() > 1) {
            mLooping = true;
            postDelayed(mLoop, INTERVAL);
        }
    }

    private void stopLoop() {
        mLooping = false;
        removeCallbacks(mLoop);
    }
}
