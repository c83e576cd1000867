package be.seldetor.emr.common.lookup;

/**
 * A representation of the literals of the enumeration '<em><b>OUC Enum Type</b></em>'.
 *
 * @generated
 */
public enum OUCEnumType {
	O("O"),
	U("U"),
	C("C");
	private String value;
	
	private OUCEnumType(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
