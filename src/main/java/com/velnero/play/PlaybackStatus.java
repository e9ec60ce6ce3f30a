package com.velnero.play;

/**
 * One catch-up channel (playback.php); the same columns as a live channel.
 */
public class PlaybackStatus extends UrlStatus {
}
