/*
 * Persists only the contact itself, through createOrUpdateContact, and returns the saved result.
 * Unlike the action date visitor, visiting a contact does not descend into its sub-contacts or
 * items here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class UpdateContactVisitor extends AbstractUpdateContactVisitor {

	@Inject
	public UpdateContactVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final ResetAllIDsVisitor resetAllIDsVisitor) {
		super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
	}

	@Override
	public FXRecordItem visitContact(final IContact contact) {
		return createOrUpdateContact((FXContact) contact);
	}

}
