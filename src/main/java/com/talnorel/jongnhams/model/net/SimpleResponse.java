/*
 * Holds a single msg string that is package-private and has no accessors.
 */
package com.talnorel.jongnhams.model.net;

public class SimpleResponse {

    String msg;
}
