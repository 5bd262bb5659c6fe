/*
 * Holds every image, sound and music asset as public static fields, so screens such as GameScreen
 * read them directly instead of passing them around. This class only declares them, and each stays
 * null until other code assigns it.
 */
package com.melvetia.dancingtalkingelephants;

import com.game.framework.Image;
import com.game.framework.Music;
import com.game.framework.Sound;

public class Assets {
	public static Image playButtonSprite;
	public static Image checkSprite;
	public static Image elephantItemSprite;
	public static Image chatItemSprite;
	public static Image dancerItemSprite;
	public static Image moreGamesSprite;

	/**
	 * For selection 1, GameScreen cycles these five frames as animation indices 0 to 4.
	 */
	public static Image elephantFrame1, elephantFrame2, elephantFrame3,
			elephantFrame4, elephantFrame5;
	public static Image dancerFrame1, dancerFrame2, dancerFrame3, dancerFrame4,
			dancerFrame5;

	public static Image crossPromoSprite;
	public static Image twitterSprite;
	public static Image crossPromo2Sprite;
	public static Image facebookSprite;
	public static Image rateSprite;
	public static Image ballSprite;
	public static Image assistantButtonSprite;

	public static Sound bellSound;
	public static Sound tapSound;
	public static Music music;

}
