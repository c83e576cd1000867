/*
 * Element for one concrete parameter, where the title and tooltip are the stored description as
 * given rather than a translated key.
 */
package be.seldetor.emr.dto.java;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;

public class LetterTemplateParameterSet extends LetterTemplateElement {

    private final Long parameterId;
    private final String parameterDescription;

    public LetterTemplateParameterSet(final LetterTemplateChapterElementType elementType, final Long parameterId,
            final String parameterDescription) {
        super(elementType);
        this.parameterId = parameterId;
        this.parameterDescription = parameterDescription;
    }

    @Override
    public String getTitle(final Language language) {
        return this.parameterDescription;
    }

    @Override
    public String getTooltip(final Language language) {
        return this.parameterDescription;
    }

    @Override
    public String getTag(final Language language) {
        // Takes the element type's translated tag, replaces every literal "id" with the
        // parameter ID and then every "desc" with the description. For example, tag "{desc}|{id}"
        // with description "Weight" and ID 42 gives "{Weight}|{42}". A null ID or description
        // throws NullPointerException.
        return super.getTag(language).replace("id", this.getParameterId().toString())
                .replace("desc", this.getParameterDescription());
    }

    public Long getParameterId() {
        return this.parameterId;
    }

    public String getParameterDescription() {
        return this.parameterDescription;
    }
}
