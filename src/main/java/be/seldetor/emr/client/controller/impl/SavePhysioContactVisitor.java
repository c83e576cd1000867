/*
 * Extends the contact save with treatments, OKIDO rules and contact persons. Unlike the parent's
 * rules, a stored treatment or contact person whose content has been cleared is deleted through
 * deleteSubContactItem instead of being left alone. An OKIDO rule that holds only a contact person
 * is saved only after that contact person has been visited and is no longer transient.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class SavePhysioContactVisitor extends SaveContactVisitor {

    @Inject
    public SavePhysioContactVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor,
                                    final ResetAllIDsVisitor resetAllIDsVisitor,
                                    final PlannedItemBehaviourHelper plannedItemBehaviourHelper) {
        super(injector, recordItemServiceVisitor, resetAllIDsVisitor, plannedItemBehaviourHelper);
    }

    @Override
    public FXRecordItem visitTreatment(final ITreatment treatment) {
        FXTreatment fxTreatment = (FXTreatment) treatment;

        // A treatment is saved only when its free text is not blank and
        // OKIDORuleUtils.canSaveTreatment accepts its sub-contacts. Otherwise a stored treatment
        // is deleted and a transient one is simply dropped.
        if(StringUtils.isNotBlank(fxTreatment.getFreeTextContent()) && OKIDORuleUtils.canSaveTreatment(((FXTreatment) treatment).getSubContacts())) {
        	TreatmentService service = injector.getInstance(TreatmentService.class);
            return saveTransientSubContactItem(fxTreatment, service);
        } else if(!fxTreatment.isTransient()) {
        	TreatmentService service = injector.getInstance(TreatmentService.class);
        	return deleteSubContactItem(fxTreatment, service);
        }

        return fxTreatment;
    }

    @Override
    public FXRecordItem visitOKIDORule(final IOKIDORule oKIDORule) {
        FXOKIDORule fxOKIDORule = (FXOKIDORule) oKIDORule;

        // Any one of code, ICF code, boolean value or free text is enough to save the rule.
        // Because only null is tested, a boolean value of false also counts.
        if(StringUtils.isNotBlank(fxOKIDORule.getCode()) ||
        		StringUtils.isNotBlank(fxOKIDORule.getIcfCode()) || 
        		fxOKIDORule.getBooleanValue() != null ||
        		StringUtils.isNotBlank(fxOKIDORule.getFreeTextContent())) {
        	OKIDORuleService service = injector.getInstance(OKIDORuleService.class);
            return saveTransientSubContactItem(fxOKIDORule, service);
        }else if(fxOKIDORule.getContactPerson() != null && fxOKIDORule.getContactPerson().getPerson() != null){
        	FXRecordItem contactPerson = visitContactPerson(fxOKIDORule.getContactPerson());
        	if(!contactPerson.isTransient()) {
        		fxOKIDORule.setContactPerson((FXContactPerson)contactPerson);
        		OKIDORuleService service = injector.getInstance(OKIDORuleService.class);
                return saveTransientSubContactItem(fxOKIDORule, service);
        	}
        }
        return fxOKIDORule;
    }
    
    @Override
    public FXRecordItem visitContactPerson(final IContactPerson contactPerson) {
    	FXContactPerson fxContactPerson = (FXContactPerson) contactPerson;
    	FXPerson person = fxContactPerson.getPerson();
    	// getPerson must not be null here. Both first and last name need non-whitespace text, so a
    	// person with only a last name is not saved.
    	if(StringUtils.isNotBlank(person.getFirstName()) && StringUtils.isNotBlank(person.getLastName())) {
    		ContactPersonService service = injector.getInstance(ContactPersonService.class);
            return saveTransientSubContactItem(fxContactPerson, service);
    	}else if(!fxContactPerson.isTransient()) {
        	ContactPersonService service = injector.getInstance(ContactPersonService.class);
        	return deleteSubContactItem(fxContactPerson, service);
        }
    	
    	return fxContactPerson;
    }
    
}
