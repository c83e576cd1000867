/*
 * Pages patient record items in two steps: first pulling light rows of id, action date and entity
 * class, then loading full records for one page of those rows only. executePagination sorts the
 * rows newest first, keeps one page and groups the ids by class. The record callback then fills a
 * set sorted the same way. collectEntities is a single-DAO variant, and both read the page size
 * from configuration.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.RecordItemDao;
import be.seldetor.emr.client.utils.PaginatedCallable;
import be.seldetor.emr.common.callbacks.PullIdsCallBack;
import be.seldetor.emr.common.callbacks.PullRecordsCallBack;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class PaginationHelper {
    private static int DEFAULT_PAGE_SIZE = 50;

    public static <T extends FXPatientRecordItem> SortedSet<T> executePagination(final PullIdsCallBack pullIdsCallBack, final PullRecordsCallBack<T> pullRecordsCallBack) {
        // Rows are Object[] of {Long id, Date actionDate, Class entityType}, sorted by date
        // descending, then class name ascending, then id descending, and rows equal on all three
        // collapse into one. Example: (5, d1, A), (9, d1, A), (7, d2, B), with d2 later than d1,
        // sort as 7, 9, 5.
        final SortedSet<Object[]> recordItemIdAndActionDates = new TreeSet<>(new Comparator<Object[]>() {
            @Override
            public int compare(final Object[] data1, final Object[] data2) {
                final int dateCompare = -((Date) data1[1]).compareTo((Date) data2[1]);
                if (dateCompare != 0) {
                    return dateCompare;
                }
                final int classCompare = ((Class) data1[2]).getName().compareTo(((Class) data2[2]).getName());
                return classCompare == 0 ? -((Long) data1[0]).compareTo((Long) data2[0]) : classCompare;
            }
        });
        final int pageSize = getPageSize();
        pullIdsCallBack.call(recordItemIdAndActionDates, pageSize);
        final Iterator<Object[]> idAndActionDates = recordItemIdAndActionDates.iterator();
        // Returns null, not an empty set, when the id callback adds no rows.
        if (!idAndActionDates.hasNext()) {
            return null;
        }
        final Map<Class<T>, Set<Long>> idsPerEntityType = new HashMap<>();
        int totalIds;
        // Only the first pageSize rows in sorted order are taken: with 70 rows and a page size of
        // 50, the 20 oldest are not loaded. totalIds ends as the number of rows taken.
        for (totalIds = 0; idAndActionDates.hasNext() && totalIds < pageSize; ++totalIds) {
            final Object[] element = idAndActionDates.next();
            final Class<T> entityType = (Class<T>) element[2];
            if (idsPerEntityType.get(entityType) == null) {
                idsPerEntityType.put(entityType, new HashSet<>());
            }
            idsPerEntityType.get(entityType).add((Long) element[0]);
        }
        // This uses the same ordering as the rows, via getActionDate, the runtime class name and
        // getLocalId, so records follow the order in which their rows were picked.
        final SortedSet<T> recordItems = new TreeSet<>(new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                final int dateCompare = -o1.getActionDate().compareTo(o2.getActionDate());
                if (dateCompare != 0) {
                    return dateCompare;
                }
                final int classCompare = o1.getClass().getName().compareTo(o2.getClass().getName());
                return classCompare == 0 ? -Long.compare(o1.getLocalId(), o2.getLocalId()) : classCompare;
            }
        });
        pullRecordsCallBack.call(recordItems, idsPerEntityType);
        // This check runs only when assertions are enabled.
        assert recordItems.size() == totalIds : "Expected " + totalIds + " records, but got " + recordItems.size();

        return recordItems;
    }

    public static <T extends FXRecordItem> List<T> collectEntities(final PaginatedCallable paginatedCallable, final RecordItemDao<T> dao, final FXPatient patient) {
        final List<Object[]> idAndActionDates = paginatedCallable.call(getPageSize());
        // A set drops repeated ids, and every row the callable returns is used, with no trimming
        // to the page size here.
        final Set<Long> ids = new HashSet<>();
        for (final Object[] idAndActionDate : idAndActionDates) {
            ids.add((Long) idAndActionDate[0]);
        }
        return dao.findByLocalIds(patient, ids);
    }

    public static int getPageSize() {
        // 50 is passed as the default to the configuration lookup.
        return Configuration.getIntegerProperty("database.maxSearchResults.pagination", DEFAULT_PAGE_SIZE);
    }
}
