/*
 * Assigns a SOEP category to record items. A SOEP rule reports its own type, and record items and
 * parameter groups count as objective. Medication, vaccination and treatment count as treatment,
 * while planned items, sick leaves and letters count as planning.
 */
package be.seldetor.emr.dto.javafx;

import static be.seldetor.emr.common.enums.medical.SOEPRuleType.*;

import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.util.Visitor;

public class SOEPRuleTypeVisitor extends Visitor<SOEPRuleType> {

    /**
     * Generic record items fall back to the objective category, the same one parameter groups get.
     */
    @Override
    public SOEPRuleType visitRecordItem(IRecordItem recordItem) {
    	return OBJECTIVE;
    }

    @Override
    public SOEPRuleType visitSOEPRule(ISOEPRule sOEPRule) {
    	// Only this override reads its argument; the category comes from the rule itself, so a
    	// null rule would throw.
    	return sOEPRule.getType();
    }

    @Override
    public SOEPRuleType visitParameterGroup(IParameterGroup parameterGroup) {
    	return OBJECTIVE;
    }

    @Override
    public SOEPRuleType visitMedicationEntry(IMedicationEntry medicationEntry) {
    	return TREATMENT;
    }

    @Override
    public SOEPRuleType visitVaccination(IVaccination vaccination) {
    	return TREATMENT;
    }

    @Override
    public SOEPRuleType visitTreatment(ITreatment treatment) {
    	return TREATMENT;
    }

    @Override
    public SOEPRuleType visitPlannedItem(IPlannedItem plannedItem) {
    	return PLANNING;
    }

    @Override
    public SOEPRuleType visitSickLeave(ISickLeave sickLeave) {
    	return PLANNING;
    }

    @Override
    public SOEPRuleType visitLetter(ILetter letter) {
    	return PLANNING;
    }


}
