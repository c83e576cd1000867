/*
 * Request to resolve template content lines in a language, in the context of a health approach and
 * sub-contact given by ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ITemplateResolutionRequest {
    Language getLanguage();

    List<String> getContent();

    Long getHealthApproachID();

    Long getSubContactID();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
