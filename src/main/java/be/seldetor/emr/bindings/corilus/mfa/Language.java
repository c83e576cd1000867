/*
 * Six language constants; with no fields or methods, only their names tell them apart.
 */
package be.seldetor.emr.bindings.corilus.mfa;

public enum Language {
	NL, FR, DE, EN, ES, OT
}
