/*
 * Turns the sub-contact items of a contact overview page into FXContactOverviewData rows: every
 * row gets the item's action date, mask, author and assistant and the item itself; each typed visit
 * method adds the row's SubContactItemType and the text shown as its title, as the journal log
 * visitor does for its rows. Items of a kind without a type of their own keep a null type and their
 * free text as title.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.IChapterIVConsultResponse;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IContraIndication;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Marked singleton scope; its only state is the injected LookupService, so a visit leaves nothing
 * behind for the next item.
 */
@Singleton
public class ContactOverviewDataVisitor extends Visitor<FXContactOverviewData> {

    /**
     * Resolves MediDoc treatment codes to descriptions and fills lookups into planned items.
     */
    private final LookupService lookupService;

    @Inject
    public ContactOverviewDataVisitor(final LookupService lookupService) {
        this.lookupService = lookupService;
    }

    @Override
    public FXContactOverviewData visitAbstractEntity(final IAbstractEntity abstractEntity) {
        // Any entity the visitor sends here instead of to a record item visit fails at once, with
        // the entity named in the message.
        throw new UnsupportedOperationException("Unsupported entity: " + abstractEntity);
    }

    @Override
    public FXContactOverviewData visitRecordItem(final IRecordItem recordItem) {
        // The cast needs the FX implementation; an IRecordItem of any other class fails with
        // ClassCastException.
        final FXRecordItem item = (FXRecordItem) recordItem;
        final FXContactOverviewData data = new FXContactOverviewData();
        data.setActionDate(item.getActionDate());
        data.setActionDateMask(item.getActionDateMask());
        data.setAuthor(item.getAuthor());
        data.setAssistant(item.getAssistant());
        // Only sub-contact items are attached to the row and get their free text as a first title;
        // the typed visits below may overwrite that title, and other record items leave both
        // unset.
        if (item instanceof FXSubContactItem subContactItem) {
            data.setSubContactItem(subContactItem);
            data.setTitle(subContactItem.getFreeTextContent());
        }
        return data;
    }

    @Override
    public FXContactOverviewData visitSOEPRule(final ISOEPRule soepRule) {
        // The rule keeps the title super gave; only the type is added. TREATMENT maps to
        // TREATMENT_ITEM, not to the TREATMENT row type used for treatment entities, and any rule
        // type not listed keeps the type super returned. A null rule type throws
        // NullPointerException at the switch.
        final FXContactOverviewData data = super.visitSOEPRule(soepRule);
        switch (soepRule.getType()) {
            case REASON -> data.setType(SubContactItemType.REASON);
            case SUBJECTIVE -> data.setType(SubContactItemType.SUBJECTIVE);
            case OBJECTIVE -> data.setType(SubContactItemType.OBJECTIVE);
            case EVALUATION -> data.setType(SubContactItemType.EVALUATION);
            case PLANNING -> data.setType(SubContactItemType.PLANNING);
            case TREATMENT -> data.setType(SubContactItemType.TREATMENT_ITEM);
            default -> { }
        }
        return data;
    }

    @Override
    public FXContactOverviewData visitOKIDORule(final IOKIDORule okidoRule) {
        final FXContactOverviewData data = super.visitOKIDORule(okidoRule);
        // The display value replaces the free-text title before the type is chosen; each of the
        // eight listed OKIDO types maps to its OKIDO_ row type.
        data.setTitle(okidoRule.getDisplayValue());
        switch (okidoRule.getType()) {
            case ANAMNESE -> data.setType(SubContactItemType.OKIDO_ANAMNESE);
            case EXAMINATION -> data.setType(SubContactItemType.OKIDO_EXAMINATION);
            case DIAGNOSE -> data.setType(SubContactItemType.OKIDO_DIAGNOSE);
            case CARE_PLAN -> data.setType(SubContactItemType.OKIDO_CAREPLAN);
            case EVALUATION -> data.setType(SubContactItemType.OKIDO_EVALUATION);
            case CLOSURE -> data.setType(SubContactItemType.OKIDO_CLOSURE);
            case TREATMENT -> data.setType(SubContactItemType.OKIDO_TREATMENT);
            case DELIBERATION -> data.setType(SubContactItemType.OKIDO_DELIBERATION);
            default -> { }
        }
        return data;
    }

