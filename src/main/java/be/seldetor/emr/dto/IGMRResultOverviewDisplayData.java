/*
 * Display row that copies summary fields of a result.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IGMRResultOverviewDisplayData {
    /**
     * It stores the result and requestor as boxed Long ids rather than object references.
     */
    Long getGmrResultID();

    Date getDate();

    boolean getComplete();

    boolean getOpened();

    boolean getVi100();

    boolean getVi200();

    boolean getVi300();

    boolean getVi400();

    boolean getVi500();

    boolean getVi600();

    boolean getVi900();

    Date getLastPollDate();

    Date getGmrDate();

    /**
     * Boxed Long, so it may be null, whereas IGMRResult returns a full IUser for its requestor.
     */
    Long getRequestorID();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
