/*
 * Fills one MedicationTemplateOverviewData row from a custom medication template by visiting it.
 * The caller creates the row, passes it to the constructor and lets the template accept this
 * visitor. Only visitCustomMedicationTemplate writes to the row: the title, the translated type
 * and a short author code.
 */
package be.seldetor.emr.client.service.impl.printing;

import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ICustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.util.Visitor;

public class MedicationTemplateOverviewDataVisitor extends Visitor<IAbstractEntity> {

    private final MedicationTemplateOverviewData data;

    public MedicationTemplateOverviewDataVisitor(MedicationTemplateOverviewData data) {
        
        this.data = data;
    }

    @Override
    public IAbstractEntity visitCustomMedicationTemplate(ICustomMedicationTemplate customMedicationTemplate) {

        // No instanceof check comes before this cast, so any ICustomMedicationTemplate that is not
        // an FXCustomMedicationTemplate throws ClassCastException here.
        FXCustomMedicationTemplate fxCustomMedicationTemplate = (FXCustomMedicationTemplate) customMedicationTemplate;

        data.setTitle(fxCustomMedicationTemplate.getTitle());
        data.setType(I18NUtility.getMessage(fxCustomMedicationTemplate.getType()));
        // Author code rule: an EXTERNAL author gives "Ext", a USER author gives their triagram,
        // and any other type gives an empty string. A null author or a null author type throws
        // NullPointerException.
        switch (fxCustomMedicationTemplate.getAuthor().getType()) {
            case EXTERNAL -> data.setAuthor("Ext");
            case USER -> data.setAuthor(fxCustomMedicationTemplate.getAuthor().getTriagram());
            default -> data.setAuthor("");
        }
        return fxCustomMedicationTemplate;
    }
}
