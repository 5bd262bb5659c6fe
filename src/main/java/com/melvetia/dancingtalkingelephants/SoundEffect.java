/*
 * Loads one sound from the app's assets into its own single-stream SoundPool and plays it on
 * request. The static sharedPool and streamId remember the pool of the effect most recently built
 * or played and the stream of the last play, so the static stop halts only that sound.
 */
package com.melvetia.dancingtalkingelephants;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.game.framework.Sound;

import java.io.IOException;

public class SoundEffect implements Sound
  {
    public SoundPool pool;
    /**
     * Stays -1 when the asset cannot be opened, and play then does nothing.
     */
    int soundId = -1;
    static SoundPool sharedPool;
    static int streamId;

    public SoundEffect(Context context, String soundFileName)
      {
        AssetManager manager = context.getAssets();

        pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        try
          {
            AssetFileDescriptor assetDescriptor =
                    manager.openFd(soundFileName);
            soundId = pool.load(assetDescriptor, 1);
            assetDescriptor.close();
          }
        catch (IOException e)
          {
            e.printStackTrace();
          }
        sharedPool = pool;
      }

    public void play(float volume)
      {
        sharedPool = pool;
        try
          {
            if (soundId != -1)
                streamId = pool.play(soundId, volume,
                        volume, 1, 0, 1);
          }
        catch (Exception e)
          {

          }
      }

    public static void stop()
      {
        if (sharedPool == null)
            return;

        // Stops only the stream started by the most recent play call.
        sharedPool.stop(streamId);

      }

  }
