/*
 * Maps one category object read from JSON by Gson, under the keys name, term_id and slug, into a
 * Java-serializable bean with plain getters and setters. Its toString prints the JSON key names
 * rather than the field names.
 */
package com.talnorel.jongnhams.model.food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoriesItem implements Serializable{

    @SerializedName("name")
    private String name;

    /**
     * Gson leaves termId at 0 when term_id is missing from the JSON, because an int cannot hold
     * null.
     */
    @SerializedName("term_id")
    private int termId;

    @SerializedName("slug")
    private String slug;

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setTermId(int termId){
        this.termId = termId;
    }

    public int getTermId(){
        return termId;
    }

    public void setSlug(String slug){
        this.slug = slug;
    }

    public String getSlug(){
        return slug;
    }

    @Override
    public String toString(){
        return
                "CategoriesItem{" +
                        "name = '" + name + '\'' +
                        ",term_id = '" + termId + '\'' +
                        ",slug = '" + slug + '\'' +
                        "}";
    }
}
