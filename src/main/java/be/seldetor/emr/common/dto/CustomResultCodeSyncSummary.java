/*
 * Immutable pair of an item count and a last modification date.
 */
package be.seldetor.emr.common.dto;

import java.util.Date;

public record CustomResultCodeSyncSummary(long count, Date lastModificationDate) {

}
