package com.talnorel.jongnhams.model;

public class Constants {

    /**
     * Whether a result screen shows its list or its map.
     */
    public enum ListOrMap {
        LIST, MAP
    }

    /**
     * Whether the search screen shows suggestions while typing or the full result.
     */
    public enum TypingOrResult {
        TYPING, RESULT
    }
}
