package be.seldetor.emr.common.dto.response;

import org.immutables.value.Value;

/**
 * A single failed-document entry inside {@link ImportQueueStatusResponse}.
 */
@Value.Immutable
public interface ImportQueueFailedDocumentDTO {

	/** Id of the document that failed. */
	Long getDocumentId();

	/** Failure message for the document. */
	String getErrorMessage();
}
