/*
 * Wraps a single ServerHttpRequestBaseEntity. The field is null until setHttpEntity runs, and the
 * getter returns that same reference.
 */
package com.obdarex.core.process.entity;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

/**
 * Carries one HTTP request entity to RequestManager.
 */
public class RequestEntity {
    private ServerHttpRequestBaseEntity httpEntity;

    public ServerHttpRequestBaseEntity getHttpEntity() {
        return httpEntity;
    }

    public void setHttpEntity(ServerHttpRequestBaseEntity httpEntity) {
        this.httpEntity = httpEntity;
    }
}
