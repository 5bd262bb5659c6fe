package com.melvetia.dancingtalkingelephants;

import com.game.framework.Image;
import com.game.framework.Music;
import com.game.framework.Sound;

/**
 * Static holders shared across screens. Each field is null until assigned, and GameScreen copies
 * elephantFrame1 when it is constructed.
 */
public class Assets {
	public static Image playButtonSprite;
	public static Image titleSprite;
	public static Image menuSprite;
	public static Image soundOnSprite;
	public static Image soundOffSprite;
	public static Image moreGamesSprite;

	public static Image elephantFrame1, elephantFrame2, elephantFrame3,
			elephantFrame4, elephantFrame5;
	public static Image dancerFrame1, dancerFrame2, dancerFrame3, dancerFrame4,
			dancerFrame5;

	public static Image buttonPressedSprite;
	public static Image buttonReleasedSprite;
	public static Image pauseSprite;
	public static Image counterSprite;
	public static Image scoreSprite;
	public static Image elephantSprite;
	public static Image assistantButtonSprite;

	public static Sound bellSound;
	public static Sound tapSound;
	public static Music music;

}
