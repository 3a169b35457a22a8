package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Reply to leaving a group. It carries only the result code and message, which the base class
 * parses.
 */
public class ServerHttpResponseGroupDropOutEntity extends ServerHttpResponseBaseEntity {

	public ServerHttpResponseGroupDropOutEntity(int methodid) {
		super(methodid);
	}
}
