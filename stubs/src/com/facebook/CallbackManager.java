// Stand-in for the Facebook SDK's CallbackManager (the SDK is replaced by a local sign-in): LoginButton
// calls its callback directly, so no activity result ever carries a sign-in and this answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
