/*
 * Jackson bean for what a catalogue entry allows: a document type, three Boolean capability flags
 * and the names of supported data sets. Unknown JSON properties are ignored.
 */
package be.seldetor.emr.common.dto.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FunctionalConfiguration {
	private String documentType;
	/**
	 * The Boolean wrappers have three states, and null means the JSON did not set the flag.
	 * Unboxing one without a null check throws.
	 */
	private Boolean containsRecipients;
	private Boolean canModifyRecipients;
	private Boolean canModifyAttachments;
	private List<String> supportedDataSets;

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public Boolean getContainsRecipients() {
		return containsRecipients;
	}

	public void setContainsRecipients(Boolean containsRecipients) {
		this.containsRecipients = containsRecipients;
	}

	public Boolean getCanModifyRecipients() {
		return canModifyRecipients;
	}

	public void setCanModifyRecipients(Boolean canModifyRecipients) {
		this.canModifyRecipients = canModifyRecipients;
	}

	public Boolean getCanModifyAttachments() {
		return canModifyAttachments;
	}

	public void setCanModifyAttachments(Boolean canModifyAttachments) {
		this.canModifyAttachments = canModifyAttachments;
	}

	/**
	 * Creates an empty ArrayList on first read and returns that live list, so a caller adding to
	 * it changes this object.
	 */
	public List<String> getSupportedDataSets() {
		if (supportedDataSets == null) {
			supportedDataSets = new ArrayList<>();
		}
		return supportedDataSets;
	}

	public void setSupportedDataSets(List<String> supportedDataSets) {
		this.supportedDataSets = supportedDataSets;
	}
}
