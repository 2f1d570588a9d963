/*
 * Stand-in for the APICloud engine (the host program that loads this module), not the engine
 * itself: one script call, holding its arguments and handing each result back to the caller.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    /**
     * Receives the results of one script call; delete tells that the call is over.
     */
    public interface Listener {
        void onResult(JSONObject ret, boolean delete);
    }

    private final JSONObject args;
    private final Listener listener;

    public UZModuleContext(JSONObject args, Listener listener) {
        this.args = args;
        this.listener = listener;
    }

    public JSONObject optJSONObject(String name) {
        return args.optJSONObject(name);
    }

    public void success(JSONObject ret, boolean delete) {
        listener.onResult(ret, delete);
    }
}
