/*
 * Shows a row of area filter buttons and keeps one selection among them in step with the temporary
 * area selection held by MyApp. Each bind restyles a button from MyApp's temp big or small area. A
 * click toggles that holder, clears the previously selected holder's style and writes the choice
 * back to MyApp. When a smallAreaAdapter is linked, the click also fills it with the clicked
 * area's sub-areas, or with Utils.getAllSmallAreas(false) on deselect. A big-area adapter
 * registers itself as its small adapter's listener, so a small-area click triggers a full rebind
 * here as well.
 */
package com.talnorel.jongnhams.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.interf.OnAreaFilterClickListener;
import com.talnorel.jongnhams.utility.Utils;

public class AreaFilterAdapter extends RecyclerView.Adapter<AreaFilterAdapter.FilterButtonViewHolder> implements OnAreaFilterClickListener {

    /**
     * Starts as an empty array, not null, so getItemCount is 0 before setAreas; setAreas keeps
     * this.
     */
    Area[] areas = new Area[0];

    /**
     * Notified after clicks in adapters whose filterType is not BIG_AREA.
     */
    OnAreaFilterClickListener onAreaFilterClickListener;

    public AreaFilterAdapter(FilterType filterType) {
        this.filterType = filterType;
    }

    public enum FilterType {
        BIG_TYPE_OF_FOOD, SMALL_TYPE_OF_FOOD, BIG_AREA, SMALL_AREA
    }

    private FilterType filterType;

    /**
     * Child adapter whose contents follow this adapter's selection; set through
     * setSmallAreaAdapter.
     */
    AreaFilterAdapter smallAreaAdapter;
    /**
     * Shared by all holders: the holder currently styled as selected, so the next click can clear
     * its style.
     */
    FilterButtonViewHolder lastSelectedItem;

