/*
 * Response contract with a data-available flag and a last-updated Date, plus Visitor accept hooks
 * returning T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IExamStudentTenantDataResponse {
    boolean getDataAvailable();

    Date getDataLastUpdated();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
