/*
 * Each constant carries a fixed table name, returned by getTableName, that can serve as an
 * entity's directory name in a filestore path.
 */
package be.seldetor.emr.common.filestore;

/**
 * Enum with predefined possible entities for the path. This enum is used to hide the need to provide a table name in
 * a path.
 */
public enum FilestoreEntityPath {

	NONE(""),
	MEDICAL_LETTER_DOCUMENT("Medical_LetterDocument"),
	COMMUNICATION_MESSAGE_DOCUMENT("Communication_MessageDocument"),
	MANAGEMENT_GMR_RESULT("Management_GMRResult"),
	MEDICAL_IMPORT_DOCUMENT("Medical_ImportDocument"),
	MEDICAL_IMPORT_ATTACHMENT("Medical_ImportAttachment"),
	COMMUNICATION_IMPORT_EXPORT("Communication_ImportExport"),
	COMMUNICATION_CUSTOM_LIBRARY_DOCUMENT("Communication_CustomLibraryDocument"),
	COMMUNICATION_PROPOSAL("Communication_Proposal")
	;

	/**
	 * Values follow a Prefix_Name pattern such as "Medical_ImportDocument", and the constant name
	 * is the same text in upper snake case.
	 */
	private final String tableName;

	FilestoreEntityPath(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}
}
