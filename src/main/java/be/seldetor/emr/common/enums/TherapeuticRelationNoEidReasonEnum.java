/*
 * Attaches two strings to each constant: value, a lowercase key sharing one prefix, and
 * stringValue, an underscored code that asString returns; for example, HOUSECALL gives
 * "HOUSE_CALL".
 */
package be.seldetor.emr.common.enums;

public enum TherapeuticRelationNoEidReasonEnum {
	HOUSECALL("eidencoding_housecall", "HOUSE_CALL"),
	NOCARD("eidencoding_nocard", "NO_CARD"),
	TECHPROBLEM("eidencoding_techproblem", "TECH_PROBLEM");

	private final String value;
	private final String stringValue;

	TherapeuticRelationNoEidReasonEnum(final String value, final String stringValue) {
		this.value = value;
		this.stringValue = stringValue;
	}
	
	public String getValue(){
		return value;
	}
	
	public String asString(){
		return stringValue;
	}
}
