/*
 * Builds the library list header: a horizontal row of first-level categories, a TypeView with that
 * category's second-level filter rows, and a thin divider, stacked vertically. setData picks the
 * category flagged default, or else the first one, highlights it and passes its filters to
 * TypeView. TypeView answers with its selected values, and this view appends the category name and
 * forwards the full path to its own listener. Clicking another category repeats that hand-off, so
 * a category or value change ends in an onTypeSelected call. selectedIndex is shared by this view
 * and its adapter.
 */
package com.alnolia.ttkk.home.library.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.library.model.entity.TypeFirstEntity;
import com.alnolia.ttkk.widget.recycleview.RecyclerViewHolder;

import com.alnolia.ttkk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeFirstView extends LinearLayout {

    private Context context;
    private TypeFirstAdapter adapter;
    private TypeView typeView;
    private TypeFirstClickListener clickListener;

    /**
     * Index of the highlighted category, used by setData, buildFilterPath and the adapter's click
     * handler.
     */
    private int selectedIndex = 0;
    private List<TypeFirstEntity> types = new ArrayList<>();

    public TypeFirstView(Context context) {
        this(context, null);
    }

    public TypeFirstView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeFirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initTypeView must run before any setData, which passes filters to typeView; the views
        // are added in the order category row, filter rows, divider.
        init(context);
        initLayout();
        initRecyclerView();
        initTypeView();
        initDivider();
    }

    private void init(Context context) {
        this.context = context;
        // The adapter starts on the still-empty list, so nothing is marked checked until setData
        // supplies categories.
        adapter = new TypeFirstAdapter(types);
    }

    private void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private void initTypeView() {
        typeView = new TypeView(context);
        typeView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        typeView.setTypeClickListener(new TypeView.TypeViewClickListener() {
            @Override
            public void onValuesChanged(String checkValue) {
                if(clickListener != null){
                    clickListener.onTypeSelected(buildFilterPath(checkValue));
                }
            }
        });
        addView(typeView);
    }

    private void initDivider() {
        View divider = new View(context);
        // Half a dp high, converted to pixels for the layout params.
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 0.5f)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
        addView(divider);
    }

    public void setData(List<TypeFirstEntity> typeEntities) {
        // Null or empty input is ignored, keeping the current categories and firing no callback.
        if (typeEntities == null || typeEntities.size() == 0) return;

        // The index is chosen before the adapter update because updateTypes marks the entry at
        // selectedIndex as checked.
        selectedIndex = findDefaultIndex(typeEntities);
        types = typeEntities;
        adapter.updateTypes(types);

        setTypeData(selectedIndex);
    }

    private void setTypeData(int selectedIndex) {
        // Hands the category's filters to TypeView, whose setData fires the values callback and so
        // the onTypeSelected chain.
        typeView.setData(types.get(selectedIndex).getFilters());
    }

    /**
     * Returns the first entry flagged defaults, or 0 when none is, so with several defaults the
     * earliest one wins.
     */
    private int findDefaultIndex(List<TypeFirstEntity> typeEntities) {
        for (int i = 0; i < typeEntities.size(); i++) {
            if (typeEntities.get(i).isDefaults()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Starts from the second-level part, using TypeView's current values when the argument is
     * empty, then appends the category pair. Example: values "/area,a/year,b/" and category name
     * "c" give "/area,a/year,b/type,c/". It reads types at selectedIndex, so setData must have run
     * first.
     */
    public String buildFilterPath(String secondType) {
        StringBuilder builder = new StringBuilder("");
        if(TextUtils.isEmpty(secondType)){
            builder.append(typeView.getCheckValues());
        }else{
            builder.append(secondType);
        }
        builder.append("type,").append(types.get(selectedIndex).getName()).append("/");
        return builder.toString();
    }

    public void setTypeClickListener(TypeFirstClickListener clickListener) {
        this.clickListener = clickListener;
    }



    /******************************************
     *
     *                  内部类
     *
     ******************************************/
    public interface TypeFirstClickListener {
        void onTypeSelected(String type);
    }

    /**
     * Lists the categories; it uses the outer selectedIndex, while its own types field holds the
     * list it displays.
     */
    class TypeFirstAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<TypeFirstEntity> types = new ArrayList<>();

        TypeFirstAdapter(List<TypeFirstEntity> typeEntities) {
            if (typeEntities != null && typeEntities.size() > 0) {
                typeEntities.get(selectedIndex).setIsCheck(true);
            }
            types = typeEntities;
        }

        @Override
        public int getItemCount() {
            if (types == null) return 0;
            return types.size();
        }

        public void updateTypes(List<TypeFirstEntity> typeEntities) {
            // Marks the entry at the already chosen default index as checked before showing the
            // new list.
            typeEntities.get(selectedIndex).setIsCheck(true);

            this.types = typeEntities;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RecyclerViewHolder.create(context, parent, R.layout.adapter_home_librarytype);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            holder.setOnClickListener(R.id.fl_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the highlighted category again does nothing. Otherwise the check
                    // flag moves, the row is redrawn and the new category's filters are shown,
                    // which through TypeView fires onTypeSelected.
                    if(selectedIndex != position){
                        types.get(selectedIndex).setIsCheck(false);
                        selectedIndex = position;

                        types.get(selectedIndex).setIsCheck(true);
                        TypeFirstAdapter.this.notifyDataSetChanged();

                        setTypeData(selectedIndex);
                    }
                }
            });
            holder.setText(R.id.tv_content, types.get(position).getLabel());
            // Checked entries use color_fe4253 and the rest use color_303031.
            holder.setTextColor(R.id.tv_content, types.get(position).isCheck()?context.getResources().getColor(R.color.color_fe4253):
                    context.getResources().getColor(R.color.color_303031));
        }
    }

}
