package com.velnero.iptv;

/**
 * The update menu's screen. It starts without extras, so DownloadActivity takes the offer that
 * the start loaded into ValidateActivity.tv (download_url, download_tip).
 */
public class UpdateActivity extends DownloadActivity{
}
