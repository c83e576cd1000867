/*
 * Records a task as a saved deliberation contact. newDeliberationContact creates a new
 * DELIBERATION contact for the task's patient, links it to the task, saves the task and then
 * builds a first sub contact. addSubContactToDeliberationContact adds one more sub contact to an
 * existing contact. Each sub contact gets a REASON SOEP rule holding the task question and, when
 * the task has a conclusion, a PLANNING rule holding that conclusion. Every entity is created
 * through its service, and the clone of the returned object is what is linked in memory.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.SOEPRuleService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTask;

import com.google.inject.Injector;
import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Shared behaviour for creating deliberation contacts and their sub contacts from tasks.
 */
@Singleton
public class TaskBehaviourHelper {

	/**
	 * Services are looked up through the injector on each call rather than held as fields.
	 */
	private final Injector injector;
	private final Context context;
	
	@Inject
	public TaskBehaviourHelper(final Injector injector, final Context context) {
		this.injector = injector;
		this.context = context;
	}
	
	/**
	 * The given contact is changed in place and returned; its current sub contact becomes the new
	 * one.
	 */
	public FXContact addSubContactToDeliberationContact(FXTask task, FXContact contact) {
		createSubContact(task, contact);
		return contact;
	}
	
	public FXContact newDeliberationContact(FXTask task) {
		
		FXContact newContact = new FXContact();
		// This timestamp and its mask are copied to the sub contact and to every SOEP rule built
		// for it.
		newContact.setActionDate(new Date());
		newContact.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
		newContact.setPatient(task.getPatient());
		newContact.setType(ContactType.DELIBERATION);
		newContact.setStatus(StatusType.ACTIVE);
		// Confidentiality comes from the user of the main local context; the user must be set or
		// this line fails.
		newContact.setConfidentiality(context.getMainLocalContext().getUser().getConfidentiality());

		// The cloned result of create, not newContact, is what the task links to, what the sub
		// contact attaches to and what is returned.
		FXContact deliberationContact = injector.getInstance(ContactService.class).create(newContact).clone();
		task.setTaskContact(deliberationContact);
		// The task is saved with its new contact link before any sub contact is created.
		injector.getInstance(TaskService.class).update(task);
		this.createSubContact(task, deliberationContact);
		
		return deliberationContact;
	}	
	
	private void createSubContact(FXTask task, FXContact contact) {

		// The patient comes from the contact, not the task; for a new contact both are the same.
		final FXPatient patient = contact.getPatient();
		
		FXSubContact newSubContact = new FXSubContact();
		newSubContact.setHidden(false);
		newSubContact.setConfidentiality(context.getMainLocalContext().getUser().getConfidentiality());
		newSubContact.setActionDate(contact.getActionDate());
		newSubContact.setActionDateMask(contact.getActionDateMask());
		newSubContact.setStatus(StatusType.ACTIVE);
		newSubContact.setContact(contact);
		newSubContact.setTitle(task.getQuestion());

		// The sub contact is saved before the SOEP rules are built, so the rules refer to the
		// saved clone.
		FXSubContact subContact = injector.getInstance(SubContactService.class).create(newSubContact).clone();
		contact.getSubContacts().add(subContact);

		FXSOEPRule soepRule = new FXSOEPRule();
		soepRule.setPatient(patient);
		soepRule.setType(SOEPRuleType.REASON);
		soepRule.setStatus(StatusType.ACTIVE);
		soepRule.setManuallyEntered(true);
		soepRule.setActionDate(contact.getActionDate());
		soepRule.setActionDateMask(contact.getActionDateMask());
		// The rules copy their confidentiality from the saved sub contact rather than from the
		// user.
		soepRule.setConfidentiality(subContact.getConfidentiality());
		soepRule.subContactsProperty().get().add(subContact);
		soepRule.setFreeTextContent(task.getQuestion());
		// The REASON rule's language comes from the patient context of the contact's patient.
		soepRule.setLanguage(this.context.getPatientContext(patient).getRecordLanguage());

		FXSOEPRule savedSOEPRule = injector.getInstance(SOEPRuleService.class).create(soepRule).clone(); 
		subContact.getSubContactItems().add(savedSOEPRule);

		// Add the SOEP rule for the conclusion if present
		if (StringUtils.isNotEmpty(task.getConclusion())) {

			FXSOEPRule conclusionSoepRule = new FXSOEPRule();
			conclusionSoepRule.setPatient(contact.getPatient());
			conclusionSoepRule.setType(SOEPRuleType.PLANNING);
			conclusionSoepRule.setStatus(StatusType.ACTIVE);
			conclusionSoepRule.setManuallyEntered(true);
			conclusionSoepRule.setActionDate(contact.getActionDate());
			conclusionSoepRule.setActionDateMask(contact.getActionDateMask());
			conclusionSoepRule.setConfidentiality(subContact.getConfidentiality());
			conclusionSoepRule.subContactsProperty().get().add(subContact);
			conclusionSoepRule.setFreeTextContent(task.getConclusion());
			// This rule's language comes from the task's patient, which can differ from the
			// contact's patient for an existing contact.
			conclusionSoepRule.setLanguage(this.context.getPatientContext(task.getPatient()).getRecordLanguage());

			FXSOEPRule savedConclusionSOEPRule = injector.getInstance(SOEPRuleService.class).create(conclusionSoepRule).clone(); 
			subContact.getSubContactItems().add(savedConclusionSOEPRule);
		}

		// The new sub contact becomes current, so after repeated calls the latest one is current.
		contact.setCurrentSubContact(subContact);
	}
}
