/*
 * Runs the start menu: it draws three item pictures, a check mark on the chosen item, a
 * cross-promotion banner and social and rating buttons, and turns finger lifts inside fixed
 * rectangles into actions. The constructor takes the check mark position from the engine's stored
 * selection and picks a random banner variant. update first finishes dismissing the dialog left by
 * LoadingScreen, then passes the frame's touch events to handleTouch. Choosing an item stores it
 * with setSelection and moves to GameScreen, while the other buttons open another activity or a
 * web page through the UI thread. The rectangles in handleTouch follow the positions used in
 * render, so moving a sprite means moving its rectangle as well.
 */
package com.melvetia.dancingtalkingelephants;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.game.framework.Game;
import com.game.framework.Graphics;
import com.game.framework.Input.TouchEvent;
import com.game.framework.Screen;
import com.game.framework.impl.GameActivity;

import java.util.List;
import java.util.Random;

public class MainMenu extends Screen
  {

    /**
     * activity and engine refer to the same game object, cast to the two types the menu needs:
     * Activity for intents and runOnUiThread, GameActivity for the selection and onLeaveMenu.
     */
    Activity activity;
    GameActivity engine;
    /**
     * Default check mark position, kept when the stored selection is not 1, 2 or 3.
     */
    private int checkX = 22;
    private int checkY = 124;
    /**
     * Static flag, set true while the menu is built and false when an item leads to GameScreen.
     */
    public static boolean gameStarted;
    /**
     * Becomes true once the loading dialog is seen closed, after which update stops checking it.
     */
    private boolean dialogDismissed;
    // chooses which cross-promotion banner and links are shown
    int variant;

    public MainMenu(Game engine)
      {
        super(engine);

        activity = (Activity)engine;
        this.engine = (GameActivity)engine;
        gameStarted = true;
        Random r = new Random();
        // nextInt(3) returns 0, 1 or 2, but every check compares only with 0, so the first banner
        // and links appear about one time in three and the second set two times in three.
        variant = r.nextInt(3);

        // Selection 1 puts the mark at (22, 94); 2 and 3 both put it at (175, 94).
        switch (this.engine.getSelection())
          {
            case 1:
              checkX = 22;
              checkY = 94;
              break;
            case 2:
              checkX = 175;
              checkY = 94;
              break;
            case 3:
              checkX = 175;
              checkY = 94;
              break;

            default:
            
          }
        dialogDismissed = false;

      }

    @Override
    public void update(float deltaTime)
      {
        // Any exception from the dialog is ignored so that touch handling below still runs.
        try
          {
            // The UI thread may show the dialog after LoadingScreen checked it, so each frame
            // dismisses it if it is showing; while it is still null, nothing happens and the check
            // repeats on the next frame.
            if (!dialogDismissed)
              {

                if (LoadingScreen.loadingDialog != null &&
                        LoadingScreen.loadingDialog.isShowing())

                  LoadingScreen.loadingDialog.dismiss();
                else if (LoadingScreen.loadingDialog != null &&
                        !LoadingScreen.loadingDialog.isShowing())
                  {

                    // Only a dialog that exists and is no longer showing ends the checks.
                    dialogDismissed = true;

                  }

              }

          }
        catch (Exception e)
          {
          }

        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        handleTouch(touchEvents, deltaTime);

      }

    /**
     * Each rectangle is tested on its own for every event, and only TOUCH_UP counts, so a button
     * acts when the finger is lifted. Bounds are inclusive: a lift at x = 129, y = 374 still hits
     * the first item.
     */
    private void handleTouch(List<TouchEvent> touchEvents, float deltaTime)
      {

        TouchEvent touch = null;
        int len = touchEvents.size();
        for (int i = 0;i < len;i++)
          {
            try
              {
                touch = touchEvents.get(i);

              }
            catch (Exception e)
              {
              }
            // Matches elephantItemSprite drawn at (9, 197) and stores selection 1 before the menu
            // is left for GameScreen.
            if (touch.type == TouchEvent.TOUCH_UP && 
                    touch.x >= 9 && 
                    touch.x <= 129 && 
                    touch.y >= 197 &&
                    touch.y <= 374) {
                engine.setSelection(1);
                engine.onLeaveMenu();
                gameStarted = false;
                game.setScreen(new GameScreen(game));

              }
            
            // Covers dancerItemSprite drawn at (185, 185) and stores selection 3, which the
            // constructor maps to the same mark position as 2.
            if (touch.type == TouchEvent.TOUCH_UP && 
                    touch.x >= 167 && 
                    touch.x <= 301 && 
                    touch.y >= 200 &&
                    touch.y <= 359) {
                engine.setSelection(3);
                engine.onLeaveMenu();
                gameStarted = false;
                game.setScreen(new GameScreen(game));

              }

            // Covers chatItemSprite drawn at (330, 190): onLeaveMenu is called and
            // PersonalAssistant is started, but no selection is stored and the screen is not
            // changed.
            if (touch.type == TouchEvent.TOUCH_UP && 
                    touch.x >= 355 && 
                    touch.x <= 457 && 
                    touch.y >= 190 &&
                    touch.y <= 372)
              {
                engine.onLeaveMenu();
                // Activities are started through runOnUiThread, the same way as for every other
                // button below.
                activity.runOnUiThread(new Runnable()
                  {

                    @Override
                    public void run()
                      {
                        activity.startActivity(new Intent(
                                activity,
                                PersonalAssistant.class));

                      }


                  });

              }
            // The banner drawn at (0, 490) is split into two rows, y 490 to 651 and 655 to 800,
            // and three columns, x 0 to 155, 165 to 318 and 323 to 800; the few pixels between
            // cells do nothing. A lift at (200, 700), for example, falls in the middle column of
            // the second row.
            if (touch.type == TouchEvent.TOUCH_UP &&
                    touch.x >= 0 && 
                    touch.x <= 155 && 
                    touch.y >= 490 &&
                    touch.y <= 651) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        // Each cell opens the store page for the variant, matching whichever
                        // banner render drew.
                        if (variant == 0)
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.studio.realtalkingcat")));
                        else
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.publisher.talkingparrot")));

                      }


                });

              }
            if (touch.type == TouchEvent.TOUCH_UP &&
                    touch.x >= 165 && 
                    touch.x <= 318 && 
                    touch.y >= 490 &&
                    touch.y <= 651) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        if (variant == 0)
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.studio.pianostackjump")));
                        else
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.publisher.talkingmonkey")));

                      }


                });

              }
              // Unlike the other cells, this one opens the same store page for every variant.
              if (touch.type == TouchEvent.TOUCH_UP &&
                    touch.x >= 323 &&
                    touch.x <= 800 &&
                    touch.y >= 490 &&
                    touch.y <= 651) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.studio.talkingsanta")));
                      }


                });

              }
            if (touch.type == TouchEvent.TOUCH_UP &&
                    touch.x >= 0 && 
                    touch.x <= 155 && 
                    touch.y >= 655 &&
                    touch.y <= 800) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        if (variant == 0)
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.studio.realfluterecorder")));
                        else
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.publisher.talkingparrot")));

                      }


                });

              }
            if (touch.type == TouchEvent.TOUCH_UP &&
                    touch.x >= 165 && 
                    touch.x <= 318 && 
                    touch.y >= 655 &&
                    touch.y <= 800) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        if (variant == 0)
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=com.example.studio.realpianoteacher")));
                        else
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.publisher.talkingmonkey")));
                      }


                });

              }
              if (touch.type == TouchEvent.TOUCH_UP &&
                    touch.x >= 323 &&
                    touch.x <= 800 &&
                    touch.y >= 655 &&
                    touch.y <= 800) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        if (variant == 0)
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=com.example.studio.realtalkingmonkey")));
                        else
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://play.google.com/store/apps/details?id=com.example.studio.pianostackjump")));
                      }


                });

              }
            // These two rectangles match facebookSprite at (290, 410) and twitterSprite at
            // (395, 410) in render.
            if (touch.type == TouchEvent.TOUCH_UP &&  
                    touch.x >= 290 &&
                    touch.x <= 354 &&
                    touch.y >= 410 &&
                    touch.y <= 475) {
                // Opens the page in whatever app handles ACTION_VIEW for the link.
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://www.facebook.com/examplestudio")));
                         

                      }


                });

              }  
            // The right edge reaches x = 900, so any lift right of x = 395 within this band opens
            // the page.
            if (touch.type == TouchEvent.TOUCH_UP &&  
                    touch.x >= 395 &&
                    touch.x <= 900 &&
                    touch.y >= 410 &&
                    touch.y <= 475) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "http://twitter.com/examplestudio")));
                         

                      }


                });

              }
            // Covers rateSprite, drawn at (5, 400).
            if (touch.type == TouchEvent.TOUCH_UP &&  
                    touch.x >= 0 &&
                    touch.x <= 100 &&
                    touch.y >= 395 &&
                    touch.y <= 485) {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                      {
                        activity.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=com.example.studio.dancingtalkingelephants")));
                         

                      }


                });

              }

          }

      }

    /**
     * Draws in a fixed order over a white background, so later images cover earlier ones where
     * they overlap; the check mark is drawn first, under the item pictures.
     */
    @Override
    public void render(float deltaTime)
      {

        Graphics g = game.getGraphics();
        g.fillRect(0, 0, GameActivity.WIDTH, GameActivity.HEIGHT, Color.WHITE);       
        g.drawImage(Assets.checkSprite, checkX, checkY);
        g.drawImage(Assets.elephantItemSprite, 9.0F, 197.0F);
        g.drawImage(Assets.dancerItemSprite, 185.0F, 185.0F);
        g.drawImage(Assets.chatItemSprite, 330.0F, 190.0F);
        // Shows the banner that matches the links handleTouch opens for the same variant.
        if (variant == 0)
        g.drawImage(Assets.crossPromoSprite, 0.0F, 490.0F);
        else
        g.drawImage(Assets.crossPromo2Sprite, 0.0F, 490.0F);
        g.drawImage(Assets.facebookSprite, 290.0F, 410.0F);
        g.drawImage(Assets.twitterSprite, 395.0F, 410.0F);
        g.drawImage(Assets.rateSprite,5.0F,400.0F); 

      }

    /**
     * The menu holds no resources of its own, so the lifecycle methods have nothing to do.
     */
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
