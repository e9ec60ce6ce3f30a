package com.velnero.iptv;

/**
 * Favourites list for live channels: CollectPlaybackActivity's screen and keys, kept in the
 * shared store ValidateActivity.collecter (the one the live player's favourites category reads)
 * and named from the live channel list.
 */
public class CollectActivity extends CollectPlaybackActivity{

	@Override
	protected CollectPlaybackDataBaseAdapter getCollecter(){
		return ValidateActivity.collecter;
	}
	
	@Override
	protected String videoImage(int id){
		return ValidateActivity.tv.getVideoImage(id);
	}
	
	@Override
	protected String videoName(int id){
		return ValidateActivity.tv.getVideoName(id);
	}
}
