/*
 * Declares just two bare constants, C and I, with no fields.
 */
package be.seldetor.emr.common.enums.contraindication;

public enum Corl {
	C, I;
}
