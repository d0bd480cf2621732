/*
 * Related-videos tab that lists the videos from the reply and opens a tapped one through
 * RelativeVideoItemClickListener, which finishes this screen. Emptiness is judged by the adapter's
 * item count, so when the list holds no videos the callback shows the empty-video layout.
 */
package com.quavelio.ttkankan.home.detail;

import android.view.View;
import android.widget.ListView;

import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.VideoRelativeAdapter;
import com.quavelio.ttkankan.http.response.HttpGetListRelativeVideosResponse;
import com.quavelio.ttkankan.view.XCExceptionLayout;

public class SeriesRelativeVideosFragment extends BaseVideoDetailFragment {

    private ListView listView;
    /**
     * Package-visible so RelativeVideoItemClickListener can look up the tapped item.
     */
    VideoRelativeAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_relative;
    }

    @Override
    protected void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.fragment_videoRelative_lv);
        adapter = new VideoRelativeAdapter(getActivity(),
                R.layout.item_video_relative);
        listView.setAdapter(adapter);
        exceptionLayout = (XCExceptionLayout) rootView.findViewById(R.id.exception_view);
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new RelativeVideoItemClickListener(this));
    }

    @Override
    protected void showRelativeVideos(HttpGetListRelativeVideosResponse response) {
        exceptionLayout.setVisibility(View.GONE);
        adapter.setItems(response.data.videoInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isDataEmpty() {
        return adapter.getCount() == 0;
    }

}
