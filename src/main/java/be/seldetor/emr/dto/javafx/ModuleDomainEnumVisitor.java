/*
 * Maps each visited record DTO to the ModuleDomainEnum module it belongs to, with one override per
 * DTO type that returns a fixed constant. Several types share a domain, so the mapping is
 * many-to-one: SOEP and OKIDO rules go to the contact domain, while letters, sick leaves and lab
 * results go to communication. All Chapter IV types share one domain. The visitor keeps no state,
 * so one instance can serve any number of lookups in any order.
 */
package be.seldetor.emr.dto.javafx;

import static be.seldetor.emr.common.enums.ModuleDomainEnum.*;

import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.dto.IChapterIVAskRequest;
import be.seldetor.emr.dto.IChapterIVAskResponse;
import be.seldetor.emr.dto.IChapterIVConsultResponse;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IContraIndication;
import be.seldetor.emr.dto.IFamilyHistory;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicalIntolerance;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IRiskInformation;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.util.Visitor;

/**
 * Apart from the sub-contact case, no override reads its argument, so the result depends only on
 * which overload was dispatched.
 */
public class ModuleDomainEnumVisitor extends Visitor<ModuleDomainEnum> {

	/**
	 * Sub-contact items have no domain of their own here, so reaching this overload is an error.
	 * The message carries the runtime class name so the unmapped concrete type can be identified.
	 * A null argument fails with NullPointerException instead, because of the getClass call.
	 */
	@Override
	public ModuleDomainEnum visitSubContactItem(ISubContactItem subContactItem) {
		throw new IllegalArgumentException("Unsupported subcontact item type: " + subContactItem.getClass().getName());
	}

    @Override
    public ModuleDomainEnum visitSOEPRule(ISOEPRule sOEPRule) {
    	return MEDICAL_CONTACT;
    }

    @Override
    public ModuleDomainEnum visitOKIDORule(IOKIDORule oKIDORule) {
    	return MEDICAL_CONTACT;
    }

    @Override
    public ModuleDomainEnum visitLetter(ILetter letter) {
    	return MEDICAL_COMMUNICATION;
    }

    @Override
    public ModuleDomainEnum visitSickLeave(ISickLeave sickLeave) {
    	return MEDICAL_COMMUNICATION;
    }

    @Override
    public ModuleDomainEnum visitLabResult(ILabResult labResult) {
    	return MEDICAL_COMMUNICATION;
    }

    @Override
    public ModuleDomainEnum visitTreatment(ITreatment treatment) {
    	return MEDICAL_TREATMENTS;
    }

    @Override
    public ModuleDomainEnum visitVaccination(IVaccination vaccination) {
    	return MEDICAL_VACCINATION;
    }

    @Override
    public ModuleDomainEnum visitContactPerson(IContactPerson contactPerson) {
    	return MEDICAL_CONTACT_PERSON;
    }

    @Override
    public ModuleDomainEnum visitRiskInformation(IRiskInformation riskInformation) {
    	return MEDICAL_RISK_INFORMATION;
    }

    @Override
    public ModuleDomainEnum visitFamilyHistory(IFamilyHistory familyHistory) {
    	return MEDICAL_FAMILY_HISTORY;
    }

    /**
     * All three Chapter IV message kinds (consult response, ask request and ask response) land in
     * the same domain, so they are grouped together.
     */
    @Override
    public ModuleDomainEnum visitChapterIVConsultResponse(IChapterIVConsultResponse chapterIVConsultResponse) {
    	return MEDICAL_CHAPTER_IV;
    }

    @Override
    public ModuleDomainEnum visitChapterIVAskRequest(IChapterIVAskRequest chapterIVAskRequest) {
    	return MEDICAL_CHAPTER_IV;
    }

    @Override
    public ModuleDomainEnum visitChapterIVAskResponse(IChapterIVAskResponse chapterIVAskResponse) {
    	return MEDICAL_CHAPTER_IV;
    }

    @Override
    public ModuleDomainEnum visitConsent(IConsent consent) {
    	return MEDICAL_CONSENT;
    }

    @Override
    public ModuleDomainEnum visitMedicationEntry(IMedicationEntry medicationEntry) {
    	return MEDICAL_MEDICATION;
    }

    @Override
    public ModuleDomainEnum visitNote(INote note) {
    	return MEDICAL_NOTE;
    }

    @Override
    public ModuleDomainEnum visitPlannedItem(IPlannedItem plannedItem) {
    	return MEDICAL_PLANNING;
    }

    @Override
    public ModuleDomainEnum visitPeriod(IPeriod period) {
    	return MEDICAL_PERIODS;
    }

    @Override
    public ModuleDomainEnum visitContraIndication(IContraIndication contraIndication) {
    	return MEDICAL_CONTRA_INDICATION;
    }

    /**
     * Intolerances are filed under the contra-indication domain rather than a domain of their own.
     */
    @Override
    public ModuleDomainEnum visitMedicalIntolerance(IMedicalIntolerance medicalIntolerance) {
    	return MEDICAL_CONTRA_INDICATION;
    }

    @Override
    public ModuleDomainEnum visitParameterGroup(IParameterGroup parameterGroup) {
    	return MEDICAL_PARAMETER;
    }

    /**
     * A single parameter entry maps to the same domain as its group, so entries and groups are
     * treated alike.
     */
    @Override
    public ModuleDomainEnum visitParameterGroupEntry(IParameterGroupEntry parameterGroupEntry) {
    	return MEDICAL_PARAMETER;
    }


}