    @Override
    public FXContactOverviewData visitLetter(final ILetter letter) {
        final FXContactOverviewData data = super.visitLetter(letter);
        // Letters keep the title super gave and only gain their type.
        data.setType(SubContactItemType.LETTER);
        return data;
    }

    @Override
    public FXContactOverviewData visitLabResult(final ILabResult labResult) {
        final FXContactOverviewData data = super.visitLabResult(labResult);
        data.setType(SubContactItemType.LAB_RESULT);
        // The first line of the institution replaces the free-text title.
        data.setTitle(labResult.getInstitutionFirstLine());
        return data;
    }

    @Override
    public FXContactOverviewData visitTreatment(final ITreatment treatment) {
        final FXContactOverviewData data = super.visitTreatment(treatment);
        data.setType(SubContactItemType.TREATMENT);
        final String mediDocCode = treatment.getMedidocCode();
        // Without a MediDoc code the title stays as super set it; with one, the description is
        // always looked up in Language.NL, whatever the user's language.
        if (mediDocCode != null && !mediDocCode.isEmpty()) {
            data.setTitle(lookupService.findDescriptionByCode(mediDocCode, Language.NL, TreatmentMediDoc.class));
        }
        return data;
    }

    @Override
    public FXContactOverviewData visitVaccination(final IVaccination vaccination) {
        final FXContactOverviewData data = super.visitVaccination(vaccination);
        data.setType(SubContactItemType.VACCINATION);
        data.setTitle(vaccination.getName());
        return data;
    }

    @Override
    public FXContactOverviewData visitContactPerson(final IContactPerson contactPerson) {
        final FXContactOverviewData data = super.visitContactPerson(contactPerson);
        data.setType(SubContactItemType.CONTACT_PERSON);
        final IPerson person = contactPerson.getPerson();
        // The relationship is added only when the therapeutic link is not GMD and the relationship
        // value is non-empty: a son gives "lastName firstName ( son )", while a GMD link gives
        // just "lastName firstName".
        final String relation = contactPerson.getTherapeuticLink() != TherapeuticLinkType.GMD && contactPerson.getRelationshipValue() != null
                && !contactPerson.getRelationshipValue().isEmpty() ? " ( " + contactPerson.getRelationshipValue() + " )" : "";
        // A contact without a person gets an empty title, not the free text super set.
        data.setTitle(person != null ? person.getLastName() + " " + person.getFirstName() + relation : "");
        return data;
    }

    @Override
    public FXContactOverviewData visitRiskInformation(final IRiskInformation riskInformation) {
        final FXContactOverviewData data = super.visitRiskInformation(riskInformation);
        // Risk information appears as SOCIAL_INFORMATION; like the family history,
        // contraindication, medication and note visits below, it only sets the type and keeps
        // super's title.
        data.setType(SubContactItemType.SOCIAL_INFORMATION);
        return data;
    }

    @Override
    public FXContactOverviewData visitFamilyHistory(final IFamilyHistory familyHistory) {
        final FXContactOverviewData data = super.visitFamilyHistory(familyHistory);
        data.setType(SubContactItemType.FAMILY_HISTORY);
        return data;
    }

    @Override
    public FXContactOverviewData visitContraIndication(final IContraIndication contraIndication) {
        final FXContactOverviewData data = super.visitContraIndication(contraIndication);
        data.setType(SubContactItemType.CONTRAINDICATION);
        return data;
    }

