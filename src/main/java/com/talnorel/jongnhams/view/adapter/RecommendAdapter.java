/*
 * Shows recommendation cards in a list; each card loads its background and icon through Picasso
 * and shows a title. Card width is computed once per view holder from the screen width and the
 * number of cards. Tapping a background calls gotoCategory with that card's type, which puts a
 * CouponFragment for "Used-Coupon", or a SearchFragment for any other type, in the HOME tab.
 * setActivity has to be called before holders are created, since setItemSize reads display metrics
 * through the activity and gotoCategory replaces fragments through it.
 */
package com.talnorel.jongnhams.view.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.CouponFragment;
import com.talnorel.jongnhams.controller.fragment.SearchFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.home.Recommend;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Picasso;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

    /**
     * Empty by default, so getItemCount is 0 before data arrives; setRecommends restores this when
     * given null.
     */
    private Recommend[] recommends = new Recommend[0];
    HomeActivity activity;

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_recommend, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        // Holders are recycled, so the click listener reads this field to act on the card
        // currently bound.
        holder.recommend = recommends[position];
        holder.bindView(recommends[position]);
    }

    @Override
    public int getItemCount() {
        return recommends.length;
    }

    public void gotoCategory(String type) {
        // Exact, case-sensitive match; every other type, including unknown ones, goes to the
        // search screen.
        if (type.equals("Used-Coupon")) {
            CouponFragment couponFragment = new CouponFragment();
            couponFragment.setFromNavigation(false);
            activity.replaceFragment(HomeActivity.TabName.HOME, couponFragment);
        } else {
            Bundle bundle = new Bundle();
            SearchFragment searchFragment = new SearchFragment();
            // The search screen gets the card type under the "recommend_type" key.
            bundle.putString("recommend_type", type);
            // A new recommend list is loaded from the server, not sorted from an earlier card's list.
            MyApp.getInstance().setOriginalRecommentList(null);
            searchFragment.setArguments(bundle);
            activity.replaceFragment(HomeActivity.TabName.HOME, searchFragment);
        }
    }

    public Recommend[] getRecommends() {
        return recommends;
    }

    public HomeActivity getActivity() {
        return activity;
    }

    public void setActivity(HomeActivity activity) {
        this.activity = activity;
    }

    public void setRecommends(Recommend[] recommends) {
        this.recommends = recommends;
        if (recommends == null)
            this.recommends = new Recommend[0];
        notifyDataSetChanged();
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_background)
        ImageView imgBackground;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        Recommend recommend;
        /**
         * Placeholder value; setItemSize replaces it in the constructor.
         */
        int itemWidth = 100;

        public RecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Runs once per holder, using recommends.length at creation time, so holders made
            // before the data changes keep their old width.
            setItemSize();
            imgBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    gotoCategory(recommend.getType());

                }
            });
        }

        public void bindView(Recommend recommend) {
            // Image and icon paths are appended to the site base URL, with placeholders shown
            // while loading.
            Picasso.with(itemView.getContext()).load("https://www.couponapp.example/" + recommend.getImageUrl()).placeholder(R.drawable.img_recommand_1).into(imgBackground);
            Picasso.with(itemView.getContext()).load("https://www.couponapp.example/" + recommend.getIconUrl()).placeholder(R.drawable.ic_coupon_icon).into(imgIcon);
            txtTitle.setText(recommend.getTitle());
        }

        public void setItemSize() {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int screenWidth = metrics.widthPixels;

            CardView cardView = itemView.findViewById(R.id.cardview);

            // 15dp converted to pixels
            int margin = (int) (15 * itemView.getContext().getResources().getDisplayMetrics().density + 0.5f);

            // Up to three items share the width; with more, a part of the next one peeks in
            if (recommends.length <= 3) {
                // Example: width 1080 and margin 45 give 1035 / 3 = 345 px; with more than three
                // cards, 1035 / 3.2 = 323.4, stored as 323.
                itemWidth = (screenWidth - margin) / 3;
            } else {
                itemWidth = (int) ((screenWidth - margin) / 3.2);
            }

            Utils.showLog("itemWidth: " + itemWidth + " Card Height : " + cardView.getLayoutParams().height);
            itemView.findViewById(R.id.cardview).setMinimumWidth(itemWidth);
            // New FrameLayout params set the computed width and keep the card's existing height.
            cardView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, cardView.getLayoutParams().height));
        }
    }
}
