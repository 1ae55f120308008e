package com.drarevan.battery.host;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** What the power service finds on a phone and the host lacks: a default notification sound that a MediaPlayer can play, at a volume above 0. */
public final class PowerDevice {
	private PowerDevice() {
	}

	/** Gives the default notification sound a half-second length; each player created from now on is added to the list. */
	public static void notificationTone(List<ShadowMediaPlayer> players) {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}
}