    @Override
    public FXContactOverviewData visitChapterIVConsultResponse(final IChapterIVConsultResponse chapterIVConsultResponse) {
        final FXContactOverviewData data = super.visitChapterIVConsultResponse(chapterIVConsultResponse);
        data.setType(SubContactItemType.CHAPTER_IV_CONSULT);
        // The title is the message I18NUtility gives for the consult's type; the two chapter IV
        // ask visits below follow the same pattern with their own types.
        data.setTitle(I18NUtility.getMessage(chapterIVConsultResponse.getType()));
        return data;
    }

    @Override
    public FXContactOverviewData visitChapterIVAskRequest(final IChapterIVAskRequest chapterIVAskRequest) {
        final FXContactOverviewData data = super.visitChapterIVAskRequest(chapterIVAskRequest);
        data.setType(SubContactItemType.CHAPTER_IV_ASK_REQUEST);
        data.setTitle(I18NUtility.getMessage(chapterIVAskRequest.getType()));
        return data;
    }

    @Override
    public FXContactOverviewData visitChapterIVAskResponse(final IChapterIVAskResponse chapterIVAskResponse) {
        final FXContactOverviewData data = super.visitChapterIVAskResponse(chapterIVAskResponse);
        data.setType(SubContactItemType.CHAPTER_IV_ASK_RESPONSE);
        data.setTitle(I18NUtility.getMessage(chapterIVAskResponse.getType()));
        return data;
    }

    @Override
    public FXContactOverviewData visitConsent(final IConsent consent) {
        final FXContactOverviewData data = super.visitConsent(consent);
        data.setType(SubContactItemType.CONSENT);
        String content = consent.getContent();
        // A specification that is null or only whitespace is ignored; otherwise the title is
        // "content - specification", e.g. "Yes - oral only". The specification is joined as given,
        // without trimming.
        if (consent.getSpecification() != null && !consent.getSpecification().trim().isEmpty()) {
            content = consent.getContent() + " - " + consent.getSpecification();
        }
        data.setTitle(content);
        return data;
    }

    @Override
    public FXContactOverviewData visitMedicationEntry(final IMedicationEntry medicationEntry) {
        final FXContactOverviewData data = super.visitMedicationEntry(medicationEntry);
        data.setType(SubContactItemType.MEDICATION);
        return data;
    }

    @Override
    public FXContactOverviewData visitNote(final INote note) {
        final FXContactOverviewData data = super.visitNote(note);
        data.setType(SubContactItemType.NOTE);
        return data;
    }

    @Override
    public FXContactOverviewData visitPlannedItem(final IPlannedItem plannedItem) {
        // The cast happens before super is called, so the same FX object is passed on and its
        // title is read after the lookup step.
        final FXPlannedItem item = (FXPlannedItem) plannedItem;
        final FXContactOverviewData data = super.visitPlannedItem(item);
        // replaceCodesByLookups gets this same item, and the row's title is read from it only
        // afterwards.
        lookupService.replaceCodesByLookups(item);
        data.setType(SubContactItemType.PLANNED_ITEM);
        data.setTitle(item.getTitle());
        return data;
    }

    @Override
    public FXContactOverviewData visitPeriod(final IPeriod period) {
        final FXContactOverviewData data = super.visitPeriod(period);
        data.setType(SubContactItemType.PERIOD);
        // The title is the message for the period's type, replacing the free text.
        data.setTitle(I18NUtility.getMessage(period.getType()));
        return data;
    }

    @Override
    public FXContactOverviewData visitParameterGroup(final IParameterGroup parameterGroup) {
        final FXContactOverviewData data = super.visitParameterGroup(parameterGroup);
        data.setType(SubContactItemType.PARAMETER);
        // A group takes its own title; a single entry below keeps the title super gave and only
        // gains PARAMETER_ENTRY.
        data.setTitle(parameterGroup.getTitle());
        return data;
    }

    @Override
    public FXContactOverviewData visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
        final FXContactOverviewData data = super.visitParameterGroupEntry(parameterGroupEntry);
        data.setType(SubContactItemType.PARAMETER_ENTRY);
        return data;
    }
}
