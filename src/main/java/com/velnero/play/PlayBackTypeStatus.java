package com.velnero.play;

/**
 * One catch-up category: its lock (id, needps, ps) plus key and display name (type).
 */
public class PlayBackTypeStatus extends Type2Status {
	public String key;
	public String type;
}
