/*
 * Decides whether a locally held index still matches a reference index, and builds a flat index
 * from a list of entities. Both indexes map entity ids to entries carrying a last modification
 * date and a revision. Freshness holds only when both hold exactly the same ids and no local entry
 * is older than, or differs in revision from, its reference entry.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexEntry;
import be.seldetor.emr.common.dto.IndexEntryBuilder;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.time.DateUtils;

public class IndexUtils {

	public static boolean isIndexUpToDate(final Index index, final Index referenceIndex) {
		if (index == null || referenceIndex == null) {
			return false;
		}
		Map<Long, IndexEntry> clientIndex = index.getIndexEntryMap();
		Map<Long, IndexEntry> serverIndex = referenceIndex.getIndexEntryMap();

		// Any id present on one side only fails the check, and two empty indexes also count as not
		// up to date.
		if (!clientIndex.keySet().equals(serverIndex.keySet()) || clientIndex.isEmpty() || serverIndex.isEmpty()) {
			return false;
		}

		for (final Map.Entry<Long, IndexEntry> entry : clientIndex.entrySet()) {
			// Compare immediate index entries with the referenceIndex based on
			// the index in second argument.
			IndexEntry clientEntry = entry.getValue();
			// Never null for a key taken from the local map, because the key sets were just proven
			// equal.
			IndexEntry serverEntry = serverIndex.get(entry.getKey());

			// Truncate both last modification dates at millisecond precision
			final Date clientModificationDate = DateUtils.truncate(clientEntry.getLastModificationDate(), Calendar.MILLISECOND);
			final Date serverModificationDate = DateUtils.truncate(serverEntry.getLastModificationDate(), Calendar.MILLISECOND);
			// Only an older local entry fails; a newer one passes, e.g. local 12:00:00.900 against
			// reference 12:00:00.400 continues the loop.
			if (clientModificationDate.before(serverModificationDate)) {
				return false;
			}
			// Revisions must be equal, and Objects.equals treats two null revisions as equal.
			if (!Objects.equals(clientEntry.getRevision(), serverEntry.getRevision())) {
				return false;
			}
		}
		return true;
	}

	public static Index buildIndexFor(final List<? extends FXAbstractEntity> entities) {
		Index index = new Index();

		// A null or empty list yields an empty index.
		if (CollectionUtils.isNotEmpty(entities)) {
			for (final FXAbstractEntity document : entities) {
				IndexEntry indexEntry = new IndexEntryBuilder().id(document.getId())
						.lastModificationDate(document.getLastModificationDate()).build();
				// Entries built here carry only id and modification date, with no children and no
				// revision set.
				indexEntry.setNestedIndexes(Collections.emptyList());

				index.getIndexEntries().add(indexEntry);
			}

		}
		return index;
	}
}
