/*
 * Shows one entry of the app-wide menu array, chosen by the index passed to setIndex before the
 * view is created. It shows the full image in a zoomable PhotoView, the name and the price. Views
 * are looked up in onViewCreated, once the layout from onCreateView exists.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.FoodMenu;
import com.talnorel.jongnhams.model.MyApp;
import com.squareup.picasso.Picasso;

public class FoodMenuSlideItemFragment extends Fragment {

    private int index;
    PhotoView imgFoodMenuImage;
    TextView txtFoodName, txtFoodPrice;

    public void setIndex(int index) {
        this.index = index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_slide, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgFoodMenuImage = view.findViewById(R.id.img_menu_full_image);
        txtFoodName = view.findViewById(R.id.txt_food_menu_title);
        txtFoodPrice = view.findViewById(R.id.txt_food_menu_price);
        try {
            // Any failure here, such as an index outside the array or a missing field, is
            // swallowed and the views stay as laid out.
            FoodMenu menu = MyApp.getInstance().getMenus()[index];
            // Paths without "upload" get the uploads/ prefix. The change is written back into the
            // shared menu object, so a later view of the same entry does not add it twice.
            if (!menu.getImage().contains("upload")) {
                menu.setImage("uploads/" + menu.getImage());
            }
            String url = "https://www.foodguide.example/";
            url = url + menu.getImage().replace(" ", "%20");
            Picasso.with(getActivity()).load(url).placeholder(R.drawable.img_food_placeholder).into(imgFoodMenuImage);
            txtFoodName.setText(menu.getName());
            // A price of "0" leaves the price text as laid out; any other value shows the
            // converted price.
            if (!menu.getPrice().equals("0"))
                txtFoodPrice.setText(menu.getConvertPrice());
        } catch (Exception e) {
        }
    }
}
