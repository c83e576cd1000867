/*
 * Letter template with a template type, description, content and access-to entries. Its size uses
 * the same LetterTemplateSize enum as ILetter.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.management.LetterTemplateType;

import java.util.List;

public interface ILetterTemplate extends ITemplate {

    LetterTemplateType getType();

    String getDescription();

    String getContent();

    LetterTemplateSize getSize();

    List<? extends ILetterTemplateAccessTo> getLetterTemplateAccessTos();
}
