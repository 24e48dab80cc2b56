/*
 * Replacement for OkGo 3's HttpHeaders (com.lzy.net:okgo, not served): request headers by name.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Set;

public class HttpHeaders {
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
    }

    public void put(HttpHeaders other) {
        if (other != null) headers.putAll(other.headers);
    }

    public String get(String key) {
        return headers.get(key);
    }

    public Set<String> getNames() {
        return headers.keySet();
    }
}