    @Override
    public FilterButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_filter_button, parent, false);
        return new FilterButtonViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final FilterButtonViewHolder holder, final int position) {

        holder.bindView(areas[position]);

    }

    @Override
    public int getItemCount() {
        return areas.length;
    }

    @Override
    public void onSmallAreaClick(Area selectedArea, int position) {
        Utils.showLog("Click");
        notifyDataSetChanged();
    }


    public class FilterButtonViewHolder extends RecyclerView.ViewHolder {
        TextView txtFilterButton;
        /**
         * The value written to MyApp after a click; it becomes null when the button is deselected.
         */
        Area newSelectOption;
        Area mArea;

        /**
         * Per-holder flag; each bind resets it and then sets it from MyApp.
         */
        boolean isSelected = false;

        FilterButtonViewHolder(View itemView) {
            super(itemView);
        }


        void bindView(final Area area) {

            itemView.bringToFront();

            // Re-registered on every bind; this sets the same reference each time.
            if (smallAreaAdapter != null) {
                smallAreaAdapter.setOnAreaFilterClickListener(AreaFilterAdapter.this);
            }

            itemView.setOnClickListener(v -> {

                // Clearing the temp small area first means picking a big area also drops any
                // small-area choice. For other filter types it is set again below.
                MyApp.getInstance().setTempSelectedSmallArea(null);
                if (isSelected) {
                    newSelectOption = null;
                    lastSelectedItem = null;
                    clearButtonStyle(txtFilterButton);

                    if (smallAreaAdapter != null) {
                        // Deselecting restores the full small-area list in the child adapter.
                        smallAreaAdapter.setAreas(Utils.getAllSmallAreas(false));
                    }

                    isSelected = false;
                } else {

                    Utils.showLog("is Selected: " + isSelected);

                    newSelectOption = mArea;

                    if (smallAreaAdapter != null) {
                        // Converts the clicked row's sub-area list into an array for the child
                        // adapter.
                        smallAreaAdapter.setAreas(areas[getAdapterPosition()].getSubAreas().toArray(new Area[areas[getAdapterPosition()].getSubAreas().size()]));
                    }
                    // Only the previous holder's style is cleared here; the full rebind at the end
                    // of the click resets the flags of all bound holders.
                    if (lastSelectedItem != null) {
                        clearButtonStyle(lastSelectedItem.txtFilterButton);
                        isSelected = false;
                    }



                    lastSelectedItem = FilterButtonViewHolder.this;
                    addButtonStyle(txtFilterButton);
                    isSelected = true;

                }

                // Big-area adapters store only the big area. The others store the small area and
                // derive the big one from its parent: a small area with parentId 3 sets the temp
                // big area to Utils.getAreaByID(3).
                if (filterType == FilterType.BIG_AREA) {
                    Utils.showLog("BIG_AREA : " + newSelectOption);
                    MyApp.getInstance().setTempSelectedBigArea(newSelectOption);
                } else {
                    MyApp.getInstance().setTempSelectedSmallArea(newSelectOption);
                    if (newSelectOption != null) {
                        MyApp.getInstance().setTempSelectedBigArea(Utils.getAreaByID(newSelectOption.getParentId()));
                    }

                    // Only non-BIG_AREA adapters report the click, passing the area bound when the
                    // listener was set.
                    if (onAreaFilterClickListener != null) {
                        onAreaFilterClickListener.onSmallAreaClick(area, getAdapterPosition());
                    }
                }

                // notifyDataSetChanged on the next line already rebinds every row, including this
                // one.
                notifyItemChanged(getAdapterPosition());
                notifyDataSetChanged();
            });

            // The click listener reads these fields when it fires, so setting them after
            // registering it still works.
            mArea = area;
            isSelected = false;
            txtFilterButton = itemView.findViewById(R.id.txt_filter_button);
            txtFilterButton.setText(mArea.getName());
            // Holders are recycled, so the style is reset before the selection is restored.
            clearButtonStyle(txtFilterButton);

            // Restores the selection from MyApp: a row whose id matches the temp area is styled as
            // selected and becomes lastSelectedItem.
            if (filterType==FilterType.BIG_AREA){

                if (MyApp.getInstance().getTempSelectedBigArea()==null){
                    return;
                }

                if (area.getId() == MyApp.getInstance().getTempSelectedBigArea().getId()) {
                    lastSelectedItem = FilterButtonViewHolder.this;
                    addButtonStyle(txtFilterButton);
                    isSelected = true;
                }

            }else{

                if (MyApp.getInstance().getTempSelectedSmallArea()==null){
                    return;
                }

                if (area.getId() == MyApp.getInstance().getTempSelectedSmallArea().getId()) {
                    lastSelectedItem = FilterButtonViewHolder.this;
                    addButtonStyle(txtFilterButton);
                    isSelected = true;
                }
            }

        }


    }

    public void clearButtonStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.bc_round_border);
        textView.setTextColor(Color.parseColor("#555555"));
    }

    public void addButtonStyle(TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_order_by_item);
        textView.setTextColor(Color.WHITE);
    }

    public Area[] getAreas() {
        return areas;
    }

    /**
     * A null array is replaced with an empty one, then every row is rebound.
     */
    public void setAreas(Area[] areas) {
        this.areas = areas;

        if (areas == null) {
            this.areas = new Area[0];
        }


        notifyDataSetChanged();
    }

    public AreaFilterAdapter getSmallAreaAdapter() {
        return smallAreaAdapter;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public void setSmallAreaAdapter(AreaFilterAdapter smallAreaAdapter) {
        this.smallAreaAdapter = smallAreaAdapter;
    }

    public OnAreaFilterClickListener getOnAreaFilterClickListener() {
        return onAreaFilterClickListener;
    }

    public void setOnAreaFilterClickListener(OnAreaFilterClickListener onAreaFilterClickListener) {
        this.onAreaFilterClickListener = onAreaFilterClickListener;
    }
}
