/*
 * Shows the list of areas through a SubTypeAdapter in LOCATION mode, inside a toolbar screen whose
 * back arrow runs the activity's back action. On each resume it uses the areas already kept in
 * MyApp, which HomeFragment also fills. Only when MyApp has none does it request them from the
 * server, storing the result in MyApp and showing it. Views are bound in onCreateView and released
 * in onDestroyView.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.home.AreaResponse;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.SubTypeAdapter;

public class LocationFragment extends HomeActivityFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rcl)
    RecyclerView rcl;

    SubTypeAdapter subTypeAdapter;
    Unbinder unbinder;
    /**
     * Holds the areas from the last server response; cached areas from MyApp go to the adapter
     * without passing through this field.
     */
    Area[] areas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Any exception in this block, such as a missing action bar, is ignored, and the toolbar
        // icon and listener below are still set.
        try {
            getHomeActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getHomeActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getHomeActivity().setSupportActionBar(toolbar);
        } catch (Exception ex) {

        }
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHomeActivity().onBackPressed();
            }
        });
        initUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens on every resume, so returning to this screen shows whatever MyApp holds
        // at that time.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initUI() {
        txtTitle.setText(R.string.location);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getHomeActivity(),
                LinearLayoutManager.VERTICAL, false);
        rcl.setLayoutManager(layoutManager);
        subTypeAdapter = new SubTypeAdapter();
        subTypeAdapter.setDisplayType(SubTypeAdapter.DisplayType.LOCATION);
        subTypeAdapter.setHomeActivity(getHomeActivity());
        rcl.setAdapter(subTypeAdapter);
    }

    private void initData() {
        // An empty array stored in MyApp counts as cached, and no request is sent.
        if (MyApp.getInstance().getAllAreas() != null) {
            Utils.showLog("getAllAreas != null");
            subTypeAdapter.setAreas(MyApp.getInstance().getAllAreas());
        } else {
            Utils.showLog("getAllAreas == null");
            getAreasFromServer();
        }
    }

    //get areas from server
    private void getAreasFromServer() {
        String url = "https://www.foodapp.example/api/v4/area";
        GsonGetRequest<AreaResponse> request = new GsonGetRequest<>(url, AreaResponse.class,
                new Response.Listener<AreaResponse>() {
                    @Override
                    public void onResponse(AreaResponse response) {
                        Log.d("Test", "onResponse: " + response.getAreas());
                        // The response list is converted to an array sized to the list, stored in
                        // MyApp for later visits, and then shown.
                        areas = response.getAreas().toArray(new Area[response.getAreas().size()]);
                        MyApp.getInstance().setAllAreas(areas);
                        if (subTypeAdapter != null) {
                            subTypeAdapter.setAreas(areas);
                        }

                    }
                }, error -> {

        });
        NetworkManager.getInstance(getActivity()).addRequest(request);
    }
}
