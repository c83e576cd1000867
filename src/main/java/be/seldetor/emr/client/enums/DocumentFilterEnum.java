/*
 * Four document filters for incoming or outgoing letters, each either all of them or only those
 * with conclusions; each carries only the message key for its label.
 */
package be.seldetor.emr.client.enums;

public enum DocumentFilterEnum {
	IN_WITH_CONCLUSIONS("Medical.letters.new.addconclusions.filter.withconclusion"),
	IN_ALL("Medical.letters.new.addconclusions.filter.all"),
	OUT_WITH_CONCLUSIONS("Medical.letters.new.addconclusions.filter.Outgoingwithconclusion"),
	OUT_ALL("Medical.letters.new.addconclusions.filter.outgoingall");

	private final String textKey;

	DocumentFilterEnum(final String textKey) {
		this.textKey = textKey;
	}

	public String getTextKey() {
		return textKey;
	}
}
