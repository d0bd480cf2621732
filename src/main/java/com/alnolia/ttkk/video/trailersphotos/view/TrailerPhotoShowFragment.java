/*
 * Shows a swipeable, zoomable gallery of photo URLs that come from the hosting activity's intent,
 * starting at a chosen index. onCreate reads the URL array and the start index. onViewCreated
 * wires the back button, the title and the ViewPager, and the inner adapter inflates one zoomable
 * image page per URL as the pager needs it. currentIndex is shared between the title and the
 * pager: onPageSelected updates it and rewrites the title as a one-based "position/total" label.
 */
package com.alnolia.ttkk.video.trailersphotos.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseFragment;
import com.alnolia.ttkk.utils.imageutils.ImageLoader;

public class TrailerPhotoShowFragment extends KankanBaseFragment implements ViewPager.OnPageChangeListener {
    private LinearLayout backView;
    private TextView titleView;
    private Intent intent;
    private String[] photoUrls;
    private ViewPager viewPager;

    private PhotoPagerAdapter adapter;
    /**
     * Zero-based index of the page on screen. It starts from the "currentphoto" extra, defaulting
     * to 0, and is shown plus one in the title.
     */
    private int currentIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getActivity().getIntent();
        photoUrls = intent.getStringArrayExtra("content");
        currentIndex = intent.getIntExtra("currentphoto", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trailer_photo_show, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backView = (LinearLayout) view.findViewById(R.id.trailer_photo_show_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity rather than popping a fragment.
                getActivity().finish();
            }
        });
        titleView = (TextView) view.findViewById(R.id.trailer_photo_show_title);
        // Label for the starting page, e.g. index 2 of 5 URLs gives "3/5"; onPageSelected relabels
        // later pages.
        titleView.setText((currentIndex + 1) + "/" + photoUrls.length);
        adapter = new PhotoPagerAdapter();
        viewPager = (ViewPager) view.findViewById(R.id.trailer_photo_show_viewpager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        // The adapter is attached before jumping to the start index, because the pager can only
        // move to a position its adapter reports.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        titleView.setText((currentIndex + 1) + "/" + photoUrls.length);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates one page per URL lazily and removes it when the pager discards it; the inflated page
     * view itself serves as the key object.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty URL array yields zero pages instead of failing on length.
            if (photoUrls != null && photoUrls.length > 0) {
                return photoUrls.length;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the inflated layout as its
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = photoUrls[position];
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.adapter_trailer_photo_imageview, null);
            PhotoView photoView = (PhotoView) layout.findViewById(R.id.trailer_photo_view);
            // Allows pinch zoom up to six times and turns on gesture handling for this PhotoView.
            photoView.setMaxScale(6.0f);
            photoView.enable();
            // The same default drawable is passed twice, for both the loading image and the
            // failure image of this URL.
            ImageLoader.getInstance().display(getActivity(), url, photoView, R.drawable.img_default_370x210, R.drawable.img_default_370x210);
            container.addView(layout);
            return layout;
        }
    }
}
