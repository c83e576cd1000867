/*
 * Saves sub-contacts together with their containing contact. Unlike UpdateSubContactItemVisitor,
 * this visitor saves every visited sub-contact without a dirty check. The contact is visited
 * first. It is created or updated only while still transient; an already persisted contact is
 * returned unchanged.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Visitor which persists sub-contacts, and their containing contact if that contact is still transient.
 */
public class UpdateSubContactVisitor
    extends AbstractUpdateContactVisitor {

  @Inject
  public UpdateSubContactVisitor(Injector injector, RecordItemServiceVisitor recordItemServiceVisitor, ResetAllIDsVisitor resetAllIDsVisitor) {
    super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
  }

  @Override
  public FXRecordItem visitContact(final IContact contact) {
    FXContact fxContact = (FXContact) contact;
    return (fxContact.isTransient() ? createOrUpdateContact(fxContact) : fxContact);
  }

  @Override
  public FXRecordItem visitSubContact(final ISubContact subContact) {
    FXSubContact fxSubContact = (FXSubContact) subContact;
    // The contact visit must come first so that a transient contact is saved before its
    // sub-contact. The value the visit returns is not kept.
    fxSubContact.getContact().accept(this);
    return createOrUpdateSubContact(fxSubContact);
  }

}
