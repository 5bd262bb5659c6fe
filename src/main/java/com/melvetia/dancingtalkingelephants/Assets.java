package com.melvetia.dancingtalkingelephants;

import com.a.a.f;
import com.a.a.g;
import com.a.a.j;

/**
 * Static holders shared across screens. Each field is null until assigned, and GameScreen copies
 * elephantFrame1 when it is constructed.
 */
public class Assets {
	public static g playButtonSprite;
	public static g titleSprite;
	public static g menuSprite;
	public static g soundOnSprite;
	public static g soundOffSprite;
	public static g moreGamesSprite;

	public static g elephantFrame1, elephantFrame2, elephantFrame3,
			elephantFrame4, elephantFrame5;
	public static g dancerFrame1, dancerFrame2, dancerFrame3, dancerFrame4,
			dancerFrame5;

	public static g buttonPressedSprite;
	public static g buttonReleasedSprite;
	public static g pauseSprite;
	public static g counterSprite;
	public static g scoreSprite;
	public static g elephantSprite;
	public static g assistantButtonSprite;

	public static j bellSound;
	public static j tapSound;
	public static f music;

}
