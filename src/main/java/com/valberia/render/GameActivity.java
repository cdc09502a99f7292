package com.valberia.render;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's GL activity: the native renderer is not rebuilt, so a plain
 * HandlerThread serves as the render thread that runOnRenderThread posts to. Preloaded music and
 * sound effects are kept until release().
 */
public class GameActivity extends Activity {
	/**
	 * The static preload methods reach assets through this, so onCreate must have run before
	 * either is called.
	 */
	public static GameActivity instance;

	/**
	 * Both maps are keyed by asset path; preloading the same path again replaces its entry.
	 */
	static final Map<String, MediaPlayer> backgroundMusic = new HashMap<>();
	static final Map<String, Integer> effects = new HashMap<>();
	private static SoundPool soundPool;

	private HandlerThread renderThread;
	private Handler renderHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Posted runnables run one at a time in posting order. Calling runOnRenderThread before
		// onCreate fails because renderHandler is still null.
		renderThread = new HandlerThread("GLThread");
		renderThread.start();
		renderHandler = new Handler(renderThread.getLooper());
	}

	public void runOnRenderThread(Runnable runnable) {
		// After release has quit the thread, posts are dropped.
		renderHandler.post(runnable);
	}

	public static void preloadBackgroundMusic(String assetPath) {
		try (AssetFileDescriptor fd = instance.getAssets().openFd(assetPath)) {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// prepare is synchronous, so the calling thread waits until the music is ready.
			player.prepare();
			backgroundMusic.put(assetPath, player);
		} catch (IOException e) {
			// On failure nothing is stored for the path.
			e.printStackTrace();
		}
	}

	public static void preloadEffect(String assetPath) {
		if (soundPool == null) {
			// The pool is created on the first effect and again after release. At most 8 effects
			// play at once.
			soundPool = new SoundPool.Builder().setMaxStreams(8).build();
		}
		try (AssetFileDescriptor fd = instance.getAssets().openFd(assetPath)) {
			// The stored value is the pool's sound id. Loading finishes asynchronously, so a very
			// early play may be silent.
			effects.put(assetPath, soundPool.load(fd, 1));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Frees the preloaded audio and stops the render thread.
	 */
	public void release() {
		for (MediaPlayer player : backgroundMusic.values()) {
			player.release();
		}
		backgroundMusic.clear();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		effects.clear();
		// quitSafely lets messages already due run, then stops the thread.
		renderThread.quitSafely();
	}
}
