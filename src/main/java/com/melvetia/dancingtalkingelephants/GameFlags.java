/*
 * Holds a static switch that starts false; being static, it outlives screens and is shared by all
 * of them.
 */
package com.melvetia.dancingtalkingelephants;

/**
 * Switches that GameScreen reads. animationEnabled lets the idle frames cycle while the elephant
 * is not talking.
 */
public class GameFlags {
	public static boolean animationEnabled;
}
