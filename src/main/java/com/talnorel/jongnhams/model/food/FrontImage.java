package com.talnorel.jongnhams.model.food;

/**
 * The front image of a food blog post.
 */
public class FrontImage {

    /**
     * Absolute image URL.
     */
    private String src;

    public String getSrc() {
        return src;
    }
}
