package com.talnorel.jongnhams.model;

/**
 * One question of the help screen with its HTML answer.
 */
public class Help {
    private String name;
    private String description;
    /**
     * Whether the answer is shown expanded.
     */
    private boolean clicked;

    public Help() {
    }

    public Help(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isClicked() {
        return clicked;
    }
}
