/*
 * Response contract with a completion flag, errors and one IEHealthTherapeuticRelationship, plus
 * Visitor accept hooks that return T.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IEHealthTherapeuticLinkActionResponse {
    boolean getComplete();

    List<? extends IEHealthError> getErrors();

    public IEHealthTherapeuticRelationship getTherapeuticRelationship();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
