/*
 * Preview that pairs one lab result with its entries, dispatched to a Visitor through accept or
 * acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ILabResultPreview {

    ILabResult getLabResult();

    List<? extends ILabResultEntry> getLabResultEntries();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
