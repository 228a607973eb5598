/*
 * Plays one looping background track at a time through a single shared MediaPlayer. play always
 * stops and releases any current player first. It then plays only when the BGM preference, which
 * defaults to on, is true. stop releases the player and clears the shared reference, so the next
 * play starts fresh.
 */
package com.beldavan.common.tools;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 背景音楽再生クラスです. 
 */
public class MusicPlayer {

    /**
     * Used both as the preferences file name and as the key inside that file.
     */
    public static final String STATUS_BGM  = "com.beldavan.baseobject.musicplayer.bgmon";

    private static MediaPlayer mediaPlayer = null;

    public static void play(Context context, int resid) {
        // 既に再生中の音楽がある場合を考慮して、一度停止してから再生する
        MusicPlayer.stop(context);
        
        //有効設定チェック
        if(!context.getSharedPreferences(STATUS_BGM,Context.MODE_PRIVATE).getBoolean(STATUS_BGM, true)) return;

        // インスタンス生成
        MusicPlayer.setMediaPlayer(MediaPlayer.create(context, resid));
        // create gives null when the player cannot be made, and then nothing plays
        if (MusicPlayer.getMediaPlayer() == null) return;

        // ループさせるように設定する
        MusicPlayer.getMediaPlayer().setLooping(true);
        // 再生
        MusicPlayer.getMediaPlayer().start();
    }

    public static void stop(Context context) {

        // 再生中ならば停止
        if (MusicPlayer.getMediaPlayer() != null) {
        	MusicPlayer.getMediaPlayer().stop();
        	// リソースの解放
        	MusicPlayer.getMediaPlayer().release();
        	// インスタンスを破棄
        	MusicPlayer.setMediaPlayer(null);
        }
    }

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public static void setMediaPlayer(MediaPlayer mediaPlayer) {
		MusicPlayer.mediaPlayer = mediaPlayer;
	}
}
