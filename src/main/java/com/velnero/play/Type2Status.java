package com.velnero.play;

/**
 * Lock of a category: needps "1" means the password ps is asked for.
 */
public class Type2Status {
	public String id;
	public String needps;
	public String ps;
}
