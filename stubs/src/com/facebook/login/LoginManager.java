// Stand-in for the Facebook SDK's LoginManager (Facebook sign-in needs Facebook's servers): signs in one
// local account whose id, name and email are the system properties facebook.user.id, facebook.user.name
// and facebook.user.email, with plain defaults; logOut forgets it.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private LoginManager() {
    }

    /** Signs the local Facebook account in. */
    public LoginResult logIn() {
        String id = System.getProperty("facebook.user.id", "100000000000001");
        String name = System.getProperty("facebook.user.name", "Facebook User");
        String email = System.getProperty("facebook.user.email", "facebook.user@example.com");
        AccessToken.setCurrentAccessToken(new AccessToken("local-facebook-token-" + id, id, name, email));
        return new LoginResult(AccessToken.getCurrentAccessToken());
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
