/*
 * Persists sub-contacts and their items during a confidentiality change, leaving evaluation SOEP
 * rules untouched. visitSubContact first sends the visitor to the owning contact, then saves the
 * sub-contact, then visits each of its items. Other item types fall back to the parent visitor's
 * handling.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class UpdateConfidentialityVisitor extends AbstractUpdateContactVisitor {

	@Inject
	public UpdateConfidentialityVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final ResetAllIDsVisitor resetAllIDsVisitor) {
		super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
	}

	@Override
	public FXRecordItem visitSubContact(final ISubContact subContact) {
		FXSubContact fxSubContact = (FXSubContact) subContact;
		// The owning contact is visited before the sub-contact is saved, and the items only after
		// that.
		fxSubContact.getContact().accept(this);
		FXSubContact persistedSubContact = createOrUpdateSubContact(fxSubContact);
		fxSubContact.subContactItemsProperty().forEach(item -> item.accept(this));
		return persistedSubContact;
	}

	@Override
	public FXRecordItem visitSubContactItem(final ISubContactItem subContactItem) {
		// Plain sub-contact items are returned as they are, without being saved.
		return (FXSubContactItem) subContactItem;
	}

	@Override
	public FXRecordItem visitSOEPRule(final ISOEPRule sOEPRule) {
		FXSOEPRule fxSOEPRule = (FXSOEPRule) sOEPRule;
		// Every SOEP rule type except EVALUATION uses the parent's handling; evaluation rules are
		// returned unprocessed.
		if (fxSOEPRule.getType() != SOEPRuleType.EVALUATION) {
			return super.visitSOEPRule(fxSOEPRule);
		} else {
			return fxSOEPRule;
		}
	}

}
