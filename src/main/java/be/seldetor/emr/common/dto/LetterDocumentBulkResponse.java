/*
 * Bulk result pairing document lists keyed by letter id with a list of further letter ids.
 */
package be.seldetor.emr.common.dto;

import java.util.List;
import java.util.Map;

public record LetterDocumentBulkResponse<T> (Map<Long, List<T>> documentsByLetterId, List<Long> remainingLetterIds){ }
