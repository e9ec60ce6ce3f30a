package com.velnero.play;

/**
 * One live channel category: id, display name (type) and key.
 */
public class TypeStatus {
	public String id;
	public String type;
	public String key;
}
