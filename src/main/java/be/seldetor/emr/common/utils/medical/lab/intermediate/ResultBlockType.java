/*
 * Names each block kind with an identifier. The identifier serves as the strategy cache key and,
 * for result blocks, is the exact marker line, such as #Ra.
 */
package be.seldetor.emr.common.utils.medical.lab.intermediate;

public enum ResultBlockType {
	FILEHEADER("FH"),
	REQUESTHEADER("RH"),
	A("#Ra"),
	B("#Rb"),
	C("#Rc"),
	D("#Rd"),
	H("#Rh"),
	M("#Rm"),
	S("#Rs"),
	COMMENT("comment");

	private String identifier;

	ResultBlockType(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Matches the exact text by linear search and returns null for anything else, including "#R/".
	 */
	public static ResultBlockType getResultBlock(final String identifier) {
		for (ResultBlockType enumType : ResultBlockType.values()) {
			if(enumType.getIdentifier().equals(identifier))
				return enumType;
		}
		return null;
	}

	public String getIdentifier() {
		return identifier;
	}
}
