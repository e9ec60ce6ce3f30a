package com.velnero.play;

/**
 * One live channel as the portal lists it (live.php). introductions holds one guide per day tab,
 * 0 to 6.
 */
public class UrlStatus {
	public int id;
	public String name;
	public String image;
	public String url;
	public String password;
	public String type;
	public String introduction;
	public String source;
	public String introid;
	public String[] introductions = new String[7];
}
