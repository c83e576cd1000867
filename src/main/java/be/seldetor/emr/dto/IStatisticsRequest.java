/*
 * Request to run a statistics query, optionally narrowed by listed statistics IDs and extra
 * projection queries, with flags for exporting all and writing headers.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IStatisticsRequest {
    IStatisticsQuery getStatisticsQuery();

    List<? extends IStatisticsID> getStatisticsIDs();

    List<? extends IStatisticsQuery> getProjections();

    boolean getExportAll();

    Date getAfterLastModificationDate();

    boolean getWriteHeaders();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
