/*
 * Shows food types as toggle buttons in a filter, in big-type mode (BIG_TYPE_OF_FOOD) or
 * small-type mode, and keeps the chosen but not yet applied types in the MyApp singleton.
 * setSmallTypeAdapter can link a big-type adapter to a small-type one. Selecting a big type then
 * loads its sub types into the small list, and deselecting it restores every small type from
 * Utils.getAllSmallTypes(false). Each big-type bind registers the big adapter as the small
 * adapter's click listener, so a small-type tap calls onSmallFoodClick and redraws the big list.
 * Its highlight then follows the parent type that the small-type tap stored. The highlighted
 * holder is tracked in lastSelectedItem.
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
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.model.interf.OnFoodFilterClickListener;
import com.talnorel.jongnhams.utility.Utils;

public class FoodTypeFilterAdapter extends RecyclerView.Adapter<FoodTypeFilterAdapter.FilterButtonViewHolder>
        implements OnFoodFilterClickListener {

    /**
     * Starts empty, so getItemCount returns 0 until setTypeOfFoods is called.
     */
    TypeOfFood[] typeOfFoods = new TypeOfFood[0];
    /**
     * The holder that currently has the selected style. Its style is cleared when another button
     * is chosen, and the field is reset to null on deselect.
     */
    FilterButtonViewHolder lastSelectedItem;
    /**
     * Set only on a big-type adapter that drives a linked small-type list; null means taps update
     * no other list.
     */
    FoodTypeFilterAdapter smallTypeAdapter;
    private AreaFilterAdapter.FilterType filterType;
    /**
     * A small-type tap calls this without a null check, so a small-type adapter needs it set,
     * normally by the linked big adapter's bind, before any tap.
     */
    OnFoodFilterClickListener onFoodFilterClickListener;

    /**
     * This is Filter Adapter, used to show the big or small types of food as filter buttons.
     *
     * @param filterType
     */
    public FoodTypeFilterAdapter(AreaFilterAdapter.FilterType filterType) {
        super();
        this.filterType = filterType;
    }

    @Override
    public FilterButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_filter_button, parent, false);
        return new FilterButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterButtonViewHolder holder, int position) {
        holder.bindView(typeOfFoods[position]);
    }

    @Override
    public int getItemCount() {
        return typeOfFoods.length;
    }

    /**
     * This is Filter Item. with onClickListener and show text that data in TypeOfFood
     */
    public class FilterButtonViewHolder extends RecyclerView.ViewHolder {

        /**
         * The type bound to this holder; it becomes newSelectOption when the button is selected.
         */
        TypeOfFood mTypeOfFood;
        TypeOfFood newSelectOption;
        TextView txtFilterButton;
        /**
         * The per-holder toggle state. It is reset on every bind and set true only when the bound
         * type matches the stored selection.
         */
        boolean isSelected = false;

        FilterButtonViewHolder(View view) {
            super(view);
        }

        void bindView(final TypeOfFood data) {
            itemView.bringToFront();

            // Runs on every bind, so the listener link holds as long as smallTypeAdapter is set
            // before the rows are bound.
            if (smallTypeAdapter != null) {
                smallTypeAdapter.setOnFoodFilterClickListener(FoodTypeFilterAdapter.this);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showLog("isSelected : " + isSelected);
                    // Every tap in either mode first clears the temporary small type; a small-type
                    // selection sets it again further down.
                    MyApp.getInstance().setTempSelectedSmallType(null);
                    // Tapping an already selected button deselects it: the selection becomes null
                    // and the linked small list goes back to all small types.
                    if (isSelected) {
                        newSelectOption = null;
                        lastSelectedItem = null;
                        clearButtonStyle(txtFilterButton);
                        if (smallTypeAdapter != null) {
                            smallTypeAdapter.setTypeOfFoods(Utils.getAllSmallTypes(false));
                        }
                        isSelected = false;
                    } else {
                        Utils.showLog("is Selected: " + isSelected);
                        newSelectOption = mTypeOfFood;

                        if (smallTypeAdapter != null) {
                            // Loads the tapped big type's sub types into the linked list; a null
                            // array there becomes empty through setTypeOfFoods.
                            smallTypeAdapter.setTypeOfFoods(typeOfFoods[getAdapterPosition()].getSubTypes());
                        }

                        if (lastSelectedItem != null) {
                            clearButtonStyle(lastSelectedItem.txtFilterButton);
                            isSelected = false;
                        }
                        lastSelectedItem = FilterButtonViewHolder.this;
                        addButtonStyle(txtFilterButton);
                        isSelected = true;
                    }

                    // In big-type mode the temporary big type is overwritten, and it becomes null
                    // on deselect.
                    if (filterType == AreaFilterAdapter.FilterType.BIG_TYPE_OF_FOOD) {
                        Utils.showLog("BIG_TYPE_OF_FOOD : "+newSelectOption);
                        MyApp.getInstance().setTempSelectedBigType(newSelectOption);
                    } else {
                        Utils.showLog("SMALL_TYPE_OF_FOOD : "+newSelectOption);
                        MyApp.getInstance().setTempSelectedSmallType(newSelectOption);
                        if (newSelectOption != null) {
                            // A small-type selection also sets the big type to the small type's
                            // parent, looked up by id. On deselect the stored big type is left as
                            // it was.
                            MyApp.getInstance().setTempSelectedBigType(Utils.getTypeOfFoodByID(newSelectOption.getParentId()));
                        }
                        // In the linked setup this reaches the big adapter's onSmallFoodClick,
                        // which redraws the big buttons.
                        onFoodFilterClickListener.onSmallFoodClick(data, getAdapterPosition());
                    }

                    /**
                     * notifyItemChanged() for optimizing which view should be redraw
                     * notifyDataSetChanged() for set all views redraw after state changed.
                     */
                    notifyItemChanged(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            // Assigned after the click listener is attached; the listener reads it only when a tap
            // happens.
            mTypeOfFood = data;
            isSelected = false;

            txtFilterButton = itemView.findViewById(R.id.txt_filter_button);
            txtFilterButton.setText(data.getName());

            // Every bind starts from the unselected style, so a recycled view does not keep
            // another row's highlight.
            clearButtonStyle(txtFilterButton);

            // The selection is restored from MyApp by comparing ids. For example, if the stored
            // big type has id 3, only the row whose type id is 3 gets the selected style and
            // becomes lastSelectedItem.
            if (filterType == AreaFilterAdapter.FilterType.BIG_TYPE_OF_FOOD) {
                if (MyApp.getInstance().getTempSelectedBigType() == null) {
                    return;
                }

                Utils.showLog("MyApp.getInstance().getSelectedBigType() : " + MyApp.getInstance().getTempSelectedBigType().getName());
                if (data.getId() == MyApp.getInstance().getTempSelectedBigType().getId()) {
                    Utils.showLog("MyApp.getInstance().getSelectedBigType() Equals: " + MyApp.getInstance().getTempSelectedBigType().getName());
                    lastSelectedItem = this;
                    addButtonStyle(txtFilterButton);
                    isSelected = true;
                }
            } else {
                if (MyApp.getInstance().getTempSelectedSmallType() == null) {
                    return;
                }

                if (data.getId() == MyApp.getInstance().getTempSelectedSmallType().getId()) {
                    lastSelectedItem = this;
                    addButtonStyle(txtFilterButton);
                    isSelected = true;
                }
            }
        }

    }

    /**
     * The unselected look is a rounded border with grey text.
     */
    public void clearButtonStyle(TextView view) {
        view.setBackgroundResource(R.drawable.bc_round_border);
        view.setTextColor(Color.parseColor("#555555"));
    }

    /**
     * The selected look is a filled background with white text.
     */
    private void addButtonStyle(TextView view) {
        Utils.showLog("Add button style");
        view.setBackgroundResource(R.drawable.bg_order_by_item);
        view.setTextColor(Color.WHITE);
    }

    @Override
    public void onSmallFoodClick(TypeOfFood data, int position) {
        // Only a big-type adapter redraws. Its rows rebind and read the parent type that the
        // small-type tap stored.
        if (filterType == AreaFilterAdapter.FilterType.BIG_TYPE_OF_FOOD) {
            this.notifyDataSetChanged();
        }
    }

    public FoodTypeFilterAdapter getSmallTypeAdapter() {
        return smallTypeAdapter;
    }

    public TypeOfFood[] getTypeOfFoods() {
        return typeOfFoods;
    }

    public void setTypeOfFoods(TypeOfFood[] typeOfFoods) {
        this.typeOfFoods = typeOfFoods;
        // Null becomes an empty array, so getItemCount and bindView never see null.
        if (typeOfFoods == null) {
            this.typeOfFoods = new TypeOfFood[0];
        }
        notifyDataSetChanged();
    }

    public AreaFilterAdapter.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(AreaFilterAdapter.FilterType filterType) {
        this.filterType = filterType;
    }

    public void setSmallTypeAdapter(FoodTypeFilterAdapter smallTypeAdapter) {
        this.smallTypeAdapter = smallTypeAdapter;
    }

    public OnFoodFilterClickListener getOnFoodFilterClickListener() {
        return onFoodFilterClickListener;
    }

    public void setOnFoodFilterClickListener(OnFoodFilterClickListener onFoodFilterClickListener) {
        this.onFoodFilterClickListener = onFoodFilterClickListener;
    }
}
