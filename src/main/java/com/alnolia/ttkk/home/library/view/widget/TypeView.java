/*
 * Shows one horizontal row of selectable values for each second-level filter, stacked vertically,
 * and reports the combined selection as a path string. setData rebuilds all rows when the row
 * count changes and otherwise reuses the existing adapters. It resets each row to its default
 * value and then fires onValuesChanged, and a click on another value in any row fires it again.
 * getCheckValues pairs entities and adapters by index, so the two lists must stay the same length.
 */
package com.alnolia.ttkk.home.library.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.home.library.model.entity.TypeSecondEntity;
import com.alnolia.ttkk.home.library.model.entity.TypeThirdEntity;
import com.alnolia.ttkk.widget.recycleview.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TypeView extends LinearLayout {

    private Context context;
    /**
     * Row views in the same order as adapters; cleared together with them on a rebuild.
     */
    private List<RecyclerView> itemViews = new ArrayList<>();
    private TypeViewClickListener clickListener;

    /**
     * One adapter for each entry of entities, index for index.
     */
    private List<TypeValueAdapter> adapters = new ArrayList<>();
    private List<TypeSecondEntity> entities = new ArrayList<>();

    public TypeView(Context context) {
        this(context, null);
    }

    public TypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initLayout();
    }

    private void init(Context context){
        this.context = context;
    }

    private void initLayout(){
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Creates one adapter per filter from its values; each constructor selects that row's default
     * value.
     */
    private void createAdapters(){
        adapters = new ArrayList<>();

        if(entities != null && entities.size() > 0){
            for(int i=0; i<entities.size(); i++){
                adapters.add(new TypeValueAdapter(entities.get(i).getValues()));
            }
        }
    }

    private void addItemViews(){
        if(adapters == null || adapters.size() <= 0)return;

        for(TypeValueAdapter adapter : adapters){
            RecyclerView itemView = getItemView();
            itemView.setAdapter(adapter);
            itemViews.add(itemView);
            addView(itemView);
        }
    }

    private RecyclerView getItemView(){
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        return recyclerView;
    }

    public void setData(List<TypeSecondEntity> typeEntities){
        // Null or empty filters are ignored without a callback, so the previous rows and selection
        // stay.
        if(typeEntities == null || typeEntities.size() == 0)return;

        // Unchecks the current value in each old row before swapping data. The header passes the
        // same filter lists again when it switches back to an earlier category, so this leaves
        // only the default checked.
        for(TypeValueAdapter adapter : adapters){
            adapter.clearSelection();
        }

        entities = typeEntities;

        // A different row count needs new views: going from two filters to three removes all rows
        // and builds three. An equal count keeps the RecyclerViews and only swaps each adapter's
        // values.
        if(adapters == null || adapters.size() != entities.size()){
            removeAllViews();
            itemViews.clear();
            adapters.clear();

            createAdapters();
            addItemViews();
        }else{
            for(int i=0; i<adapters.size(); i++){
                adapters.get(i).updateValues(entities.get(i).getValues());
            }
        }

        // Fires even without a click, so each accepted setData call reports the default selection
        // to the header.
        if(clickListener != null){
            clickListener.onValuesChanged(getCheckValues());
        }
    }

    /**
     * First value flagged defaults, or 0 when none is.
     */
    private int findDefaultIndex(List<TypeThirdEntity> typeEntities){
        for(int i=0; i<typeEntities.size(); i++){
            if(typeEntities.get(i).isDefaults()){
                return i;
            }
        }

        return 0;
    }

    /**
     * Example: filters named area and year with selected values a and b give "/area,a/year,b/";
     * with no filters the result is just "/".
     */
    public String getCheckValues(){
        StringBuilder builder = new StringBuilder("");
        builder.append("/");
        for(int i=0; i<entities.size(); i++){
            builder.append(entities.get(i).getName()).append(",").append(adapters.get(i).getSelectedValue()).append("/");
        }
        return builder.toString();
    }

    public void setTypeClickListener(TypeViewClickListener clickListener) {
        this.clickListener = clickListener;
    }




    /******************************************
     *
     *                  内部类
     *
     ******************************************/
    public interface TypeViewClickListener {
        void onValuesChanged(String checkValues);
    }

    class TypeValueAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<TypeThirdEntity> values = new ArrayList<>();
        /**
         * Position of the checked entry within values; starts at the default entry and moves on
         * clicks.
         */
        private int selectedIndex = 0;

        TypeValueAdapter(List<TypeThirdEntity> typeValues) {
            selectedIndex = findDefaultIndex(typeValues);
            // Expects a non-empty list, since the default index is read with get before any size
            // check.
            typeValues.get(selectedIndex).setIsCheck(true);
            values = typeValues;
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        public void updateValues(List<TypeThirdEntity> typeValues) {
            // The selection resets to the new list's default instead of keeping the previous
            // position.
            selectedIndex = findDefaultIndex(typeValues);
            typeValues.get(selectedIndex).setIsCheck(true);

            this.values = typeValues;
            this.notifyDataSetChanged();
        }

        /**
         * Clears only the flag of the selected entry; selectedIndex itself is left for
         * updateValues or a new adapter to reset.
         */
        public void clearSelection(){
            values.get(selectedIndex).setIsCheck(false);
        }

        /**
         * Returns an empty string when there are no values, which leaves an empty value in that
         * row's path pair.
         */
        public String getSelectedValue(){
            if(values != null && values.size() > 0){
                return values.get(selectedIndex).getValue();
            }
            return "";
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
                    // Tapping the selected value again does nothing. A new choice moves the check
                    // flag, redraws the row and reports the whole path, not only this row.
                    if (selectedIndex != position) {
                        values.get(selectedIndex).setIsCheck(false);
                        selectedIndex = position;
                        values.get(selectedIndex).setIsCheck(true);
                        TypeValueAdapter.this.notifyDataSetChanged();

                        if (clickListener != null) {
                            clickListener.onValuesChanged(getCheckValues());
                        }
                    }
                }
            });
            holder.setText(R.id.tv_content, values.get(position).getLabel());
            // Checked values use color_fe4253 and the rest use color_303031, the same as the
            // category row.
            holder.setTextColor(R.id.tv_content, values.get(position).isCheck() ? context.getResources().getColor(R.color.color_fe4253) :
                    context.getResources().getColor(R.color.color_303031));
        }
    }

}
