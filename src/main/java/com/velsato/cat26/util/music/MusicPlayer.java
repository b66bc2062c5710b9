/*
 * Each playUrl releases any previous MediaPlayer and builds a new one that forwards prepared,
 * completion and buffering events to the listener. It then starts asynchronous preparation. The
 * listener is read when each event fires, so setOnMusicListener also affects a player already
 * running. Nothing here calls start, so sound begins only if the listener starts the player in
 * onPrepared.
 */
package com.velsato.cat26.util.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one audio URL, optionally looping, and reports its state to a listener.
 */
public class MusicPlayer {
    private final Context context;
    private MediaPlayer player;
    private OnMusicListener listener;

    public interface OnMusicListener {
        void onPrepared(MediaPlayer p);

        void onCompletion(MediaPlayer p);

        void onBufferingUpdate(MediaPlayer p, int percent);

        void stoped();
    }

    public MusicPlayer(Context context, OnMusicListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setOnMusicListener(OnMusicListener listener) {
        this.listener = listener;
    }

    public void playUrl(String url) {
        // Releases the old player first; if there was one, the listener gets stoped before the new
        // load begins.
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (listener != null) listener.onPrepared(p);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (listener != null) listener.onCompletion(p);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (listener != null) listener.onBufferingUpdate(p, percent);
            }
        });
        try {
            // A bad URL or a data source that cannot be set is caught; the new player is released
            // and stoped is reported.
            player.setDataSource(context, android.net.Uri.parse(url));
            player.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    /**
     * Affects only the current player; a later playUrl builds a fresh player that does not loop,
     * so call this after playUrl.
     */
    public void setLooperPlay(boolean loop) {
        if (player != null) player.setLooping(loop);
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            // Fires only when a player existed, so a second stop reports nothing.
            if (listener != null) listener.stoped();
        }
    }
}
