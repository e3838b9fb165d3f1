/*
 * Bundles a client id with one IdaAppObject per AppItem and serializes them as a JSON object. Its
 * "did" key holds the id, and its "apps" array keeps the collection's iteration order.
 */
package de.melverel.appmanager.ida;

import android.content.Context;

import de.melverel.appmanager.AppItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class IdaObject {

    public static final int TESTING_CLIENT_ID = 1;
    public long clientId;
    public List<IdaAppObject> appObjectList;

    private IdaObject() {}

    @SuppressWarnings("unused")
    public static IdaObject from(Context context, long clientId, Collection<? extends AppItem> appItems) {

        IdaObject ret = new IdaObject();
        ret.clientId = clientId;
        // The list is presized to the collection, and an empty collection yields an empty "apps"
        // array.
        ret.appObjectList = new ArrayList<>(appItems.size());

        for (AppItem appItem : appItems) {
            final IdaAppObject tmpAppObject = IdaAppObject.from(context, appItem);
            ret.appObjectList.add(tmpAppObject);
        }

        return ret;
    }

    public JSONObject getJsonObject() {
        final JSONObject obj = new JSONObject();

        try {
            obj.put("did", clientId);

            final JSONArray arrApps = new JSONArray();

            for (IdaAppObject appObject : appObjectList) {
                // Each element's own getJsonObject already drops invalid values and catches its
                // own errors, so one bad app does not abort the array.
                arrApps.put(appObject.getJsonObject());
            }

            obj.put("apps", arrApps);

        } catch (JSONException e) {
            Timber.e(e, "Could not get json object");
        }

        return obj;
    }

    @Override
    public String toString() {
        try {
            return getJsonObject().toString(2);
        } catch (Exception e) {
            Timber.e(e, "Could not get json object!");
        }

        return super.toString();
    }
}
