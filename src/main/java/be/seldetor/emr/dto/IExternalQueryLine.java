/*
 * Versionable query line with a Domain and an Element.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;

import java.util.List;

public interface IExternalQueryLine extends IVersionableEntity {
    Domain getDomain();

    Object getValue();

    /**
     * Each line owns a list of IExternalLineCondition entries, and each entry pairs an operator
     * with a value.
     */
    List<? extends IExternalLineCondition> getExternalLineConditions();

    Element getElement();
}
