/*
 * Holds one review comment on a store as decoded by Gson: its author, rating, like count, like
 * state, body, creation date text and nested replies. The like state arrives as an int and is
 * exposed as a boolean, and the rating is rounded to one decimal when read. The class is
 * Serializable, so the CommentReply objects in replies must also be serializable for Java
 * serialization to succeed.
 */
package com.talnorel.jongnhams.model.restuarant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * ReviewComment model
 */

public class ReviewComment implements Serializable {

    private int id;
    @SerializedName("user_id")
    private int userId;
    /**
     * Stored at full precision; setUserRate stores the value as given and getUserRate returns it
     * rounded to one decimal.
     */
    @SerializedName("user_rate")
    private float userRate;
    @SerializedName("number_like")
    private int likeCount;
    /**
     * Server flag where any value above 0 means the current user liked the comment; setIsLiked
     * writes only 0 or 1.
     */
    @SerializedName("already_like")
    private int isLiked;
    private String username;
    private String photo;
    @SerializedName("store_id")
    private int storeId;
    @SerializedName("comment_body")
    private String commentBody;
    /**
     * Kept as the raw date text; nothing in this class parses it.
     */
    @SerializedName("created_at")
    private String strCreatedDate;
    /**
     * Nested replies from the reply key; null when the JSON lacks that key or when the first
     * constructor is used.
     */
    @SerializedName("reply")
    private ArrayList<CommentReply> replies;

    /**
     * The int rate is widened to float. isLiked starts at 0, so getIsLiked is false, and replies
     * stays null.
     */
    public ReviewComment(int id, int userId, int userRate, int likeCount, String username, String photo, int storeId, String commentBody, String strCreatedDate) {
        this.id = id;
        this.userId = userId;
        this.userRate = userRate;
        this.likeCount = likeCount;
        this.isLiked = 0;
        this.username = username;
        this.photo = photo;
        this.storeId = storeId;
        this.commentBody = commentBody;
        this.strCreatedDate = strCreatedDate;
    }

    /**
     * Same as the first constructor plus replies; isLiked is still set to 0.
     */
    public ReviewComment(int id, int userId, int userRate, int likeCount, String username, String photo, int storeId, String commentBody, String strCreatedDate, ArrayList<CommentReply> replies) {
        this.id = id;
        this.userId = userId;
        this.userRate = userRate;
        this.likeCount = likeCount;
        this.isLiked = 0;
        this.username = username;
        this.photo = photo;
        this.storeId = storeId;
        this.commentBody = commentBody;
        this.strCreatedDate = strCreatedDate;
        this.replies = replies;
    }

    /**
     * The only constructor that takes the like state as given.
     */
    public ReviewComment(int id, int userId, int userRate, int likeCount, int isLiked, String username, String photo, int storeId, String commentBody, String strCreatedDate, ArrayList<CommentReply> replies) {
        this.id = id;
        this.userId = userId;
        this.userRate = userRate;
        this.likeCount = likeCount;
        this.isLiked = isLiked;
        this.username = username;
        this.photo = photo;
        this.storeId = storeId;
        this.commentBody = commentBody;
        this.strCreatedDate = strCreatedDate;
        this.replies = replies;
    }

    /**
     * Gson builds through this constructor and then fills fields from the JSON.
     */
    @SuppressWarnings("unused")
    public ReviewComment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getUserRate() {
		// The stored rate is rounded to exactly one decimal by a US-locale formatter, so 3.76
		// gives "3.8" in the ASCII digits Float.parseFloat reads. If formatting throws, "0.0" is used.
		String value = "0.0";
		try {
			NumberFormat numFormat = NumberFormat.getNumberInstance(Locale.US);
			numFormat.setMinimumFractionDigits(1);
			numFormat.setMaximumFractionDigits(1);
			value = numFormat.format(userRate);
		} catch (Exception ignore) {}

		try {
			if(value != null)
			value = value.replace(",", ".");
		} catch (Exception ignore) {}

		return Float.parseFloat(value);
    }

    public void setUserRate(float rate) {
    	this.userRate = rate;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getCommentBody() {
        return commentBody;
    }

    public void setCommentBody(String commentBody) {
        this.commentBody = commentBody;
    }

    public String getStrCreatedDate() {
        return strCreatedDate;
    }

    public void setStrCreatedDate(String strCreatedDate) {
        this.strCreatedDate = strCreatedDate;
    }

    public ArrayList<CommentReply> getReplies() {
        return replies;
    }

    public void setReplies(ArrayList<CommentReply> replies) {
        this.replies = replies;
    }

    /**
     * Any positive server value reads as liked.
     */
    public boolean getIsLiked() {
        return isLiked > 0;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked ? 1 : 0;
    }

    /**
     * Returns the same likeCount as getLikeCount.
     */
    public int getLikeCountNumber() {
        return likeCount;
    }
}
