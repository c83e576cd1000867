/*
 * Request for treatment data filtered by a list of status values, visitable through a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ITreatmentDataRequest {
    List<StatusType> getStatus();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
