/*
 * Fills the LetterTemplateOverviewData given at construction from one letter template: its title,
 * its last modification date in European format and a short author form.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.util.Visitor;

public class LetterTemplateOverviewDataVisitor extends Visitor<IAbstractEntity> {

    private final LetterTemplateOverviewData data;

    public LetterTemplateOverviewDataVisitor(final LetterTemplateOverviewData data) {
        this.data = data;
    }

    @Override
    public IAbstractEntity visitLetterTemplate(final ILetterTemplate letterTemplate) {
        // The argument must be an FXLetterTemplate; any other ILetterTemplate makes this cast
        // throw ClassCastException.
        FXLetterTemplate fxLetterTemplate = (FXLetterTemplate) letterTemplate;
        data.setTitle(fxLetterTemplate.getTitle());
        data.setDate(DateTimeUtils.toEuropeanDate(fxLetterTemplate.getLastModificationDate(), null));
        // An external author prints as "Ext", a user prints as their triagram, and any other
        // author type prints as an empty string.
        switch (fxLetterTemplate.getAuthor().getType()) {
            case EXTERNAL:
                data.setAuthor("Ext");
                break;
            case USER:
                data.setAuthor(fxLetterTemplate.getAuthor().getTriagram());
                break;
            default:
                data.setAuthor("");
                break;
        }
        return fxLetterTemplate;
    }
}
