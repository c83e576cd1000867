/*
 * Request contract holding a date window and a list of StatusType values, with Visitor accept
 * hooks returning T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IEpisodeDataRequest {
    Date getStartDate();

    Date getEndDate();

    /**
     * A list, so it can hold zero or more StatusType values at once.
     */
    List<StatusType> getStatus();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
