package com.velnero.iptv;

import com.velnero.play.MGplayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Today's weather from the weather service (setting velnero.weather, default the portal's
 * /weather), which answers {"city","temp","weather"}. The getters stay null until a fetch works.
 */
public class Weather {
	private String city = null;
	private String temp = null;
	private String weather = null;

	/**
	 * Fetches the weather for city; null lets the service pick the box's city. A failed fetch
	 * leaves the last values.
	 */
	public void getWeatherJson(String city) {
		String address = System.getProperty("velnero.weather", MGplayer.epg + "/weather");
		try {
			String reply = ValidateActivity.tv.sendServerCmd(address + "?city="
					+ (city == null ? "" : URLEncoder.encode(city, "UTF-8"))).trim();
			if (reply.length() == 0)
				return;
			JSONObject json = new JSONObject(reply);
			this.city = json.optString("city", null);
			temp = json.optString("temp", null);
			weather = json.optString("weather", null);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String getCity() {
		return city;
	}

	/**
	 * The temperature.
	 */
	public String getTemperature1() {
		return temp;
	}

	public String getWeather1() {
		return weather;
	}
}
