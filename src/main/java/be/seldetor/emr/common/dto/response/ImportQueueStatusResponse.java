package be.seldetor.emr.common.dto.response;

import java.util.List;

import org.immutables.value.Value;

/**
 * Aggregate state of the import queue.
 */
@Value.Immutable
public interface ImportQueueStatusResponse {

	/** Number of queued documents. */
	Long getQueued();

	/** Number of running documents. */
	Long getRunning();

	/** Number of failed documents. */
	Long getFailed();

	/** Number of documents not yet queued. */
	Long getUnqueued();

	/** Details of the failed documents. */
	List<ImportQueueFailedDocumentDTO> getFailedDocuments();
}
