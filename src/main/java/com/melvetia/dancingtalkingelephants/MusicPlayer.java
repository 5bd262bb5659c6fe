/*
 * Wraps a MediaPlayer for one file descriptor behind the game's Music interface, preparing it once
 * in the constructor and then starting, pausing and looping it on request. The prepared flag,
 * guarded by this, tells play whether prepare must run first; stopAndRelease clears it and
 * onCompletion sets it again.
 */
package com.melvetia.dancingtalkingelephants;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.game.framework.Music;

import java.io.FileDescriptor;
import java.io.IOException;

public class MusicPlayer implements Music, OnCompletionListener
  {
    MediaPlayer player = new MediaPlayer();
    boolean prepared = false;

    public MusicPlayer(FileDescriptor fileDescriptor)
      {

        // A failed setDataSource or prepare is swallowed and leaves prepared false, so play tries
        // prepare again.
        try
          {
            player.setDataSource(fileDescriptor);
            player.prepare();
            prepared = true;
            player.setOnCompletionListener(this);

          }
        catch (Exception e)
          {

          }
      }

    public void play()
      {
        // Calling play while the track is already playing does nothing.
        if (player.isPlaying())
            return;

        try
          {
            synchronized (this)
              {
                if (!prepared)
                    player.prepare();
                player.start();
              }
          }
        catch (IllegalStateException e)
          {
            e.printStackTrace();
          }
        catch (IOException e)
          {
            e.printStackTrace();
          }
      }

    public void stopAndRelease()
      {
        // A released MediaPlayer cannot be used again.
        player.stop();
        player.release();

        synchronized (this)
          {
            prepared = false;
          }
      }

    @Override
    public void onCompletion(MediaPlayer player)
      {
        // A completed player starts again from the beginning without being prepared again.
        synchronized (this)
          {
            prepared = true;
          }
      }

    public void pause()
      {
        player.pause();
      }

    public boolean isPlaying()
      {
        return player.isPlaying();
      }

    public void setLooping(boolean looping)
      {

        player.setLooping(looping);
      }
  }
