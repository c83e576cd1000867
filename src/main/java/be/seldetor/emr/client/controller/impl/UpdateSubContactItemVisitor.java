/*
 * Persists a contact's sub-contact items, working down through their sub-contacts before saving
 * each item itself. A sub-contact is saved only when SubContactService reports it dirty, and its
 * contact is visited first. Letters, parameter groups, SOEP rules and plain sub-contact items
 * visit their sub-contacts and then defer to the superclass save. A health approach saves its
 * episode before itself. A SOEP rule with blank text is deleted instead. An evaluation rule may
 * also rebuild and save a newly created health approach after the rule itself is saved. Along the
 * way, flags for changed parameters and deleted evaluation rules are set on the visitor.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.common.enums.OperationType;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Visitor which updates and persists certain {@link IRecordItem}s and possibly any contained sub-contacts and their sub-sub-contacts, if those items are "dirty".
 */
public class UpdateSubContactItemVisitor
    extends AbstractUpdateContactVisitor {

  @Inject
  public UpdateSubContactItemVisitor(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor, final ResetAllIDsVisitor resetAllIDsVisitor) {
    super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
  }

  /**
   * {@inheritDoc}
   * <br/>
   * If this {@link ISubContact} is not "dirty", it is returned unchanged, regardless if its containing contact is "dirty".
   */
  @Override
  public FXRecordItem visitSubContact(final ISubContact subContact) {
    FXSubContact fxSubContact = (FXSubContact) subContact;
    SubContactService subContactService = injector.getInstance(SubContactService.class);
    // A clean sub-contact is returned as is, and its contact is not visited.
    if (subContactService.isDirty(fxSubContact)) {
      // The containing contact is visited with this same visitor before the sub-contact is saved,
      // so the sub-contact is always persisted after its contact.
      fxSubContact.getContact().accept(this);
      return createOrUpdateSubContact(fxSubContact);
    }
    return fxSubContact;
  }

  /**
   * {@inheritDoc}
   * Before updating the {@link ISubContactItem} itself, we visit all sub-contacts.
   */
  @Override
  public FXRecordItem visitSubContactItem(final ISubContactItem subContactItem) {
    FXSubContactItem fxSubContactItem = (FXSubContactItem) subContactItem;
    visitSubContacts(fxSubContactItem);
    return super.visitSubContactItem(fxSubContactItem);
  }

  /**
   * {@inheritDoc}
   * Before updating the {@link ILetter} itself, we visit all sub-contacts.
   */
  @Override
  public FXRecordItem visitLetter(final ILetter letter) {
    FXLetter fxLetter = (FXLetter) letter;
    visitSubContacts(fxLetter);
    FXLetter persistedLetter = (FXLetter) super.visitLetter(fxLetter);
    // MapIdsVisitor.mapIds receives both the visited letter and the persisted letter returned by
    // the superclass. The persisted letter is the one returned.
    MapIdsVisitor.mapIds(fxLetter, persistedLetter);
    return persistedLetter;
  }

  /**
   * {@inheritDoc}
   * Before updating the parameter measurement itself, we also visit all sub-contacts.
   */
  @Override
  public FXRecordItem visitParameterGroup(final IParameterGroup parameterGroup) {
    FXParameterGroup fxParameterGroup = (FXParameterGroup) parameterGroup;
    // The sub-contacts of every parameter group entry are visited first, then those of the group
    // itself, and only then is the group saved.
    fxParameterGroup.getParameterGroupEntries().forEach(this::visitSubContacts);
    visitSubContacts(fxParameterGroup);
    FXParameterGroup persistedParameterGroup = (FXParameterGroup) super.visitParameterGroup(fxParameterGroup);
    // The flag is set after every save of a parameter group, whether or not anything in it
    // changed.
    setParametersChanged(true);
    return persistedParameterGroup;
  }
  /**
   * {@inheritDoc}
   * Before updating the sOEPRule itself, we also visit all sub-contacts.
   */
  @Override
  public FXRecordItem visitSOEPRule(final ISOEPRule sOEPRule) {
    FXSOEPRule fxSOEPRule = (FXSOEPRule) sOEPRule;
    // Blank text means the rule is empty: a persisted rule is deleted, and a transient one is
    // returned unchanged.
    if (StringUtils.isBlank(fxSOEPRule.getFreeTextContent())) {
      if (!fxSOEPRule.isTransient()) {
        FXSOEPRule deletedSOEPRule = deleteSOEPRule(fxSOEPRule);
        // Only deleting a persisted evaluation rule sets the flag. A transient evaluation rule
        // with blank text does not set it.
        if (fxSOEPRule.getType() == SOEPRuleType.EVALUATION) {
          setEvalRuleDeleted(true);
        }
        return deletedSOEPRule;
      }
      return fxSOEPRule;
    }
    visitSubContacts(fxSOEPRule);  // we might have created a new health approach
    FXSOEPRule savedSOEPRule = (FXSOEPRule) super.visitSOEPRule(fxSOEPRule);

    // newly created health approach (for evaluation only)
    if (fxSOEPRule.getType() == SOEPRuleType.EVALUATION) {
      Set<FXSubContact> subContacts = fxSOEPRule.subContactsProperty().get();
      if (!subContacts.isEmpty()) {
        // Only the first sub-contact in the set's iteration order is checked; any others are
        // ignored here.
        FXSubContact subContact = subContacts.iterator().next(); // theoretically only one.
        FXHealthApproach createdHealthApproach = subContact.getCreatedHealthApproach();
        // The approach is rebuilt with buildEpisodeAndApproachFor and then visited. That visit
        // goes through visitHealthApproach, which saves the episode first. The saved approach then
        // replaces the created one on the sub-contact.
        if (subContact.getCreateNewEpisode() && createdHealthApproach != null) {
          FXHealthApproach updatedHealthApproach = injector.getInstance(SubContactService.class).buildEpisodeAndApproachFor(subContact, false);
          // The check runs only when Java assertions are enabled, and it passes outright when the
          // onlineOnly property is true. Otherwise the rebuilt approach must keep the local ID of
          // the created one.
          assert (Configuration.getBooleanProperty("onlineOnly", false) || updatedHealthApproach.getLocalId() == createdHealthApproach.getLocalId());
          // saving is handled by evaluation rule.
          FXHealthApproach savedHealthApproach = (FXHealthApproach) updatedHealthApproach.accept(this);
          subContact.setCreatedHealthApproach(savedHealthApproach);
        }
      }
    }
    return savedSOEPRule;
  }

  /**
   * {@inheritDoc}
   * Before actually updating the {@link FXHealthApproach}, we start at the bottom by first letting the {@link FXEpisode} accept {@code this}.
   */
  @Override
  public FXRecordItem visitHealthApproach(final IHealthApproach healthApproach) {
    FXHealthApproach fxHealthApproach = (FXHealthApproach) healthApproach;
    // The episode is saved first and set back on the approach, so the approach is saved pointing
    // at the persisted episode.
    FXEpisode savedEpisode = (FXEpisode) fxHealthApproach.getEpisode().accept(this);
    fxHealthApproach.setEpisode(savedEpisode);
    return createOrUpdateEntity(fxHealthApproach, injector.getInstance(HealthApproachService.class));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FXRecordItem visitEpisode(final IEpisode episode) {
    FXEpisode fxEpisode = (FXEpisode) episode;
    return createOrUpdateEntity(fxEpisode, injector.getInstance(EpisodeService.class));
  }

  @Override
  public FXVaccination visitVaccination(final IVaccination vaccination) {
    FXVaccination fxVaccination = (FXVaccination) vaccination;
    // Every vaccination saved by this visitor is marked TECHNICAL_UPDATE before
    // createOrUpdateEntity, whatever operation type it carried before.
    fxVaccination.setOperationType(OperationType.TECHNICAL_UPDATE);
    return createOrUpdateEntity(fxVaccination, injector.getInstance(VaccinationService.class));
  }


}
