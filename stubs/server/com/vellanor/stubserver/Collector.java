/*
 * Stand-in for the analytics collector api.server.example (test class path only; the app side is
 * android/stsclibrary, http/HttpUrlConnectProvider.java): serves the reporting config at
 * ja/report/v1/conf and stores every gzip JSON upload it receives, record by record, for tests to
 * read. Replaces the real analytics server.
 */
package com.vellanor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.vellanor.stubserver.Http.*;

final class Collector {
    final Http.Router router = new Http.Router();
    final List<JsonObject> records = new ArrayList<>();

    Collector(JsonObject seed) {
        JsonObject conf = child(seed, "analytics");
        router.on("GET ja/report/v1/conf", q -> ok(conf));
        router.on("POST *", q -> {
            JsonElement body = q.json();
            if (body.isJsonArray()) {
                records.addAll(objs(body.getAsJsonArray()));
            } else if (body.isJsonObject()) {
                JsonObject o = body.getAsJsonObject();
                boolean wrapped = false;
                for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (!o.has("r_type") && e.getValue().isJsonArray()) {
                        records.addAll(objs(e.getValue().getAsJsonArray()));
                        wrapped = true;
                    }
                }
                if (!wrapped) records.add(o);
            } else {
                throw new Http.Status(400, "not JSON");
            }
            return ok();
        });
    }
}
