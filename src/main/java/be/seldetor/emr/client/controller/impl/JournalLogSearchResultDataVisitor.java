/*
 * Converts journal entities of many kinds into one search-result row for the journal log.
 * visitRecordItem fills a row with the fields shared by all record items and derives whether the
 * entry was a creation, update or deletion. Each typed visit method takes the row returned by the
 * matching base Visitor method and adds the text to display and a Domain for the entity kind.
 * Display texts come from entity fields, from I18NUtility messages, or from LookupService for
 * coded values. The class is a singleton whose only field is the lookup service, so one instance
 * can serve every caller without carrying state between visits.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.journal.Domain;
import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IAgreement;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.IChapterIVConsultResponse;
import be.seldetor.emr.dto.ICoMorbidity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IOtherContraIndication;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.IPhysioPrescription;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IRecordItem;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXJournalLogSearchResultData;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class JournalLogSearchResultDataVisitor extends Visitor<FXJournalLogSearchResultData> {
    
    /**
     * Used to describe treatment codes and to replace codes in planned items.
     */
    private final LookupService    lookUpService;

    @Inject
    public JournalLogSearchResultDataVisitor(final LookupService lookUpService) {
        this.lookUpService = lookUpService;
    }
    
    @Override
    public FXJournalLogSearchResultData visitAbstractEntity(final IAbstractEntity abstractEntity) {
        // An entity reaching this method has no row mapping, so the call fails instead of
        // returning an empty row.
        throw new UnsupportedOperationException("Unsupported entity: " + abstractEntity);
    }

    @Override
    public FXJournalLogSearchResultData visitRecordItem(final IRecordItem recordItem) {
        // The cast requires the JavaFX record item; any other IRecordItem implementation raises
        // ClassCastException here.
        FXRecordItem item = (FXRecordItem)recordItem;

        FXJournalLogSearchResultData searchResultData = new FXJournalLogSearchResultData();
        searchResultData.setId(item.getId());
        searchResultData.setOrigId(item.getOrigId());
        searchResultData.setActionDate(item.getActionDate());
        searchResultData.setActionDateMask(item.getActionDateMask());
        searchResultData.setLastModificationDate(item.getLastModificationDate());
        searchResultData.setStatus(item.getStatus());
        searchResultData.setAuthor(item.getAuthor());
        searchResultData.setAssistant(item.getAssistant());
        // The source item itself is kept on the row next to the copied fields.
        searchResultData.setRecordItem(item);

        // An item that is its own origin is a creation; an outdated one is a deletion
        CRUDType crudAction;
        // && binds tighter than ||, so either the server ids or the local ids must match. E.g.
        // origId 7 and id 7 gives CREATE even when an outdater is set, because this test comes
        // first; origId 7, id 9 and an outdater give DELETE; origId 7, id 9 and no outdater give
        // UPDATE.
        if(item.getOrigId() != null && item.getOrigId().equals(item.getId()) || item.getLocalOrigId() != null && item.getLocalOrigId().equals(item.getLocalId())) {
            crudAction = CRUDType.CREATE;
        }else if(item.getOutdater() != null) {
            crudAction = CRUDType.DELETE;
        }else {
            crudAction = CRUDType.UPDATE;
        }
        // Every typed visit below keeps this action and only adds the value and domain.
        searchResultData.setCrudAction(crudAction);

        return searchResultData;
    }

    @Override
    public FXJournalLogSearchResultData visitEpisode(final IEpisode episode) {
        // Same pattern as the other typed visits: take the base row, then set the display text and
        // the Domain.
        FXJournalLogSearchResultData data = super.visitEpisode(episode);
        data.setValue(episode.getTitle());
        data.setDomain(Domain.CARE_ELEMENT);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitHealthApproach(final IHealthApproach healthApproach) {
        FXJournalLogSearchResultData data = super.visitHealthApproach(healthApproach);
        data.setValue(healthApproach.getTitle());
        data.setDomain(Domain.CARE_APPROACH);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitContact(final IContact contact) {
        FXJournalLogSearchResultData data = super.visitContact(contact);

        Language recordLanguage = ((FXContact)contact).getPatient().getRecordLanguage();
        // With a record language on the patient, the contact type label is translated into that
        // language; otherwise the default message language is used.
        if(contact instanceof FXContact && recordLanguage != null) {
            data.setValue(I18NUtility.getMessageForLanguage(contact.getType(), recordLanguage));
        } else {
            data.setValue(I18NUtility.getMessage(contact.getType()));
        }
        data.setDomain(Domain.CONTACT);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitSubContact(final ISubContact subContact) {
        FXJournalLogSearchResultData data = super.visitSubContact(subContact);
        data.setValue(subContact.getTitle());
        data.setDomain(Domain.SUB_CONTACT);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitSOEPRule(final ISOEPRule sOEPRule) {
        FXJournalLogSearchResultData data = super.visitSOEPRule(sOEPRule);
        data.setValue(sOEPRule.getFreeTextContent());
        // Each SOEP type maps to its own domain; a type not listed leaves the domain unset here.
        switch (sOEPRule.getType()) {
            case REASON:
                data.setDomain(Domain.SOEP_REASON);
                break;
            case SUBJECTIVE:
                data.setDomain(Domain.SOEP_SUBJECTIVE);
                break;
            case OBJECTIVE:
                data.setDomain(Domain.SOEP_OBJECTIVE);
                break;
            case EVALUATION:
                data.setDomain(Domain.SOEP_EVALUATION);
                break;
            case PLANNING:
                data.setDomain(Domain.SOEP_PLANNING);
                break;
            case TREATMENT:
                data.setDomain(Domain.SOEP_TREATMENT);
                break;
            default:
                break;
        }
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitOKIDORule(final IOKIDORule oKIDORule) {
        FXJournalLogSearchResultData data = super.visitOKIDORule(oKIDORule);
        data.setValue(oKIDORule.getDisplayValue());
        // Each OKIDO type maps to its own domain; a type not listed leaves the domain unset here.
        switch (oKIDORule.getType()) {
            case ANAMNESE:
                data.setDomain(Domain.OKIDO_ANAMNESE);
                break;
            case EXAMINATION:
                data.setDomain(Domain.OKIDO_EXAMINATION);
                break;
            case DIAGNOSE:
                data.setDomain(Domain.OKIDO_DIAGNOSE);
                break;
            case CARE_PLAN:
                data.setDomain(Domain.OKIDO_CARE_PLAN);
                break;
            case EVALUATION:
                data.setDomain(Domain.OKIDO_EVALUATION);
                break;
            case CLOSURE:
                data.setDomain(Domain.OKIDO_CLOSURE);
                break;
            case TREATMENT:
                data.setDomain(Domain.OKIDO_TREATMENT);
                break;
            case DELIBERATION:
                data.setDomain(Domain.OKIDO_DELIBERATION);
                break;
            case OTHER:
                data.setDomain(Domain.OKIDO_OTHER);
                break;
            default:
                break;
        }
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitLetter(final ILetter letter) {
        FXJournalLogSearchResultData data = super.visitLetter(letter);
        data.setValue(letter.getFreeTextContent());
        data.setDomain(Domain.LETTER);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitLabResult(final ILabResult labResult) {
        FXJournalLogSearchResultData data = super.visitLabResult(labResult);
        // A lab result is shown by the first line of its institution rather than by free text.
        data.setValue(labResult.getInstitutionFirstLine());
        data.setDomain(Domain.LAB_RESULT);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitTreatment(final ITreatment treatment) {
        FXJournalLogSearchResultData data = super.visitTreatment(treatment);
        data.setDomain(Domain.TREATMENT);
        String mediDocCode = treatment.getMedidocCode();
        if(mediDocCode != null && !mediDocCode.isEmpty()) {
            // The description is always looked up in Dutch, whatever the record language; without
            // a code the free text is shown instead.
            data.setValue(lookUpService.findDescriptionByCode(mediDocCode, Language.NL, TreatmentMediDoc.class));
        } else {
            data.setValue(treatment.getFreeTextContent());
        }
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitVaccination(final IVaccination vaccination) {
        FXJournalLogSearchResultData data = super.visitVaccination(vaccination);
        data.setValue(vaccination.getName());
        data.setDomain(Domain.VACCINATION);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitContactPerson(final IContactPerson contactPerson) {
        FXJournalLogSearchResultData data = super.visitContactPerson(contactPerson);
        // A GMD therapeutic link is filed under the GMR domain and later labelled with the
        // gmr.title message instead of the relationship.
        if(contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD) {
            data.setDomain(Domain.GMR);
        } else {
            data.setDomain(Domain.CONTACT_PERSON);
        }

        IPerson person = contactPerson.getPerson();
        String relationStr;
        if (contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD) {
            relationStr = " ( " + I18NUtility.getMessage("gmr.title") + " )";
        } else {
            // A null or empty relationship gives no suffix; relationship "Brother" gives " (
            // Brother )".
            relationStr = (contactPerson.getRelationshipValue() != null && !contactPerson.getRelationshipValue().isEmpty()) ? " ( " + contactPerson.getRelationshipValue() + " )" : "";
        }
        // Last name first, e.g. "lastName firstName ( Brother )". Without a person the value is
        // empty even when a relationship exists.
        String value = person != null ? person.getLastName() + " " + person.getFirstName() + relationStr : "";
        data.setValue(value);


        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitRiskInformation(final IRiskInformation riskInformation) {
        FXJournalLogSearchResultData data = super.visitRiskInformation(riskInformation);
        data.setValue(riskInformation.getFreeTextContent());
        data.setDomain(Domain.SOCIAL_PROFESSIONAL_RISK);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitFamilyHistory(final IFamilyHistory familyHistory) {
        FXJournalLogSearchResultData data = super.visitFamilyHistory(familyHistory);
        data.setValue(familyHistory.getFreeTextContent());
        data.setDomain(Domain.FAMILY_HISTORY);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitChapterIVConsultResponse(final IChapterIVConsultResponse chapterIVConsultResponse) {
        FXJournalLogSearchResultData data = super.visitChapterIVConsultResponse(chapterIVConsultResponse);
        // No domain is set here, unlike the ask request and ask response, which both use
        // CHAPTER_IV_ASK.
        data.setValue(I18NUtility.getMessage(chapterIVConsultResponse.getType()));
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitChapterIVAskRequest(final IChapterIVAskRequest chapterIVAskRequest) {
        FXJournalLogSearchResultData data = super.visitChapterIVAskRequest(chapterIVAskRequest);
        data.setValue(I18NUtility.getMessage(chapterIVAskRequest.getType()));
        data.setDomain(Domain.CHAPTER_IV_ASK);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitChapterIVAskResponse(final IChapterIVAskResponse chapterIVAskResponse) {
        FXJournalLogSearchResultData data = super.visitChapterIVAskResponse(chapterIVAskResponse);
        data.setValue(I18NUtility.getMessage(chapterIVAskResponse.getType()));
        data.setDomain(Domain.CHAPTER_IV_ASK);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitConsent(final IConsent consent) {
        FXJournalLogSearchResultData data = super.visitConsent(consent);
        data.setDomain(Domain.ASSENT);

        String codedContent = consent.getContent();
        // A blank or whitespace-only specification is ignored; otherwise it is appended, e.g.
        // content "A" and specification "B" give "A - B".
        if(consent.getSpecification() != null && !consent.getSpecification().trim().isEmpty()) {
            codedContent = consent.getContent() + " - " + consent.getSpecification();
        }
        // An empty result leaves the value unset rather than storing an empty string.
        if(codedContent != null && !codedContent.isEmpty()) {
            data.setValue(codedContent);
        }
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitMedicationEntry(final IMedicationEntry medicationEntry) {
        FXJournalLogSearchResultData data = super.visitMedicationEntry(medicationEntry);
        data.setValue(medicationEntry.getFreeTextContent());
        data.setDomain(Domain.MEDICATION);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitNote(final INote note) {
        FXJournalLogSearchResultData data = super.visitNote(note);
        data.setValue(note.getFreeTextContent());
        data.setDomain(Domain.NOTE);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitSickLeave(final ISickLeave sickLeave) {
        FXJournalLogSearchResultData data = super.visitSickLeave(sickLeave);
        // A coded reason is translated through I18NUtility; with no coded reason the stored reason
        // text is shown.
        String reason = sickLeave.getReason() == null ? sickLeave.getReasonValue() : I18NUtility.getMessage(sickLeave.getReason());
        data.setValue(reason);
        data.setDomain(Domain.ABSENCE_CERTIFICATE);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitParameterGroup(final IParameterGroup parameterGroup) {
        FXJournalLogSearchResultData data = super.visitParameterGroup(parameterGroup);
        data.setValue(parameterGroup.getTitle());
        data.setDomain(Domain.PARAMETER);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitOtherContraIndication(final IOtherContraIndication otherContraIndication) {
        FXJournalLogSearchResultData data = super.visitOtherContraIndication(otherContraIndication);
        data.setValue(otherContraIndication.getFreeTextContent());
        data.setDomain(Domain.ALLERGY);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitCoMorbidity(final ICoMorbidity coMorbidity) {
        FXJournalLogSearchResultData data = super.visitCoMorbidity(coMorbidity);
        data.setValue(coMorbidity.getFreeTextContent());
        // Co-morbidities share the MEDICAL_INTOLERANCE domain with intolerances that are not
        // proven.
        data.setDomain(Domain.MEDICAL_INTOLERANCE);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitMedicalIntolerance(final IMedicalIntolerance medicalIntolerance) {
        FXJournalLogSearchResultData data = super.visitMedicalIntolerance(medicalIntolerance);
        data.setValue(medicalIntolerance.getFreeTextContent());
        // Only a PROVEN certitude moves an intolerance to ALLERGY, the domain also used for other
        // contra-indications; every other certitude, including null, stays a medical intolerance.
        if(medicalIntolerance.getCertitude() == ContraIndicationCertitudeType.PROVEN) {
            data.setDomain(Domain.ALLERGY);
        } else {
            data.setDomain(Domain.MEDICAL_INTOLERANCE);
        }
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitPlannedItem(final IPlannedItem plannedItem) {
        // The cast is needed because the lookup replacement below works on the JavaFX planned
        // item.
        FXPlannedItem item = (FXPlannedItem)plannedItem;
        FXJournalLogSearchResultData data = super.visitPlannedItem(item);
        // Called before the title is read, so the displayed value is taken after the lookup
        // replacement.
        lookUpService.replaceCodesByLookups(item);
        data.setValue(item.getTitle());
        data.setDomain(Domain.PLANNING);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitPeriod(final IPeriod period) {
        FXJournalLogSearchResultData data = super.visitPeriod(period);
        // The period type is shown as its translated message.
        data.setValue(I18NUtility.getMessage(period.getType()));
        data.setDomain(Domain.PERIOD);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitAgreement(final IAgreement agreement) {
        FXJournalLogSearchResultData data = super.visitAgreement(agreement);
        // The agreement is shown by the title of its physiotherapy approach, read through the
        // JavaFX type.
        data.setValue(((FXAgreement)agreement).getPhysioApproach().getTitle());
        data.setDomain(Domain.AGREEMENT);
        return data;
    }

    @Override
    public FXJournalLogSearchResultData visitPhysioPrescription(final IPhysioPrescription physioPrescription) {
        FXJournalLogSearchResultData data = super.visitPhysioPrescription(physioPrescription);
        // Like agreements, a physiotherapy prescription is shown by its approach's title.
        data.setValue(((FXPhysioPrescription)physioPrescription).getPhysioApproach().getTitle());
        data.setDomain(Domain.PHYSIO_PRESCRIPTION);
        return data;
    }
}
