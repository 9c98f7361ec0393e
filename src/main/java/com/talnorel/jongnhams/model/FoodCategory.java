/*
 * Declares an empty class with no declared fields or methods.
 */
package com.talnorel.jongnhams.model;

public class FoodCategory {
}
