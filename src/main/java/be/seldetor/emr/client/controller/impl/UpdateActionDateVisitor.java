/*
 * Walks a contact's record tree to persist it, making dated items follow the contact's action
 * date. visitContact saves the contact, visits each visible sub-contact, and then visits the items
 * it gathered. Each item is then returned unchanged, saved, or restamped and saved, depending on
 * its type. OKIDO rules and OKIDO parameter groups copy the action date and mask from the contact
 * held in the contact field, so setContact must be called before a traversal reaches them. Other
 * non-empty parameter groups are saved, and their entries are saved only when the group holds the
 * default entries.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

import javafx.beans.property.SimpleListProperty;

import org.apache.commons.lang3.StringUtils;

public class UpdateActionDateVisitor extends AbstractUpdateContactVisitor {

	@Inject
	public UpdateActionDateVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor,
			final ResetAllIDsVisitor resetAllIDsVisitor) {
		super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
	}

	/**
	 * Not assigned by visitContact; it is set only through setContact, and getContact reads it for
	 * all date copying.
	 */
	private FXContact contact;

	@Override
	public FXRecordItem visitContact(final IContact contact) {
		FXContact fxContact = (FXContact) contact;
		// The contact is persisted first, before any sub-contact or item is visited.
		FXContact persistedContact = createOrUpdateContact(fxContact);
		// A LinkedHashSet keeps first-seen order and visits an item listed under two sub-contacts
		// only once.
		Set<FXSubContactItem> subContactItems = new LinkedHashSet<>();
		SimpleListProperty<FXSubContact> fxSubContacts = new SimpleListProperty<>(fxContact.subContactsProperty());
		for (FXSubContact subContact : fxSubContacts) {
			// Hidden sub-contacts are skipped
			if (!subContact.getHidden()) {
				// Items are only collected here; they are visited after every visible sub-contact
				// has been persisted.
				subContactItems.addAll(subContact.subContactItemsProperty());
				assert subContact.getContact() == contact;
				subContact.accept(this);
			}
		}
		// Runs once all sub-contacts are saved, so every item is visited with its parent already
		// persisted.
		subContactItems.forEach(subContactItem -> subContactItem.accept(this));
		return persistedContact;
	}

	@Override
	public FXRecordItem visitSubContact(final ISubContact subContact) {
		FXSubContact fxSubContact = (FXSubContact) subContact;
		return createOrUpdateSubContact(fxSubContact);
	}

	@Override
	public FXRecordItem visitSubContactItem(final ISubContactItem subContactItem) {
		// Plain sub-contact items, medication entries and letters are cast and returned as they
		// are, neither restamped nor saved.
		return (FXSubContactItem) subContactItem;
	}

	@Override
	public FXRecordItem visitMedicationEntry(final IMedicationEntry medicationEntry) {
		return (FXMedicationEntry) medicationEntry;
	}

	@Override
	public FXRecordItem visitParameterGroup(final IParameterGroup parameterGroup) {
		FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;
		// A group with an OKIDO type always goes to visitOkidoParameterGroup, whether or not it is
		// empty.
		if (parameterGroup.getOkidoType() != null) {
			return visitOkidoParameterGroup(fxParameterGroup);
		}
		if (!FXParametersUtility.isParameterGroupEmpty(fxParameterGroup)) {
			// Entries are only persisted for the group holding the default entries
			boolean isParameterPanel = FXParametersUtility.findParameterGroupWithDefaultEntries(getContact()) == fxParameterGroup;
			FXParameterGroup persistedParameterGroup = createOrUpdateSubContactItem(fxParameterGroup, injector.getInstance(ParameterGroupService.class));
			MapIdsVisitor.mapIds(fxParameterGroup, persistedParameterGroup);
			ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);
			for (FXParameterGroupEntry entry : fxParameterGroup.getParameterGroupEntries()) {
				if (!FXParametersUtility.isParameterGroupEntryEmpty(entry)) {
					// In every other group, non-empty entries are left unsaved; only the
					// default-entry group stores its entries.
					if (isParameterPanel) {
						// Entries take the persisted group's date and mask, not the contact's, and
						// are linked to the persisted group before they are saved.
						entry.setActionDate(persistedParameterGroup.getActionDate());
						entry.setActionDateMask(persistedParameterGroup.getActionDateMask());
						entry.setParameterGroup(persistedParameterGroup);
						FXParameterGroupEntry persistedEntry = createOrUpdateSubContactItem(entry, parameterGroupEntryService);
						MapIdsVisitor.mapIds(entry, persistedEntry);
						assert persistedParameterGroup.getParameterGroupEntries().contains(persistedEntry);
					}
				}
			}
			return persistedParameterGroup;
		}
		// Empty groups are returned without being saved.
		return fxParameterGroup;
	}

	@Override
	public FXRecordItem visitLetter(final ILetter letter) {
		return (FXLetter) letter;
	}

	@Override
	public FXRecordItem visitOKIDORule(final IOKIDORule oKIDORule) {
		FXOKIDORule fxOkidoRule = (FXOKIDORule) oKIDORule;
		// Keep the same date as the Contact
		fxOkidoRule.setActionDate(getContact().getActionDate());
		fxOkidoRule.setActionDateMask(getContact().getActionDateMask());

		// A rule whose free text is null, empty or only whitespace is restamped but not saved.
		if (StringUtils.isNotBlank(fxOkidoRule.getFreeTextContent())) {
			return createOrUpdateSubContactItem(fxOkidoRule, injector.getInstance(OKIDORuleService.class));
		}
		return fxOkidoRule;
	}

	public FXContact getContact() {
		return contact;
	}

	public void setContact(FXContact contact) {
		this.contact = contact;
	}

	private FXRecordItem visitOkidoParameterGroup(final FXParameterGroup fxParameterGroup) {
		// In JavaFX, setting a bound property throws, so a group with a bound date keeps it; its
		// entries are always restamped with the contact's date.
		if (!fxParameterGroup.actionDateProperty().isBound()) {
			fxParameterGroup.setActionDate(getContact().getActionDate());
			fxParameterGroup.setActionDateMask(getContact().getActionDateMask());
		}
		for (FXParameterGroupEntry entry : fxParameterGroup.getParameterGroupEntries()) {
			entry.setActionDate(getContact().getActionDate());
			entry.setActionDateMask(getContact().getActionDateMask());
		}
		// Unlike the regular path, every non-empty entry of a non-empty OKIDO group is saved, with
		// no default-entry check.
		if (!FXParametersUtility.isParameterGroupEmpty(fxParameterGroup)) {
			FXParameterGroup persistedParameterGroup = createOrUpdateSubContactItem(fxParameterGroup, injector.getInstance(ParameterGroupService.class));
			MapIdsVisitor.mapIds(fxParameterGroup, persistedParameterGroup);
			ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);
			for (FXParameterGroupEntry entry : fxParameterGroup.getParameterGroupEntries()) {
				if (!FXParametersUtility.isParameterGroupEntryEmpty(entry)) {
					entry.setParameterGroup(persistedParameterGroup);
					FXParameterGroupEntry persistedEntry = createOrUpdateSubContactItem(entry, parameterGroupEntryService);
					MapIdsVisitor.mapIds(entry, persistedEntry);
				}
			}
			return persistedParameterGroup;
		}
		return fxParameterGroup;
	}

}
