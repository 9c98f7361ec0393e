/*
 * Declares an empty class with no fields or methods.
 */
package com.talnorel.jongnhams.model;

public class Food {
}
