/*
 * Plays one sound file from a path at 1.55 times normal speed as soon as the pool reports it
 * loaded, and signals the end through completionListener. loadSound queues the file, reads its
 * length with a short-lived MediaPlayer and registers the load callback; playIfLoaded then starts
 * the stream and posts completionTask on the main looper. The playing flag is shared by these
 * steps: it blocks a second start, and clearing it in stopPlaying keeps a pending completionTask
 * from calling the listener.
 */
package com.melvetia.dancingtalkingelephants;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class DeferredSoundPool extends SoundPool
  {

    Context context;
    boolean playing = false;
    public MediaPlayer.OnCompletionListener completionListener;
    /**
     * Static, so a load finishing in any instance marks every instance as loaded.
     */
    public static boolean loaded;
    int soundId;
    int streamId;
    Runnable completionTask = new Runnable()
      {

        @Override
        public void run()
          {
            // When stopPlaying has already cleared playing, a completionTask that fires later does
            // nothing; otherwise the listener receives null in place of a MediaPlayer.
            if (playing)
              {
                playing = false;
                if (completionListener != null)
                    completionListener.onCompletion(null);
              }
          }

      };
    long lastPlayTime = 0;
    int durationMillis;

    public DeferredSoundPool(int maxStreams, int streamType, int srcQuality)
      {
        super(1, streamType, srcQuality);
      }

    public void stopPlaying()
      {
        try
          {
            // SoundPool.play returns 0 when it fails and streamId starts at 0, so nothing is
            // stopped before a successful play.
            if (streamId > 0)
              {
                super.stop(streamId);
                playing = false;
               
              }
          }
        catch (Exception e)
          {
            e.printStackTrace();
          }
      }

    public void load(String path)
      {
        loadSound(path);
      }

    /**
     * Sets the context that loadSound needs to open the file and read its duration.
     */
    public static DeferredSoundPool create(Context context)
      {
        DeferredSoundPool sp =
                new DeferredSoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sp.context = context;
        return sp;
      }


    // playback starts as soon as loading has finished
    private void loadSound(String path)
      {
        soundId = super.load(path, 0);
        MediaPlayer player = MediaPlayer.create(context, Uri.fromFile(new File(path)));
        if (player != null)
          {
            // If create returns null, durationMillis keeps its old value, 0 on the first load, and
            // completion is then posted with no delay.
            durationMillis = player.getDuration();
            player.release();
          }

        setOnLoadCompleteListener(new OnLoadCompleteListener()
          {

            @Override
            public void onLoadComplete(SoundPool pool,
                    int id,
                    int status)
              {
                loaded = true;
                playIfLoaded();
              }
          });
      }

    private void playIfLoaded()
      {
        if (!loaded)
            return;

        if (playing)
            return;

        // Left and right volume 1, priority 1, no loop, playback rate 1.55.
        streamId = super.play(soundId, 1, 1, 1, 0, 1.55f);

        // The delay is shortened by the same rate: a 3100 ms file gives 3100 / 1.55 = 2000 ms.
        playing = true;
        // completionTask ends the playback once the faster recording is over.
        new Handler(Looper.getMainLooper()).postDelayed(completionTask,
                (long)(durationMillis / 1.55f));

      }
  }
