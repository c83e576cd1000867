/*
 * A typed status that holds between a start and an end date, visitable through a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface ISpecialStatus {
    String getType();

    Date getStartDate();

    Date getEndDate();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
