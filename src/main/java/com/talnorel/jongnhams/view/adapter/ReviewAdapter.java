/*
 * Lists reviewed restaurants in a RecyclerView from an array of Review objects; each row shows an
 * image loaded with Glide, the store name and a notification badge. A tap is passed, with the
 * row's adapter position, to the RecyclerViewClickListener given at construction, so the caller
 * decides what a tap does. setReview replaces the whole array and redraws every row.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;
import com.talnorel.jongnhams.model.restuarant.Review;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
	Context contextFromActivity;
	/**
	 * Empty by default, so the list shows no rows until setReview is called.
	 */
	Review[] review = {};
	RequestQueue requestQueue;
	ImageLoader imageLoader;
	private int layout;
	private RecyclerViewClickListener recyclerViewClickListener;
	private boolean isHistory=false;
	private boolean shouldGoToDetail=false;

	public ReviewAdapter(Context context, RecyclerViewClickListener mRecyclerViewClickListener) {
		contextFromActivity = context;
		this.recyclerViewClickListener=mRecyclerViewClickListener;
		requestQueue = Volley.newRequestQueue(contextFromActivity);
	}

	public void setReview(Review[] review){
		this.review=review;
		notifyDataSetChanged();
	}

	@Override
	public ReviewAdapter.ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(contextFromActivity).inflate(R.layout.view_holder_review, parent, false);

		return new ReviewViewHolder(view,recyclerViewClickListener);
	}

	@Override
	public void onBindViewHolder(final ReviewAdapter.ReviewViewHolder holder, final int position) {
			// The server address is put before the stored image path, and every space in the
			// result becomes %20; for example, a path "rest a.jpg" ends in "rest%20a.jpg". The
			// loading placeholder shows until Glide has the image.
			String newImageLink = ("https://www.dining-app.example/" + review[position].getImage()).replace(" ", "%20");

			// set all image and replace " " to %20
			Glide.with(contextFromActivity)
					.load(newImageLink)
					.placeholder(R.drawable.img_loading)
					.into(holder.imgRecent);
			holder.txtRecentTitle.setText(review[position].getStoreName());
			Log.d("Test", "notification: "+ review[position].getNotification());
			// The badge appears only for a count above 0 and shows that number, so 3 shows "3". A
			// count of 0 or less hides it with GONE; this branch also resets recycled rows that
			// showed a badge before.
			if(review[position].getNotification()>0){
				holder.txtNotification.setVisibility(View.VISIBLE);
				holder.txtNotification.setText(Integer.toString(review[position].getNotification()));
			} else {
				holder.txtNotification.setVisibility(View.GONE);
			}
	}

	@Override
	public int getItemCount() {
		Log.d("Test", "getItemCount: "+review.length);
		return review.length;
	}

	public void setShouldGoToDetail(boolean shouldGoToDetail) {
		this.shouldGoToDetail = shouldGoToDetail;
	}

	public class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ImageView imgRecent;
		private TextView txtRecentTitle;
		private TextView txtNotification;
		private RecyclerViewClickListener recyclerViewClickListener;


		/**
		 * Each holder looks up its views once and registers itself as the click listener for its
		 * row.
		 */
		public ReviewViewHolder(View itemView, RecyclerViewClickListener recyclerViewClickListener) {
			super(itemView);
			imgRecent = itemView.findViewById(R.id.img_review);
			txtRecentTitle = itemView.findViewById(R.id.txt_review_title);
			txtNotification = itemView.findViewById(R.id.txt_notification);
			this.recyclerViewClickListener=recyclerViewClickListener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition gives the row's current place in the adapter, and the listener
			// uses it to pick the review.
			recyclerViewClickListener.onClick(view,getAdapterPosition());
		}
	}

	public void setHistory(boolean isHistory) {
		this.isHistory=isHistory;

	}
}
