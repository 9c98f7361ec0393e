/*
 * Shows food types in a three-column grid, taking them from an app-wide cache in MyApp or, while
 * that cache is null, from a network GET whose result also fills the cache. onCreateView binds the
 * views, builds the adapter and makes the toolbar the action bar with a back arrow. onResume then
 * loads the data, and onDestroyView releases the bindings. Because loading happens on every
 * resume, a failed or pending fetch is tried again the next time the fragment comes back, and
 * after one success no further request is made.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.model.home.TypeOfFoodResponse;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.FoodTypeAdapter;

public class TypeOfFoodFragment extends HomeActivityFragment{

    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcl)
    RecyclerView rcl;
    /**
     * Starts as an empty array so it is never null before the first response replaces it.
     */
    TypeOfFood[] typeOfFoods = new TypeOfFood[0];
    FoodTypeAdapter foodTypeAdapter;
    public TypeOfFoodFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview,container,false);
        // Binding must come before initUI, which uses rcl.
        unbinder = ButterKnife.bind(this,v);
        initUI();
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        // The two display calls act on whatever action bar the activity had before the toolbar is
        // installed. Any exception here is swallowed, so the navigation listener below is still
        // set.
        try {
            getHomeActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getHomeActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getHomeActivity().setSupportActionBar(toolbar);
        }catch (Exception e){
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is left to the activity, which pops or closes this screen.
                getHomeActivity().onBackPressed();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initData here rather than in onCreateView means a cache filled elsewhere is
        // picked up on return to this screen.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initUI(){
        foodTypeAdapter = new FoodTypeAdapter();
        foodTypeAdapter.setHomeActivity(getHomeActivity());
        rcl.setAdapter(foodTypeAdapter);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getHomeActivity(),3,GridLayoutManager.VERTICAL,false);
        rcl.setLayoutManager(layoutManager);
    }

    private void initData(){
        // Use the cached food types when available, otherwise fetch them
        if (MyApp.getInstance().getAllTypeOfFoods() != null) {
            Utils.showLog("getAllTypeOfFoods != null");
            foodTypeAdapter.setTypeOfFoods(MyApp.getInstance().getAllTypeOfFoods());
        }else {
            Utils.showLog("getAllTypeOfFoods == null");
            getFoodTypes();
        }
    }

    private void getFoodTypes() {
        GsonGetRequest<TypeOfFoodResponse> gsonGetRequest = new GsonGetRequest<TypeOfFoodResponse>(
                "https://www.food-app.example/api/v4/food-type",
                TypeOfFoodResponse.class, new Response.Listener<TypeOfFoodResponse>() {

            @Override
            public void onResponse(TypeOfFoodResponse response) {
                // The array is kept both here and in MyApp, so the next initData takes the cached
                // branch and skips the request.
                typeOfFoods = response.foodTypes;
                // The response arrives after the request was queued. The adapter check guards the
                // case where initUI has not built it.
                if (foodTypeAdapter != null){
                    foodTypeAdapter.setTypeOfFoods(typeOfFoods);
                }
                MyApp.getInstance().setAllTypeOfFoods(typeOfFoods);

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        NetworkManager.getInstance(getActivity()).addRequest(gsonGetRequest);

    }
}
