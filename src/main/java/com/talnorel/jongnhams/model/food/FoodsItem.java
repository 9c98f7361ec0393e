/*
 * Maps one food post read from JSON by Gson into a bean with getters and setters, with a nested
 * FrontImage object for its picture. The title and name getters remove language markers such as
 * [:en] and [:] before returning, and they write the cleaned text back into the field. The content
 * getter returns the text as stored. Unlike the other model classes here, this class does not
 * implement Serializable.
 */
package com.talnorel.jongnhams.model.food;

import com.google.gson.annotations.SerializedName;

public class FoodsItem {

    @SerializedName("post_title")
    private String postTitle;

    @SerializedName("post_content")
    private String postContent;

    @SerializedName("post_name")
    private String postName;

    @SerializedName("post_date")
    private String postDate;

    @SerializedName("term_taxonomy_id")
    private int termTaxonomyId;

    @SerializedName("post_modified")
    private String postModified;

    /**
     * The JSON key is the upper-case ID, and the accessors are named getID and setID to match it;
     * the value stays 0 if the key is missing.
     */
    @SerializedName("ID")
    private int iD;

    @SerializedName("category")
    private String category;

    @SerializedName("post_excerpt")
    private String postExcerpt;

    /**
     * Gson builds this from the nested front_image object; the field stays null when the key is
     * absent.
     */
    @SerializedName("front_image")
    private FrontImage frontImage;

    public void setPostTitle(String postTitle){
        this.postTitle = postTitle;
    }

    /**
     * Removes each [:en], [:kh], [:ch] and [:] marker but keeps the text between them, so
     * '[:en]Rice[:]' becomes 'Rice' and '[:en]Rice[:kh]X[:]' becomes 'RiceX'.
     */
    public String getPostTitle(){
        // The cleaned title is stored back into postTitle, so later calls and toString see it
        // without markers; a null title is returned as null.
        if(postTitle != null) {
            postTitle = postTitle.replace("[:en]","");
            postTitle = postTitle.replace("[:]","");
            postTitle = postTitle.replace("[:kh]","");
            postTitle = postTitle.replace("[:ch]","");
        }
        return postTitle;
    }

    public void setPostContent(String postContent){
        this.postContent = postContent;
    }

    /**
     * Kept with its language markers: FoodDetailFragment.getDescriptionFromHtml needs them to pick
     * the English part.
     */
    public String getPostContent(){
        return postContent;
    }

    public void setPostName(String postName){
        this.postName = postName;
    }

    /**
     * Strips the same four markers as getPostTitle and also stores the result back into postName.
     */
    public String getPostName(){
        if (postName != null){
            postName = postName.replace("[:en]","");
            postName = postName.replace("[:]","");
            postName = postName.replace("[:kh]","");
            postName = postName.replace("[:ch]","");
        }
        return postName;
    }

    public void setPostDate(String postDate){
        this.postDate = postDate;
    }

    public String getPostDate(){
        return postDate;
    }

    public void setTermTaxonomyId(int termTaxonomyId){
        this.termTaxonomyId = termTaxonomyId;
    }

    public int getTermTaxonomyId(){
        return termTaxonomyId;
    }

    public void setPostModified(String postModified){
        this.postModified = postModified;
    }

    public String getPostModified(){
        return postModified;
    }

    public void setID(int iD){
        this.iD = iD;
    }

    public int getID(){
        return iD;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public String getCategory(){
        return category;
    }

    public void setPostExcerpt(String postExcerpt){
        this.postExcerpt = postExcerpt;
    }

    public String getPostExcerpt(){
        return postExcerpt;
    }

    public void setFrontImage(FrontImage frontImage){
        this.frontImage = frontImage;
    }

    public FrontImage getFrontImage(){
        return frontImage;
    }

    @Override
    public String toString(){
        return
                "FoodsItem{" +
                        "post_title = '" + postTitle + '\'' +
                        ",post_content = '" + postContent + '\'' +
                        ",post_name = '" + postName + '\'' +
                        ",post_date = '" + postDate + '\'' +
                        ",term_taxonomy_id = '" + termTaxonomyId + '\'' +
                        ",post_modified = '" + postModified + '\'' +
                        ",iD = '" + iD + '\'' +
                        ",category = '" + category + '\'' +
                        ",post_excerpt = '" + postExcerpt + '\'' +
                        ",front_image = '" + frontImage + '\'' +
                        "}";
    }
}
