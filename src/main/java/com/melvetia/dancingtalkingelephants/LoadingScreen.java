/*
 * Shows a progress dialog, loads the game's sounds, images and music into the static Assets
 * fields, then switches to MainMenu. update posts the dialog to the UI thread and goes straight on
 * loading, so loading does not wait for the dialog to appear. loadingDialog is static so that
 * MainMenu can dismiss it if it only appeared after loading had finished.
 */
package com.melvetia.dancingtalkingelephants;

import android.app.Activity;
import android.app.ProgressDialog;

import com.game.framework.Game;
import com.game.framework.Graphics;
import com.game.framework.Graphics.ImageFormat;
import com.game.framework.Screen;

public class LoadingScreen extends Screen
  {
    static ProgressDialog loadingDialog;
    Activity activity;
    Graphics graphics;

    public LoadingScreen(Game engine)
      {
        super(engine);

      }


    @Override
    public void update(float deltaTime)
      {
        // Both fields must be set before loadAssets, which reads graphics; the game object has to
        // be an Activity for the cast to succeed.
        graphics = game.getGraphics();
        activity = (Activity)game;
        
        // The ProgressDialog is created on the UI thread, while update carries on with the loading
        // below on its own thread.
        activity.runOnUiThread(new Runnable()
          {

            @Override
            public void run()
              {

                loadingDialog = ProgressDialog.show(
                        activity,
                        activity.getResources().getString(R.string.loading_app),
                        activity.getResources().getString(R.string.please_wait),
                        true);

                // A cancelable dialog can be closed by the user with the back button.
                loadingDialog.setCancelable(true);

              }

          });
        loadAssets();

      }

    private void loadAssets()
      {
        // Short effects are created as Sound objects; the background track further down is created
        // as Music.
        Assets.bellSound = game.getAudio().createSound("playball.ogg");
        Assets.tapSound = game.getAudio().createSound("balling.ogg");

        // RGB565 has no alpha channel, so these menu images are stored opaque; the images below
        // use ARGB4444 to keep their transparency.
        Assets.checkSprite = graphics.newImage("check.png", ImageFormat.RGB565);
        Assets.elephantItemSprite = graphics.newImage("cat1.png", ImageFormat.RGB565);
        Assets.chatItemSprite = graphics.newImage("chat.png", ImageFormat.RGB565);
        Assets.dancerItemSprite = graphics.newImage("cat3.png", ImageFormat.RGB565);
         Assets.rateSprite = graphics.newImage("rate.png", ImageFormat.RGB565);

        // Frames 1, 3 and 5 load the same file, each as a separate image object.
        Assets.elephantFrame1 = graphics.newImage("cat10.png", ImageFormat.ARGB4444);
        Assets.elephantFrame2 = graphics.newImage("cat11.png", ImageFormat.ARGB4444);
        Assets.elephantFrame3 = graphics.newImage("cat10.png", ImageFormat.ARGB4444) ;
        Assets.elephantFrame4 = graphics.newImage("cat13.png", ImageFormat.ARGB4444);
        Assets.elephantFrame5 = graphics.newImage("cat10.png", ImageFormat.ARGB4444);

        Assets.dancerFrame1 = graphics.newImage("cats0.png", ImageFormat.ARGB4444);
        Assets.dancerFrame2 = graphics.newImage("cats1.png", ImageFormat.ARGB4444);
        Assets.dancerFrame3 = graphics.newImage("cats2.png", ImageFormat.ARGB4444);
        Assets.dancerFrame4 = graphics.newImage("cats3.png", ImageFormat.ARGB4444);
        Assets.dancerFrame5 = graphics.newImage("cats4.png", ImageFormat.ARGB4444);

        Assets.crossPromo2Sprite = graphics.newImage("cross_promo2.png", ImageFormat.ARGB4444);

        Assets.assistantButtonSprite = graphics.newImage("mic.png", ImageFormat.ARGB4444);

        Assets.crossPromoSprite = graphics.newImage("cross_promo.png", ImageFormat.ARGB4444);

        Assets.twitterSprite = graphics.newImage("twitter.png", ImageFormat.ARGB4444);
        Assets.facebookSprite = graphics.newImage("fb.png", ImageFormat.ARGB4444);
        Assets.playButtonSprite = graphics.newImage("play_music.png",ImageFormat.ARGB4444);
        Assets.ballSprite = graphics.newImage("ball.png", ImageFormat.ARGB4444);
        Assets.moreGamesSprite = graphics.newImage("more.png", ImageFormat.ARGB4444);

        Assets.music = game.getAudio().createMusic("cut_and_run_96k.ogg");  

        // The dialog is dismissed here only if it is already showing; if the UI thread has not
        // shown it yet, MainMenu.update dismisses it later.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        
       

        // Switches to the menu once every asset field has been assigned.
        game.setScreen(new MainMenu(game));

      }

    /**
     * Nothing is drawn; the progress dialog is the only visible feedback while assets load.
     */
    @Override
    public void render(float deltaTime)
      {

      }

    @Override
    public void pause()
      {

      }

    @Override
    public void resume()
      {

      }

    @Override
    public void dispose()
      {

      }

  }
