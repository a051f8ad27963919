// Stands in for OkGo's result wrapper: the converted body (on success) or the failure, with the
// HTTP status, message and headers of the OkHttp response.
package com.lzy.okgo.model;

import okhttp3.Headers;

public final class Response<T> {
    private final T body;
    private final okhttp3.Response raw;
    private final Throwable exception;
    private final String message;

    private Response(T body, okhttp3.Response raw, Throwable exception, String message) {
        this.body = body;
        this.raw = raw;
        this.exception = exception;
        this.message = message;
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        return new Response<>(body, raw, null, raw == null ? null : raw.message());
    }

    /** A failed call; message describes the failure (HTTP status, IO error or conversion error). */
    public static <T> Response<T> error(okhttp3.Response raw, Throwable exception, String message) {
        return new Response<>(null, raw, exception, message);
    }

    public T body() {
        return body;
    }

    /** HTTP status code, or -1 when no response arrived. */
    public int code() {
        return raw == null ? -1 : raw.code();
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return raw == null ? null : raw.headers();
    }
}
