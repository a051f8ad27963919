// Stands in for OkGo's cache modes: NO_CACHE asks the network only; FIRST_CACHE_THEN_REQUEST first
// delivers the body last stored under the cache key (if any), then the network result.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
