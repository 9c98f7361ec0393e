/*
 * Holds one comment or reply on a store, filled by Gson from JSON or built with one of its
 * constructors. The fields id, username and photo have no SerializedName, so Gson matches them by
 * their field names. The like state arrives as an int, and the boolean getter and setter turn it
 * into true or false and back. The rating getter reformats the stored text as a number with
 * exactly one decimal digit.
 */
package com.talnorel.jongnhams.model.restuarant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;

public class CommentReply implements Serializable{

    /**
     * Read from the JSON key id.
     */
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_rate")
    private String userRate;

    @SerializedName("number_like")
    private int likeCount;

    /**
     * Stored as an int because already_like arrives as a number; getIsLiked reads any positive
     * value as liked.
     */
    @SerializedName("already_like")
    private int isLiked;

    private String username;

    private String photo;

    @SerializedName("store_id")
    private int storeId;

    @SerializedName("parent_id")
    private int parentId;

    @SerializedName("comment_body")
    private String commentBody;

    @SerializedName("created_at")
    private String strCreatedDate;

    /**
     * This constructor does not set isLiked, so it stays 0 and getIsLiked returns false until
     * setIsLiked is called.
     */
    public CommentReply(int id, int userId, String userRate, int likeCount, String username, String photo, int storeId, int parentId, String commentBody, String strCreatedDate) {
        this.id = id;
        this.userId = userId;
        this.userRate = userRate;
        this.likeCount = likeCount;
        this.username = username;
        this.photo = photo;
        this.storeId = storeId;
        this.parentId = parentId;
        this.commentBody = commentBody;
        this.strCreatedDate = strCreatedDate;
    }

    public CommentReply(int id, int userId, String userRate, int likeCount, int isLiked, String username, String photo, int storeId, int parentId, String commentBody, String strCreatedDate) {
        this.id = id;
        this.userId = userId;
        this.userRate = userRate;
        this.likeCount = likeCount;
        this.isLiked = isLiked;
        this.username = username;
        this.photo = photo;
        this.storeId = storeId;
        this.parentId = parentId;
        this.commentBody = commentBody;
        this.strCreatedDate = strCreatedDate;
    }

    /**
     * No-argument constructor that leaves every field at its default of null or 0.
     */
    public CommentReply() {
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

    /**
     * Uses the default locale, so the decimal and grouping separators follow it; in an English
     * locale "4" becomes "4.0", "4.26" becomes "4.3" and "1234" becomes "1,234.0".
     */
    public String getUserRate() {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);
        // A missing rate stays null instead of being formatted.
        if (this.userRate == null) {
            return null;
        }
        try {
            // the rate arrives as text; format it as a number with one decimal
            return nf.format(Double.parseDouble(this.userRate));
        } catch (NumberFormatException e) {
            // Text that cannot be parsed as a number, such as "n/a", is returned unchanged.
            return this.userRate;
        }
    }

    public void setUserRate(String userRate) {
        this.userRate = userRate;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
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

    /**
     * Any value above 0 counts as liked, so both 1 and 2 give true, while 0 and negative values
     * give false.
     */
    public boolean getIsLiked() {
        return isLiked > 0;
    }

    /**
     * Stores only 1 or 0, so a value such as 2 that came from the server is replaced by 1 after
     * the setter runs.
     */
    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked ? 1 : 0;
    }

    /**
     * Returns the same likeCount value as getLikeCount.
     */
    public int getLikeCountNumber() {
        return likeCount;
    }

    @Override
    public String toString() {
        // The labels follow the JSON key names, except that the label is created_date while the
        // JSON key is created_at.
        return "ReplyItem{" +
                "store_id = '" + storeId + '\'' +
                ",user_id = '" + userId + '\'' +
                ",already_like = '" + isLiked + '\'' +
                ",parent_id = '" + parentId + '\'' +
                ",comment_body = '" + commentBody + '\'' +
                ",photo = '" + photo + '\'' +
                ",number_like = '" + likeCount + '\'' +
                ",id = '" + id + '\'' +
                ",user_rate = '" + userRate + '\'' +
                ",username = '" + username + '\'' +
                ",created_date = '" + strCreatedDate + '\'' +
                "}";
    }
}
