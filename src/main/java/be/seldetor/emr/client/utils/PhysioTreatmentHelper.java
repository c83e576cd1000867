/*
 * Fills a physiotherapy sub-contact with treatment items. Prefilling replaces every existing
 * treatment with one per memo code of the chosen physio approach, then appends an empty treatment
 * for further input. Each treatment, blank or prefilled, copies the sub-contact's action date,
 * mask, language and patient. It also takes its confidentiality from the context user and starts
 * active.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.stream.Collectors;

@Singleton
public class PhysioTreatmentHelper {
  private final LocalContext context;
  private final PhysioApproachService physioApproachService;

  @Inject
  public PhysioTreatmentHelper(final LocalContext context, final PhysioApproachService physioApproachService) {
    this.context = context;
    this.physioApproachService = physioApproachService;
  }

  public void prefillWithPhysioApproachMemoCodes(final FXSubContact subContact, final FXPhysioApproach physioApproach) {
    List<FXTreatment> treatments = physioApproachService.getMemoCodesForPhysioApproach(physioApproach).stream()
        .map(memoCode -> mapMemoCodeToTreatment(memoCode, subContact))
        .collect(Collectors.toList());

    // Old treatments are removed before the new ones are added, so repeated prefills never stack;
    // items that are not treatments stay.
    subContact.getSubContactItems().removeIf(subContactItem -> subContactItem instanceof FXTreatment);
    subContact.getSubContactItems().addAll(treatments);

    addEmptyTreatment(subContact);
  }

  public void addEmptyTreatment(final FXSubContact subContact) {
    // A null sub-contact is ignored.
    if (subContact != null) {
      subContact.getSubContactItems().add(buildEmptyTreatment(subContact));
    }
  }

  private FXTreatment mapMemoCodeToTreatment(final MemoCode memoCode, final FXSubContact subContact) {
    FXTreatment treatment = buildEmptyTreatment(subContact);
    treatment.setPhysioTreatmentCode(memoCode.getCode());
    // Dutch sub-contacts get the Dutch description; every other language, null included, gets the
    // French one.
    treatment.setFreeTextContent(subContact.getLanguage() == Language.NL
        ? memoCode.getDutchDescription()
        : memoCode.getFrenchDescription());

    return treatment;
  }

  private FXTreatment buildEmptyTreatment(final FXSubContact subContact) {
    FXTreatment treatment = new FXTreatment();
    treatment.setActionDate(subContact.getActionDate());
    treatment.setActionDateMask(subContact.getActionDateMask());
    treatment.setConfidentiality(context.getUser().getConfidentiality());
    treatment.setStatus(StatusType.ACTIVE);
    treatment.setPatient(subContact.getContact().getPatient());
    treatment.setLanguage(subContact.getLanguage());
    // Links the treatment back to the sub-contact only; adding it to the sub-contact's item list
    // is left to the caller.
    treatment.getSubContacts().add(subContact);

    return treatment;
  }
}
