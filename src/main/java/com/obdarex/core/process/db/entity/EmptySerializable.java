/*
 * Marker type with no fields that only implements Serializable.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

public class EmptySerializable implements Serializable{
	
}
