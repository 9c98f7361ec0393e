// Stand-in for Google Maps' MapsInitializer (play-services-maps is not served here): nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Answers 0, Play services' "success" code. */
    public static int initialize(Context context) {
        return 0;
    }
}
