// Stand-in for Play services' LocationListener (the served library only talks to the Play services app).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
