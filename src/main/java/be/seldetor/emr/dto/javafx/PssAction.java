/*
 * Immutable PSS action message, whose shorter constructors leave an omitted patientId and data
 * null.
 */
package be.seldetor.emr.dto.javafx;

public record PssAction(PssActionType action, Long patientId, String data) {
	public PssAction(PssActionType action) {
		this(action, null, null);
	}
	public PssAction(PssActionType action, String data) {
		this(action, null, data);
	}
	
	
}
