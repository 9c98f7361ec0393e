/*
 * Shows a grid of food categories in a window 80% of the screen tall, anchored to the bottom, and
 * returns the chosen category's id to the caller. initUI builds the request queue, an image loader
 * backed by a small bitmap cache, and the three-column list. onResume then fetches the category
 * list from the server every time the screen comes back. The fetched list replaces the activity's
 * foodCategories and is handed to the adapter, whose rows load their pictures through the shared
 * image loader. A tap looks the position up in the activity's list and finishes with RESULT_OK and
 * the extra "category_id".
 */
package com.talnorel.jongnhams.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.BaseActivity;
import com.talnorel.jongnhams.model.food.CategoriesItem;
import com.talnorel.jongnhams.model.food.FoodCategoryResponse;
import com.talnorel.jongnhams.model.interf.RecyclerViewClickListener;
import com.talnorel.jongnhams.model.net.GsonGetRequest;

import java.util.ArrayList;
import java.util.List;

public class FoodCategoryActivity extends BaseActivity {

    /**
     * Created in initUI during onCreate and shared by the category request and the image loader,
     * so it exists before onResume starts loading.
     */
    RequestQueue requestQueue;
    /**
     * Starts empty and is replaced whole by each successful response. The click listener indexes
     * into this list, so it has to match the list the adapter was given, which updateUI ensures.
     */
    List<CategoriesItem> foodCategories = new ArrayList<>();

    ImageLoader imageLoader;
    FoodCategoryAdapter foodCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_category);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs on every resume, not once, so returning to this screen fetches and rebinds
        // the list again.
        initData();
    }

    private void initUI() {
        // Example: on a 1080x1920 display the window becomes 1080 wide and 1536 tall (1920 * .8),
        // drawn against the bottom edge.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        getWindow().setLayout(width,(int)(height*.8));
        getWindow().setGravity(Gravity.BOTTOM);


        Log.d("Test", "onCreate: Activity Start");
        requestQueue = Volley.newRequestQueue(this);

        imageLoader  = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // Holds at most 20 bitmaps keyed by URL, because LruCache counts entries when sizeOf
            // is not overridden; the least recently used one is dropped first.
            private final LruCache<String, Bitmap>
                    foodCategoryImageCache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return foodCategoryImageCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                foodCategoryImageCache.put(url, bitmap);

            }
        });

        RecyclerView rvFoodCategory = findViewById(R.id.food_category_recycler_view);
        rvFoodCategory.setHasFixedSize(true);
        rvFoodCategory.setLayoutManager(new GridLayoutManager(this,3));

        // position is the holder's adapter position at click time, and it is used against the
        // activity's list, which is the same list the adapter shows after updateUI.
        RecyclerViewClickListener listener = (v, position) -> {
            chooseFoodCategory(foodCategories.get(position).getTermId());

        };
        foodCategoryAdapter = new FoodCategoryAdapter(listener);
        rvFoodCategory.setAdapter(foodCategoryAdapter);

        TextView txtCancel = findViewById(R.id.cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        loadFoodCategoryFromServer();
    }

    private void updateUI(){
        foodCategoryAdapter.setFoodCategories(foodCategories);
    }

    public void loadFoodCategoryFromServer() {

        // Volley delivers both callbacks on the main thread, so updateUI may touch the adapter
        // directly.
        GsonGetRequest<FoodCategoryResponse> request = new GsonGetRequest<>("https://www.restaurant-guide.example/api/v4/food-review/category",
                FoodCategoryResponse.class,
                response -> {
                    // A null response leaves the current list and grid unchanged.
                    if (response == null) return;

                    // Any exception while applying the response is swallowed, so the grid keeps
                    // showing what it had before.
                    try {
                        foodCategories = response.getCategories();
                        updateUI();

                    } catch (Exception ignored) {
                    }


                }, error -> error.printStackTrace());

        requestQueue.add(request);
    }

    public void chooseFoodCategory(int id){
        // The caller receives the id under "category_id". Leaving through Cancel or Back finishes
        // without setResult, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("category_id", id));
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Any touch hides the soft keyboard when a view has focus, and then the event is
        // dispatched as usual.
        if (getCurrentFocus() != null) {
            HomeActivity.hideSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    public class FoodCategoryAdapter extends RecyclerView.Adapter<FoodCategoryViewHolder> {

        private List<CategoriesItem> foodCategories = new ArrayList<>();
        private RecyclerViewClickListener recyclerViewClickListener;

        FoodCategoryAdapter(RecyclerViewClickListener recyclerViewClickListener) {
            this.recyclerViewClickListener = recyclerViewClickListener;
        }


        /**
         * A null list is replaced with an empty one so getItemCount never dereferences null.
         * notifyDataSetChanged redraws every row.
         */
        public void setFoodCategories(List<CategoriesItem> foodCategories) {
            this.foodCategories = foodCategories;
            if (this.foodCategories == null)
                this.foodCategories = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public FoodCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(FoodCategoryActivity.this).inflate(R.layout.food_category, viewGroup, false);
            return new FoodCategoryViewHolder(itemView, recyclerViewClickListener);

        }

        @Override
        public void onBindViewHolder(FoodCategoryViewHolder foodCategoryViewHolder, int i) {
            CategoriesItem foodCategory = foodCategories.get(i);
            foodCategoryViewHolder.txtTitle.setText(foodCategory.getName());

            // The image address is built from the category slug plus "-big.png", with spaces
            // encoded. Example: slug "rice dish" ends in "rice%20dish-big.png".
            String url = "http://blog.restaurant-guide.example/wp-content/themes/betheme/images/"+ foodCategory.getSlug() +"-big.png";
            url = url.replace(" ","%20");
            Log.d("Test", "onBindViewHolder: "+url);
            // The shared imageLoader checks its 20-entry cache before fetching, so a URL repeated
            // while scrolling is not downloaded again.
            foodCategoryViewHolder.imgFoodCategory.setImageUrl(url, imageLoader);
        }


        @Override
        public int getItemCount() {
            return foodCategories.size();
        }
    }


    public class FoodCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txtTitle;
        private NetworkImageView imgFoodCategory;
        private RecyclerViewClickListener recyclerViewClickListener;

        public FoodCategoryViewHolder(View itemView, RecyclerViewClickListener recyclerViewClickListener) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_food_category);
            imgFoodCategory = itemView.findViewById(R.id.img_food_category);

            this.recyclerViewClickListener = recyclerViewClickListener;

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the adapter when it is clicked.
            recyclerViewClickListener.onClick(v, getAdapterPosition());
        }
    }
}
