// Stand-in for the Facebook SDK's GraphRequest (the Graph API is Facebook's server): the "me" request
// answers the signed-in local account's id, name, first_name, last_name and email.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main looper with the fields named in the "fields" parameter (all when none). */
    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            int space = accessToken.name.indexOf(' ');
            me.put("id", accessToken.getUserId());
            me.put("name", accessToken.name);
            me.put("first_name", space < 0 ? accessToken.name : accessToken.name.substring(0, space));
            me.put("last_name", space < 0 ? "" : accessToken.name.substring(space + 1));
            me.put("email", accessToken.email);
            String fields = parameters.getString("fields");
            if (fields != null) {
                JSONObject asked = new JSONObject();
                for (String field : fields.split(",")) {
                    if (me.has(field.trim())) {
                        asked.put(field.trim(), me.get(field.trim()));
                    }
                }
                me = asked;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse(answer)));
    }
}
