/*
 * Extends the confidentiality update so that parameter groups, their entries, OKIDO rules and
 * treatments take the confidentiality of the sub-contact being visited. visitSubContact stores
 * that sub-contact in a field before the parent traversal visits its items, so later item visits
 * can read it. Items visited with no stored sub-contact keep their own confidentiality. OKIDO
 * rules and treatments are saved only when they are not transient.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class UpdatePhysioConfidentialityVisitor extends UpdateConfidentialityVisitor {

	@Inject
	public UpdatePhysioConfidentialityVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final ResetAllIDsVisitor resetAllIDsVisitor) {
		super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
	}

	/**
	 * Holds the last sub-contact visited; this class never clears it, so a reused visitor keeps
	 * the previous value.
	 */
	private FXSubContact subContact;

	@Override
	public FXRecordItem visitSubContact(final ISubContact subContact) {
		// Stored before delegating, because the parent visits this sub-contact's items within the
		// same call.
		setSubContact((FXSubContact) subContact);
		return super.visitSubContact(subContact);
	}

	@Override
	public FXRecordItem visitParameterGroup(final IParameterGroup parameterGroup) {
		FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;
		if (getSubContact() != null) {
			// The group and each of its entries get the same confidentiality before the parent's
			// handling saves them.
			fxParameterGroup.setConfidentiality(getSubContact().getConfidentiality());
			fxParameterGroup.getParameterGroupEntries().forEach(pge -> pge.setConfidentiality(getSubContact().getConfidentiality()));
		}
		return super.visitParameterGroup(fxParameterGroup);
	}

	@Override
	public FXRecordItem visitOKIDORule(final IOKIDORule oKIDORule) {
		FXOKIDORule fxokidoRule = (FXOKIDORule) oKIDORule;
		if (getSubContact() != null) {
			fxokidoRule.setConfidentiality(getSubContact().getConfidentiality());
		}
		// Transient rules are returned with only their confidentiality changed, and are not saved.
		if (!fxokidoRule.isTransient()) {
			return createOrUpdateSubContactItem(fxokidoRule, injector.getInstance(OKIDORuleService.class));
		} else {
			return fxokidoRule;
		}
	}

	@Override
	public FXRecordItem visitTreatment(final ITreatment treatment) {
		FXTreatment fxTreatment = (FXTreatment) treatment;
		if (getSubContact() != null) {
			fxTreatment.setConfidentiality(getSubContact().getConfidentiality());
		}
		// Same rule as for OKIDO rules: only non-transient treatments are written back through
		// TreatmentService.
		if (!fxTreatment.isTransient()) {
			return createOrUpdateSubContactItem(fxTreatment, injector.getInstance(TreatmentService.class));
		} else {
			return fxTreatment;
		}
	}

	FXSubContact getSubContact() {
		return subContact;
	}

	void setSubContact(FXSubContact subContact) {
		this.subContact = subContact;
	}

}
