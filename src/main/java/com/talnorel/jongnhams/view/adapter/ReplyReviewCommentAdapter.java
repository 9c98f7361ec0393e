/*
 * Shows the replies under a restaurant review as a RecyclerView list, and lets a signed-in author
 * like, edit or delete them through authenticated HTTP requests. onBindViewHolder puts each
 * CommentReply into the row's data binding and copies its like state into the holder. The holder's
 * click handlers change that state locally and then send PUT, POST or DELETE requests through the
 * shared NetworkManager queue. An edit or a delete reaches the list and the screen only after the
 * server answers with success, but a like updates the row at once. setActivity must be called
 * before any row is created, because inflation, string lookups and the login redirect all go
 * through that activity.
 */
package com.talnorel.jongnhams.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.LoginActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.controller.fragment.CommentFragment;
import com.talnorel.jongnhams.databinding.ViewHolderReplyReviewRestDetailBinding;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.CommentReply;
import com.talnorel.jongnhams.utility.CustomJsonObjectRequest;
import com.talnorel.jongnhams.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyReviewCommentAdapter extends RecyclerView.Adapter<ReplyReviewCommentAdapter.ViewHolder> {
    /**
     * Used to inflate rows, to read strings in adjustLikeCount, for the login redirect in
     * onLikeClicked and for the toast after an edit; if it is null, creating the first row fails.
     */
    private RestaurantDetailActivity activity;
    /**
     * Starts empty, so getItemCount returns 0 until setCommentReplies runs; delete removes entries
     * from this same list.
     */
    private ArrayList<CommentReply> commentReplies = new ArrayList<>();

    /**
     * Set apart from activity; the edit button hands it to CommentFragment, and delete uses it to
     * reach the request queue.
     */
    private RestaurantDetailActivity restaurantDetailFragmentContext;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without being attached to parent, because the RecyclerView adds the
        // row view itself.
        ViewHolderReplyReviewRestDetailBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(),
                R.layout.view_holder_reply_review_rest_detail, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return commentReplies.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The holder keeps the bound reply, so its edit, like and delete handlers act on the
            // reply shown in that row.
            holder.commentReply = commentReplies.get(position);
            holder.binding.setC(commentReplies.get(position));
            // The option button is shown only to a signed-in user whose id equals the reply's user
            // id; for everyone else it is GONE and takes no space. Both branches are needed
            // because holders are recycled, and a visibility set for one row would otherwise carry
            // over into another.
            if (User.isLogIn && commentReplies.get(position).getUserId() == User.userID) {
                Utils.showLog("ibtnOption.setVisibility(View.VISIBLE)");
                holder.ibtnOption.setVisibility(View.VISIBLE);
            } else {
                holder.ibtnOption.setVisibility(View.GONE);
            }
            // The holder keeps its own copy of the count and liked flag; onLikeClicked toggles it
            // and writes it back into the CommentReply, so a rebind shows the toggled state.
            holder.likeCount = holder.commentReply.getLikeCount();
            holder.isLiked = holder.commentReply.getIsLiked();
            holder.adjustLikeCount(holder.commentReply.getLikeCount(), holder.tbtnLike, holder.commentReply.getIsLiked());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up at the next bind or notify.
     */
    public ArrayList<CommentReply> getCommentReplies() {
        return commentReplies;
    }

    public RestaurantDetailActivity getRestaurantDetailFragmentContext() {
        return restaurantDetailFragmentContext;
    }

    public void setRestaurantDetailFragmentContext(RestaurantDetailActivity restaurantDetailFragmentContext) {
        this.restaurantDetailFragmentContext = restaurantDetailFragmentContext;
    }

    /**
     * Keeps the caller's list object itself and redraws every row; a later delete removes entries
     * from that same list.
     */
    public void setCommentReplies(ArrayList<CommentReply> commentReplies) {
        this.commentReplies = commentReplies;
        notifyDataSetChanged();
    }

    /**
     * Returns the activity passed to setActivity, typed as FragmentActivity.
     */
    public FragmentActivity getActivity() {
        return activity;
    }

    public void setActivity(RestaurantDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * One reply row. It keeps its own like count and liked flag, which onLikeClicked toggles, and
     * the CommentReply that the edit, like and delete requests use.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_comment_body)
        TextView txtContent;
        @BindView(R.id.tbtn_like_reply)
        TextView tbtnLike;
        @BindView(R.id.tbtn_edit_reply)
        TextView tbtnEdit;
        @BindView(R.id.ibtn_option)
        ImageView ibtnOption;
        /**
         * These starting values are replaced from the bound reply on every bind.
         */
        private int likeCount = 0;
        private String profileUrl = "";
        boolean isLiked = false;
        /**
         * This default instance is used until the first bind assigns the row's reply.
         */
        private CommentReply commentReply = new CommentReply();

        ViewHolderReplyReviewRestDetailBinding binding;

        public ViewHolder(ViewHolderReplyReviewRestDetailBinding binding) {
            super(binding.getRoot());
            // The generated binding fills the @BindView fields and wires the like and option
            // clicks, so it must run before the code below uses those fields.
            ButterKnife.bind(this, binding.getRoot());
            this.binding = binding;

            // This check runs once, when the holder is created, against the default commentReply
            // set above; no row's reply has been bound yet.
            if (User.isLogIn && commentReply.getUserId() == User.userID)
                tbtnEdit.setVisibility(View.VISIBLE);

            tbtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A signed-out user is sent to LoginActivity. Otherwise a CommentFragment is
                    // built with the reply's id as its argument and is given the restaurant detail
                    // activity.
                    if (!User.isLogIn) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        CommentFragment commentFragment = new CommentFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", commentReply.getId()); // 해당 포스트의 고유ID값 넘기기
                        commentFragment.setArguments(bundle);
                        commentFragment.setRestaurantDetailActivity(restaurantDetailFragmentContext);
                    }

                }
            });

            // tapping the row toggles between the collapsed and expanded comment body
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked example: a limit above 3, such as 20, drops to 3, and a limit of 3 or
                    // less rises to 20, so repeated taps switch between 3 and 20 lines.
                    txtContent.setMaxLines((txtContent.getMaxLines() > 3) ? 3 : 20);

                }
            });
        }

        /**
         * Opens the review_option popup, anchored at the option button. The edit item opens the
         * edit dialog. The delete item reads the id from the list entry at the holder's current
         * adapter position, so the id belongs to the tapped row even after earlier rows were
         * removed.
         */
        @OnClick(R.id.ibtn_option)
        public void onOptionClicked(View view) {
            PopupMenu popupMenu = new PopupMenu(itemView.getContext(), ibtnOption);
            popupMenu.getMenuInflater().inflate(R.menu.review_option, popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.nav_edit)
                        onEditClick();
                    else if (item.getItemId() == R.id.nav_delete)
                        delete(commentReplies.get(getAdapterPosition()).getId());
                    // Returning true marks every item as handled, including items that match
                    // neither id.
                    return true;
                }
            });
        }

        /**
         * Opens a dialog filled with the reply's current text. When the user posts non-empty text,
         * the local reply gets a new created date and putEditReply sends the text to the server.
         */
        private void onEditClick() {
            Log.d("Test", "onClick: " + MyApp.getInstance().getRestaurant().getId());
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setView(LayoutInflater.from(itemView.getContext()).
                    inflate(R.layout.layout_reply_comment_rest_detail, null));
            builder.setCancelable(true);
            builder.setPositiveButton(itemView.getContext().getString(R.string.post),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlertDialog alertDialog = (AlertDialog) dialog;
                            // Runs only if the dialog holds the input view. It toggles the soft
                            // keyboard, and it returns without sending anything if the text is
                            // empty.
                            if (alertDialog.findViewById(R.id.etxt_input_reply_comment) != null) {
                                Log.d("Test", "onClick: hide keyboard");
                                InputMethodManager inputMethodManager = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                TextView tvInputEditText = alertDialog.findViewById(R.id.etxt_input_reply_comment);
                                String editedContent = tvInputEditText.getText().toString();
                                if (Utils.isEmpty(editedContent))
                                    return;
                                // The stamp uses a four-digit year, then month and day separated
                                // by dots, then 24-hour time with seconds, in the US locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
                                commentReply.setStrCreatedDate(sdf.format(Calendar.getInstance().getTime()));
                                putEditReply(commentReply.getId(), editedContent);

                            }
                        }
                    });

            builder.setNegativeButton(itemView.getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // show must come before the getButton and findViewById calls below, because an
            // AlertDialog builds its buttons and content view only when it is first shown; before
            // that, both calls return null.
            final AlertDialog editDialog = builder.create();
            editDialog.show();
            // Every dismissal, whether by a button or by cancelling, hides the keyboard through
            // HomeActivity.
            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    HomeActivity.hideSoftKeyboard(getActivity());
                }
            });
            InputMethodManager inputMethodManager = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            // The post button starts disabled. The text is filled in before the watcher is
            // attached, so the button stays disabled until the user changes the text. After that
            // the watcher enables it for non-empty text and disables it again when the field is
            // cleared.
            editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            TextView tvInputEditText = editDialog.findViewById(R.id.etxt_input_reply_comment);
            tvInputEditText.setText(commentReply.getCommentBody());
            if (tvInputEditText != null) {
                tvInputEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (!Utils.isEmpty(editable.toString())) {
                            editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        } else {
                            editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                });
            }

        }

        /**
         * Sends the edited text in a PUT request, as JSON under the key "body", to the edit
         * endpoint for commentId. If the response's "msg" is "success", the local reply takes the
         * new text and the row's binding is refreshed. Any other answer, a missing key or a
         * network error leaves the row unchanged; a network error is only logged.
         */
        private void putEditReply(int commentId, final String content) {
            final String url = "https://www.dining-app.example/api/v4/edit-reply/" + commentId;
            JSONObject jContent = new JSONObject();
            try {
                jContent.put("body", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CustomJsonObjectRequest editRequest = new CustomJsonObjectRequest(itemView.getContext(), Request.Method.PUT,
                    url,
                    jContent,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // display response
                            HomeActivity.hideSoftKeyboard(getActivity());
                            try {
                                if (response.getString("msg").equals("success")) {
                                    commentReply.setCommentBody(content);
                                    binding.setC(commentReply);
                                    Toast.makeText(activity, itemView.getContext().getString(R.string.save_change_success), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Test", "onErrorResponse: " + error.getMessage());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    String auth = "Bearer " + User.token;
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            NetworkManager.getInstance(itemView.getContext()).addRequest(editRequest);
        }

        /**
         * Worked example: with likeCount 4 and isLiked false, a tap gives 5 and true, and the
         * button shows "5" with the plural like string in the liked blue. A second tap gives 4 and
         * false. The reply is updated before the request is sent, and the server's answer is only
         * logged, so the count on screen never comes from it.
         */
        @OnClick(R.id.tbtn_like_reply)
        public void onLikeClicked() {
            if (!User.isLogIn) {
                // A signed-out user goes to login through the activity, with REQUEST_LOGIN;
                // nothing is counted or sent.
                activity.gotoLogin(RestaurantDetailActivity.REQUEST_LOGIN);

            } else {
                if (isLiked) {
                    likeCount--;
                    isLiked = false;
                    adjustLikeCount(likeCount, tbtnLike, isLiked);
                } else {
                    likeCount++;
                    isLiked = true;
                    adjustLikeCount(likeCount, tbtnLike, isLiked);
                }
                commentReply.setLikeCount(likeCount);
                commentReply.setIsLiked(isLiked);
                // The reply id and the current user id go in the query string, and the request has
                // no body.
                final String url = "https://www.dining-app.example/api/v4/like-comment?id=" + commentReply.getId() + "&userID=" + User.userID;
                Utils.showLog("url:" + url);

                CustomJsonObjectRequest postRequest = new CustomJsonObjectRequest(getActivity(), Request.Method.POST,
                        url,
                        null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // display response
                                Utils.showLog("Like response: " + response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("Test", "onErrorResponse: " + error.getMessage());
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        String auth = "Bearer " + User.token;
                        headers.put("Authorization", auth);
                        return headers;
                    }
                };

                NetworkManager.getInstance(getActivity()).addRequest(postRequest);
            }
        }

        /**
         * Sends a DELETE request for the given reply id. The list entry and the row are removed
         * only when the response's "message" equals "success"; a failure is only logged.
         */
        public void delete(int id) {
            final String url = "https://www.dining-app.example/api/v4/delete-comment/" + id;

            CustomJsonObjectRequest deleteRequest = new CustomJsonObjectRequest(itemView.getContext(), Request.Method.DELETE,
                    url,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // display response
                            try {
                                Utils.showLog("Response" + response.toString());
                                if (response.getString("message").equals("success")) {
                                    // The row is looked up by id when the response arrives, so
                                    // it is found even if rows moved or this holder was rebound
                                    // in the meantime.
                                    for (int i = 0; i < commentReplies.size(); i++) {
                                        if (commentReplies.get(i).getId() == id) {
                                            commentReplies.remove(i);
                                            notifyItemRemoved(i);
                                            break;
                                        }
                                    }
                                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.remove_success), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Utils.showLog("Cannot convert object: " + e.getMessage());
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Test", "onErrorResponse: " + error.getMessage());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    String auth = "Bearer " + User.token;
                    headers.put("Authorization", auth);
                    return headers;
                }
            };

            // The shared queue is reached through getRestaurantDetailFragmentContext(), so
            // setRestaurantDetailFragmentContext must have been called before a delete.
            NetworkManager.getInstance(getRestaurantDetailFragmentContext()).addRequest(deleteRequest);
        }

        //Customize like count
        private void adjustLikeCount(int likeCount, TextView tbtnLike, boolean isLiked) {
            // Worked example: a count of 0 or less shows only the singular like string, 1 shows
            // "1" with the singular, and 7 shows "7" with the plural string. Liked replies are
            // drawn in colorLikeBlue, all others in textBlackDark.
            if (likeCount <= 0) {
                tbtnLike.setText(getActivity().getString(R.string.like));
            } else if (likeCount == 1) {
                tbtnLike.setText(String.format("1 %s", getActivity().getString(R.string.like)));
            } else {
                tbtnLike.setText(String.format("%s %s", String.valueOf(likeCount), getActivity().getString(R.string.likes)));
            }
            if (isLiked) {
                tbtnLike.setTextColor(itemView.getContext().getResources().getColor(R.color.colorLikeBlue));
            } else {
                tbtnLike.setTextColor(itemView.getContext().getResources().getColor(R.color.textBlackDark));
            }
        }
    }
}
