/*
 * Shows a restaurant's review comments in a RecyclerView, each row with a like toggle, a reply
 * dialog, an owner-only options menu and a nested list of replies. setContext must be called
 * before the first bind, because adjustLikeCount reads strings through the activity.
 * setReviewComments must also be called to supply the rows. Like, reply and delete each send a
 * Volley request through NetworkManager with a bearer token from User's static login state. Like
 * and reply change the local model before the server answers. Reply data also comes from the MyApp
 * singleton's current restaurant.
 */
package com.talnorel.jongnhams.view.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.CommentActivity;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.LoginActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.databinding.ViewHolderReviewRestDetailBinding;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.CommentReply;
import com.talnorel.jongnhams.model.restuarant.ReviewComment;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewCommentAdapter extends RecyclerView.Adapter<ReviewCommentAdapter.ReviewViewHolder> {
    /**
     * Backing list for the rows. setReviewComments replaces it by reference and never leaves it
     * null, and delete removes entries from it in place.
     */
    private List<ReviewComment> reviewComments = new ArrayList<>();

    /**
     * Host activity, used for strings, dialogs, login redirects and the request queue. It stays
     * null until setContext is called.
     */
    private RestaurantDetailActivity context;


    public ReviewCommentAdapter() {

    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated through data binding so the holder can both bind its views with
        // ButterKnife and receive the model through the binding variable in onBindViewHolder.
        ViewHolderReviewRestDetailBinding bindingReview = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.view_holder_review_rest_detail, parent, false);

        return new ReviewViewHolder(bindingReview);
    }

    @Override
    public int getItemCount() {
        return reviewComments.size();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        try {


            // If bindView throws ParseException, the next line is skipped, so that row's binding
            // variable keeps its previous model.
            holder.bindView(reviewComments.get(position));


            holder.binding.setR(reviewComments.get(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so its handlers read the adapter's reviewComments and context
     * directly.
     */
    class ReviewViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tbtn_like)
        TextView btnLike;
        @BindView(R.id.tbtn_reply)
        TextView btnReply;
        @BindView(R.id.txt_comment_body)
        TextView txtCommentBody;
        @BindView(R.id.rcl_reply_comment_rest_detail)
        RecyclerView rclReplies;
        /**
         * A new reply adapter is built on every bind, so a recycled holder never shows the replies
         * of the comment it held before.
         */
        private ReplyReviewCommentAdapter replyReviewCommentAdapter;
        @BindView(R.id.ibtn_option)
        ImageView ibtnOption;
        /**
         * Copies of the model's like state. onLike writes them back into the ReviewComment, so
         * rebinding the row shows the state after the tap.
         */
        private int likeCount = 0;
        boolean isLiked = false;
        /**
         * List given to the reply adapter. onReply appends new replies to it.
         */
        private ArrayList<CommentReply> commentReplies = new ArrayList<>();
        ViewHolderReviewRestDetailBinding binding;
        /**
         * The comment bound most recently. It is an empty model until the first bindView and is
         * replaced on each bind.
         */
        ReviewComment thisReviewComment = new ReviewComment();

        public ReviewViewHolder(ViewHolderReviewRestDetailBinding viewHolderReviewRestDetailBinding) {
            super(viewHolderReviewRestDetailBinding.getRoot());


            binding = viewHolderReviewRestDetailBinding;
            // Fills the @BindView fields and hooks the @OnClick methods through the generated
            // binding class. This must run before bindView, which uses those fields.
            ButterKnife.bind(this, viewHolderReviewRestDetailBinding.getRoot());
            // Tapping the item toggles the comment body between collapsed and expanded
            itemView.setOnClickListener(view -> {
                // A limit of 3 or less becomes 20, and any larger limit goes back to 3. So the
                // first tap on a 3-line body expands it, and the next tap collapses it.
                txtCommentBody.setMaxLines(txtCommentBody.getMaxLines() <= 3 ? 20 : 3);
            });

        }

        /**
         * Copies the like state into the holder and renders it, attaches a fresh reply adapter
         * holding this comment's replies, and shows the options button only to the comment's
         * author.
         */
        public void bindView(ReviewComment reviewComment) throws ParseException {
            thisReviewComment = reviewComment;


            isLiked = thisReviewComment.getIsLiked();

            Utils.showLog("is Like : " + isLiked);
            likeCount = thisReviewComment.getLikeCount();
            // For example, 4 likes not liked by the user shows the count with the plural like
            // string in the default dark colour.
            adjustLikeCount(likeCount, btnLike, isLiked);


            rclReplies.setVisibility(View.VISIBLE);
            rclReplies.setHasFixedSize(true);
            rclReplies.setItemViewCacheSize(10);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
            // A new layout manager is set on each bind, because bindView also replaces the
            // adapter.
            rclReplies.setLayoutManager(linearLayoutManager);
            replyReviewCommentAdapter = new ReplyReviewCommentAdapter();
            replyReviewCommentAdapter.setRestaurantDetailFragmentContext(context);

            commentReplies = thisReviewComment.getReplies();
            replyReviewCommentAdapter.setCommentReplies(commentReplies);
            replyReviewCommentAdapter.setActivity(context);
            rclReplies.setAdapter(replyReviewCommentAdapter);

            // The options button appears only when someone is logged in and their id equals the
            // comment's user id. Otherwise it is GONE, so it takes no space.
            if (User.isLogIn && reviewComment.getUserId() == User.userID) {
                Utils.showLog("ibtnOption.setVisibility(View.VISIBLE)");
                ibtnOption.setVisibility(View.VISIBLE);
            } else {
                ibtnOption.setVisibility(View.GONE);
            }


        }

        @OnClick(R.id.ibtn_option)
        public void onOptionClicked(View view) {
            // The popup is anchored to the options button. Setting the listener after show still
            // works, because menu taps arrive later.
            PopupMenu popup = new PopupMenu(itemView.getContext(), ibtnOption);

            popup.getMenuInflater()
                    .inflate(R.menu.review_option, popup.getMenu());
            popup.show();
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    if (item.getItemId() == R.id.nav_edit) {
                        // Editing while logged out opens LoginActivity instead.
                        if (!User.isLogIn) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // getContext here is the adapter's getContext, so both branches start
                            // the activity from the host. CommentActivity gets the id and
                            // restaurant name as extras. The comment itself and the host's
                            // coordinator layout are handed over through the MyApp singleton.
                            Intent intent = new Intent(getContext(), CommentActivity.class);
                            intent.putExtra("ID", thisReviewComment.getId());
                            MyApp.getInstance().setReviewComment(thisReviewComment);
                            intent.putExtra("name", MyApp.getInstance().getRestaurant().getName());

                            CoordinatorLayout coordinatorLayout = context.findViewById(R.id.lyt_main_wrapper);
                            MyApp.getInstance().setCoordinatorLayout(coordinatorLayout);
                            context.startActivity(intent);
                        }
                    } else if (item.getItemId() == R.id.nav_delete) {
                        // The id is looked up from the row's current adapter position, not from
                        // thisReviewComment.
                        ReviewViewHolder.this.delete(reviewComments.get(getAdapterPosition()).getId());
                    }
                    // Returning true marks every menu tap as handled.
                    return true;
                }
            });

        }

        @OnClick(R.id.tbtn_like)
        public void onLike() {
            // When logged out, the host's login flow starts with REQUEST_LOGIN and no like state
            // changes.
            if (!User.isLogIn) {
                context.gotoLogin(RestaurantDetailActivity.REQUEST_LOGIN);
            } else {

                if (isLiked) {
                    // Each assignment inside the call updates isLiked before adjustLikeCount
                    // receives it. For example, liked with 5 becomes 4 and not liked, and not
                    // liked with 5 becomes 6 and liked.
                    adjustLikeCount(--likeCount, btnLike, isLiked = false);
                } else {
                    adjustLikeCount(++likeCount, btnLike, isLiked = true);

                }
                thisReviewComment.setLikeCount(likeCount);
                thisReviewComment.setIsLiked(isLiked);

                // The id and user id travel in the query string with no body. The response and any
                // error are only logged, so the local toggle stays even when the server fails.
                String url = "https://www.reviews.example/api/v4" +
                        "/like-comment" +
                        "?id=" + thisReviewComment.getId() +
                        "&userID=" + User.userID;
                CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(context,
                        Request.Method.POST,
                        url,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Utils.showLog("Like response: " + response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("Test", "onErrorResponse: " + error.getMessage());
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> params = new HashMap<>();

                        // The same two headers are sent by the like, delete and reply requests.
                        params.put("Content-Type", "application/x-www-form-urlencoded");
                        params.put("Authorization", "Bearer " + User.token);
                        return params;
                    }
                };
                NetworkManager.getInstance(context).addRequest(customJsonObjectRequest);
            }
        }

        /**
         * Set once when the dialog opens, so the watcher can be attached, and again in the Post
         * handler from the dialog that was clicked.
         */
        EditText etxtComment;
        private String strReplyComment;

        @OnClick(R.id.tbtn_reply)
        public void onReply() {
            if (!User.isLogIn) {
                context.gotoLogin(RestaurantDetailActivity.REQUEST_LOGIN);
            } else {

                Log.d("Test", "onClick: " + MyApp.getInstance().getRestaurant().getId());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(context.getLayoutInflater()
                        .inflate(R.layout.layout_reply_comment_rest_detail, null));

                builder.setCancelable(true);
                builder.setPositiveButton(context.getString(R.string.post), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The Post handler hides the keyboard, reads the text and, if it is not
                        // empty, shows the reply at once and sends it.
                        Dialog shownDialog = (Dialog) dialog;


                        if (shownDialog.findViewById(R.id.etxt_input_reply_comment) != null) {
                            Log.d("Test", "onClick: hide keyboard");
                            InputMethodManager imm = (InputMethodManager)
                                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                            etxtComment = shownDialog.findViewById(R.id.etxt_input_reply_comment);
                            strReplyComment = etxtComment.getText().toString();
                            // Empty text does nothing here. The watcher below also keeps Post
                            // disabled until there is text.
                            if (!Utils.isEmpty(strReplyComment)) {
                                SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);

                                Utils.showLog(df.format(Calendar.getInstance().getTime())
                                );
                                // This reply's id is set from the server's answer in reply.
                                CommentReply commentReply = new CommentReply(
                                        0,
                                        User.userID,
                                        "",
                                        0,
                                        0,
                                        User.username,
                                        User.photo,
                                        MyApp.getInstance().getStoreId(),
                                        thisReviewComment.getId(),
                                        strReplyComment,
                                        df.format(Calendar.getInstance().getTime()));
                                Utils.showLog(df.format(Calendar.getInstance().getTime())
                                );

                                Utils.showLog(commentReply.toString());

                                // The reply is shown in the list before the server answers,
                                // and taken back if the post fails.
                                commentReplies.add(commentReply);
                                replyReviewCommentAdapter.setCommentReplies(commentReplies);

                                // The text is URI-encoded because reply places it in the query
                                // string, so a space becomes %20.
                                ReviewCommentAdapter.this.reply(thisReviewComment, Uri.encode(strReplyComment), commentReply);

                            }
                        }
                    }
                });
                builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    // Cancel does nothing beyond the dialog's default dismissal.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog replyDialog = builder.create();
                replyDialog.show();
                // Every way of closing the dialog hides the keyboard.
                replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        HomeActivity.hideSoftKeyboard(context);
                    }
                });
                InputMethodManager imm = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard up so the user can type into the dialog right away.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                // An AlertDialog creates its buttons when shown, so getButton is called after
                // show. Post starts disabled.
                replyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);


                etxtComment = replyDialog.findViewById(R.id.etxt_input_reply_comment);
                if (etxtComment != null) {
                    etxtComment.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable str) {
                            // Post is enabled only while Utils.isEmpty reports the text as not
                            // empty, so clearing the field disables it again.
                            if (!Utils.isEmpty(str.toString())) {
                                replyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                            } else {
                                replyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Deletes a comment by id. The row holding that id when the answer comes is removed only if
         * the response's "message" is exactly "success". Any other message leaves the list
         * unchanged. A missing "message" key throws, and the exception is caught and logged.
         */
        public void delete(int id) {
            // The comment id is the last path segment, and the request uses the DELETE method.
            String url = "https://www.reviews.example/api/v4" + "/delete-comment/" + id;
            CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(ReviewCommentAdapter.this.getContext(),
                    Request.Method.DELETE,
                    url,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Utils.showLog("Response" + response.toString());
                                String message = response.getString("message");
                                if (message.equals("success")) {

                                    // The row is found by id, not by position, because the list
                                    // may have changed while the request was running. Only the
                                    // first match is removed, and notifyItemRemoved animates just
                                    // that row.
                                    for (int i = 0; i < reviewComments.size(); i++) {
                                        if (reviewComments.get(i).getId() == id) {
                                            reviewComments.remove(i);
                                            notifyItemRemoved(i);
                                            break;
                                        }
                                    }
                                    // The toast appears only on success, even if no row matched
                                    // the id.
                                    Toast.makeText(ReviewCommentAdapter.this.getContext(), ReviewCommentAdapter.this.getContext().getString(R.string.remove_success), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Utils.showLog("Cannot convert object: " + e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP failure is only logged, and the row stays.
                            Log.d("Test", "onErrorResponse: " + error.getMessage());
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();

                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("Authorization", "Bearer " + User.token);
                    return params;
                }
            };

            NetworkManager.getInstance(ReviewCommentAdapter.this.getContext()).addRequest(jsonObjectRequest);
        }

        public ArrayList<CommentReply> getCommentReplies() {
            return commentReplies;
        }

        public void setCommentReplies(ArrayList<CommentReply> commentReplies) {
            // Replaces only the holder's field. The reply adapter keeps the list it was given in
            // bindView.
            this.commentReplies = commentReplies;
        }
    }

    /**
     * Zero or a negative count shows the bare like string. 1 shows "1 " plus the like string. 7
     * shows "7 " plus the plural likes string. The text is blue when liked and dark otherwise.
     */
    private void adjustLikeCount(int likeCount, TextView textView, boolean isLiked) {
        if (likeCount <= 0) {
            textView.setText(getContext().getString(R.string.like));
        } else if (likeCount == 1) {
            textView.setText(String.format("1 %s", getContext().getString(R.string.like)));
        } else {
            textView.setText(String.format("%s %s", String.valueOf(likeCount), getContext().getString(R.string.likes)));
        }
        textView.setTextColor(isLiked ? textView.getContext().getResources().getColor(R.color.colorLikeBlue) :
                textView.getContext().getResources().getColor(R.color.textBlackDark));
    }

    /**
     * Posts a reply built from the user id, the current restaurant's id from MyApp, the parent
     * comment id and the already encoded text. On success the reply gets its server id and the
     * restaurant's comment count goes up by one. On failure the reply is taken back out of the
     * parent's list.
     */
    private void reply(ReviewComment thisReviewComment, String reply, CommentReply commentReply) {
        String url = "https://www.reviews.example/api/v4" +
                "/reply" +
                "?userID=" + User.userID +
                "&storeID=" + MyApp.getInstance().getRestaurant().getId() +
                "&parentID=" + thisReviewComment.getId() +
                "&review=" + reply;
        Log.d("Test", "reply: " + url);
        CustomJsonObjectRequest customJsonObjectRequest = new CustomJsonObjectRequest(context,
                Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utils.showLog("Like response: " + response);

                        Log.d("Test", "onResponse: " + response);
                        try {
                            // If the answer has no "id", getInt throws JSONException, so the reply
                            // keeps its id and the comment count is not raised.
                            int id = response.getInt("id");
                            commentReply.setId(id);
                            MyApp.getInstance().getRestaurant().setCommentCount(MyApp.getInstance().getRestaurant().getCommentCount() + 1);
                            Utils.showLog("Setting it: " + commentReply.getId());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Test", "onErrorResponse: " + error.getMessage());
                        // The reply shown before the answer is taken back, and the user is told.
                        thisReviewComment.getReplies().remove(commentReply);
                        // Rebinding every row builds new reply adapters from the model lists, so
                        // the removed reply disappears.
                        notifyDataSetChanged();
                        Toast.makeText(context, context.getString(R.string.sorry_please_try_again), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                params.put("Content-Type", "application/x-www-form-urlencoded");

                params.put("Authorization", "Bearer " + User.token);
                return params;
            }
        };
        NetworkManager.getInstance(context).addRequest(customJsonObjectRequest);
    }

    public void addComment(ReviewComment comment) {

    }

    /**
     * Returns the host activity, or null before setContext.
     */
    public RestaurantDetailActivity getContext() {
        return context;
    }

    public void setContext(RestaurantDetailActivity context) {
        this.context = context;
    }


    public List<ReviewComment> getReviewComments() {
        return reviewComments;
    }

    /**
     * A null list is replaced by an empty one, so getItemCount returns 0 instead of failing. All
     * rows are then redrawn.
     */
    public void setReviewComments(List<ReviewComment> reviewComments) {
        this.reviewComments = reviewComments;
        if (this.reviewComments == null) {
            this.reviewComments = new ArrayList<>();
        }

        Utils.showLog("notifyDataSetChanged: " + this.reviewComments.size());

        notifyDataSetChanged();
    }
}
