/*
 * The two sides on which a dropup can open.
 */
package be.seldetor.javafx.controls;

public enum DropupOrientation {
	TOP, BOTTOM
}
