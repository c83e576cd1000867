/*
 * Pairs a template string with a list of LetterTemplateChapterElementType values named
 * missingTags, as an XML root element. Both stay null until set, and the setter stores the
 * caller's list itself, not a copy.
 */
package be.seldetor.emr.common.dto.response;

import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "ResolveTemplateResponse")
public class ResolveTemplateResponse {
    private String template;

    private List<LetterTemplateChapterElementType> missingTags;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(final String template) {
        this.template = template;
    }

    public List<LetterTemplateChapterElementType> getMissingTags() {
        return missingTags;
    }

    public void setMissingTags(final List<LetterTemplateChapterElementType> missingTags) {
        this.missingTags = missingTags;
    }
}
