/*
 * Declares three fixed audience constants with no attached data.
 */
package be.seldetor.emr.common.ehealth.sso;

public enum EhealthIamAudience {
	UHMEP,
	PSS,
	VITALINK;
}
