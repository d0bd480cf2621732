/*
 * Fragment for the discover tab. It inflates a layout holding a search entry, a category list and
 * an exception overlay, wires their listeners, attaches a CategoryAdapter and then requests the
 * categories. onCreateView keeps this order because the listeners and adapter use the views found
 * by initViews, and loadCategories needs both exceptionLayout and categoryAdapter. The response
 * goes to a CategoryResponseCallback built with this fragment.
 */
package com.quavelio.ttkankan.home.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavelio.common.app.AppContext;
import com.quavelio.ttkankan.R;
import com.quavelio.ttkankan.adapter.CategoryAdapter;
import com.quavelio.ttkankan.frame.BaseFragment;
import com.quavelio.ttkankan.home.CategorySearchActivity;
import com.quavelio.ttkankan.http.HttpRequest;
import com.quavelio.ttkankan.http.request.HttpGetGetVideoCategoryRequest;
import com.quavelio.ttkankan.support.ExceptionLayoutUtils;
import com.quavelio.ttkankan.view.XCExceptionLayout;

public class DiscoverCategoryFragment extends BaseFragment{
    
    private ListView categoryList;
    private View searchLayout;
    private View rootView;
    
    /**
     * These fields are package-private, so classes in this package can read the adapter and the
     * overlay.
     */
    CategoryAdapter categoryAdapter;
    XCExceptionLayout exceptionLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent and is not attached here. onCreateView returns
        // it for the fragment framework to attach.
        rootView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_discover, null);
        
        initViews();
        initListeners();
        initAdapter();
        return rootView;
    }
    
    private void initViews(){
        searchLayout = rootView.findViewById(R.id.discover_search_layout);
        categoryList = (ListView)rootView.findViewById(R.id.discover_category_lv);
        exceptionLayout = (XCExceptionLayout) rootView.findViewById(R.id.exception_view);
        // The overlay's retry listener is built with this fragment; loadCategories is
        // package-private, so it can be called again from within the package.
        exceptionLayout.setRetryListener(new ForwardClickListener(this));
    }
    
    private void initListeners(){
        SearchClickListener listener = new SearchClickListener();
        searchLayout.setOnClickListener(listener);
        categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
    }
    
    private void initAdapter(){
        categoryAdapter = new CategoryAdapter(getActivity(), R.layout.item_discover_category);
        categoryList.setAdapter(categoryAdapter);
        loadCategories();
    }

    /**
     * Called first from initAdapter, by which point both the overlay and the adapter exist.
     */
    final void loadCategories(){
        // The request is skipped whenever showExceptionIfNeeded returns true. It is told whether the
        // list is still empty.
        if(ExceptionLayoutUtils.showExceptionIfNeeded(exceptionLayout, categoryAdapter.getCount() == 0)){
            return;
        }
        HttpGetGetVideoCategoryRequest request = new HttpGetGetVideoCategoryRequest();
        request.setV(2);
        HttpRequest req = new HttpRequest<>(request, new CategoryResponseCallback(this));
        req.execute();
        req.deliverResponse(this.toString());
    }
    
    private class SearchClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Only the search layout's id is handled; a click from any other view falls to default
            // and does nothing.
            switch (v.getId()) {
            case R.id.discover_search_layout:
                CategorySearchActivity.launch(getActivity());
                break;

            default:
                break;
            }
        }
    }
}
