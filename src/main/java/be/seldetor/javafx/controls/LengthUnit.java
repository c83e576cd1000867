/*
 * Names the two units in which a length can be given: ems and pixels.
 */
package be.seldetor.javafx.controls;

public enum LengthUnit {
	/**
	 * The length is expressed in ems.
	 */
	EM,

	/**
	 * The length is expressed in pixels.
	 */
	PX
}
