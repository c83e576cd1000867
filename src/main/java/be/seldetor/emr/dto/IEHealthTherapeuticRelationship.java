/*
 * Relationship value with start and end dates, an author string and an EHealthTherapeuticLinkType.
 * It is traversed through Visitor accept and acceptNested, which return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IEHealthTherapeuticRelationship {

    Date getStartDate();

    Date getEndDate();

    String getAuthor();

    EHealthTherapeuticLinkType getTherapeuticLinkType();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
