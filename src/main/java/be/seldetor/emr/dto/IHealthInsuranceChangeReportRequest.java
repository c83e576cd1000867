/*
 * Request holding a from Date and a to Date, with Visitor accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IHealthInsuranceChangeReportRequest {
    Date getFromDate();

    Date getToDate();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
