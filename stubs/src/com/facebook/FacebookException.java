// Stand-in for the Facebook SDK's FacebookException (the SDK signs in against Facebook's servers; here a
// local account stands in).
package com.facebook;

public class FacebookException extends RuntimeException {
}
