/*
 * Sets up a ConvenientBanner that shows one page per URL string in the list, with each page built
 * by a new NetworkImageHolderView. It adds a two-drawable page indicator, applies a horizontal
 * flip transform to the banner's inner ViewPager, and slows page scrolling to 1200 ms.
 */
package com.org.dexterlabs.helpmarry.tools;

import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.org.dexterlabs.helpmarry.R;

import java.util.List;

/**
 * <p/>
 * viewpager的工具类
 */
public class ViewPagerUtil {


    public void setViewPager(ConvenientBanner convenientBanner, List<String> urlList) {

        // setPages and setPageIndicator return the banner, which lets the calls chain down to its
        // ViewPager.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, urlList)
                .setPageIndicator(new int[]{R.drawable.tip1, R.drawable.tip2})
                .getViewPager().setPageTransformer(true, new FlipHorizontalTransformer());


        //设置翻页速度
        convenientBanner.setScrollDuration(1200);
    }

}
