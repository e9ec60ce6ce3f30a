/*
 * Returns preview text for a channel id and an index, checking the cache on ValidateActivity.tv
 * first and asking the server's previews_get.php on a miss; live and playback keep separate
 * caches.
 */
package com.velnero.iptv;

import com.velnero.play.MGplayer;

public class PreviewsGet {
	public  String preview_get(String date,String id,int index){
        String preview = ValidateActivity.tv.getVideoIntroductions(Integer.parseInt(id), index);
        // A cached value of 4 characters or fewer counts as missing. The server reply is cached as
        // returned, and id must parse as an int.
        if(preview == null || preview.length() <= 4){
        	String cmd = MGplayer.epg + "/admin/previews_get.php?urlid="+id+"&date="+date;
        	preview = ValidateActivity.tv.sendServerCmd(cmd);
			ValidateActivity.tv.setVideoIntroductions(Integer.parseInt(id), index,preview);
        }
		
		return preview;
	}
	
	public void preview_set(String id,int index,String preview){
		ValidateActivity.tv.setVideoIntroductions(Integer.parseInt(id), index,preview);
	}

	public  String playback_preview_get(String date,String id,int index){
        String preview = ValidateActivity.tv.playbackGetVideoIntroductions(Integer.parseInt(id), index);
        if(preview == null || preview.length() <= 4){
        	String cmd = MGplayer.epg + "/admin/previews_get.php?urlid="+id+"&date="+date;
        	preview = ValidateActivity.tv.sendServerCmd(cmd);
			ValidateActivity.tv.playbackSetVideoIntroductions(Integer.parseInt(id), index,preview);
        }
		
		return preview;
	}
	
	public void playback_preview_set(String id,int index,String preview){
		ValidateActivity.tv.playbackSetVideoIntroductions(Integer.parseInt(id), index,preview);
	}
    
}
