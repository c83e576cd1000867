/*
 * Builds new-document entries from eForm catalogue entries and classifies eForms by their
 * catalogue name: whether they may go to a patient, need a default patient, use a
 * prescription-sized or A4 template, count as anonymous health-data forms, or may be saved or
 * printed. Every decision reads `entry.getId().getName()` and compares it with fixed name sets or
 * with the name-to-`LetterType` table built by `eformTypeMap`. `buildNewDocumentForCatalogueEntry`
 * combines `getLetterSize` and `isDefaultPatient` to fill each `FXNewDocument`.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.dto.eforms.FunctionalConfiguration;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXNewDocument;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class EFormUtils {

	/**
	 * Exact catalogue names that must not be sent to patients; the comparison is case-sensitive.
	 */
	public static final Set<String> EFORMS_FORBIDDEN_FOR_PATIENTS = Set.of("ESSAG");
	public static final Set<String> PATIENT_COMMUNICATION_EFORMS = Set.of("EDIABETES-PASS");
	public static final String MOBILE_SCANNER_NAME = "Mobile Scanner";
	public static final String MOBILE_SCANNER_EFORM_TYPE = "MOBILE-SCANNER";
	private static final String PHYSIO_PRESCRIPTION = "PHYSIO-PRESCRIPTION";
	private static final String NURSE_PRESCRIPTION = "NURSE-PRESCRIPTION";
	private static final String MEDICATION_PRESCRIPTION = "MEDICATION-PRESCRIPTION";
	/**
	 * Exact catalogue names for which saving or printing is refused.
	 */
	private static final List<String> SAVE_OR_PRINT_NOT_ALLOWED = List.of("COVID-19-LAB-REQUEST",
			"COVID-19-OVERRULE-LAB-RESULT", "COVID-19-SUSPECTED-CASE");

	public static List<FXNewDocument> buildNewDocumentsForCatalogueEntries(Collection<CatalogueEntry> entries,
			Language language) {
		List<FXNewDocument> documents = new ArrayList<>();
		// Makes one document per entry, in the collection's iteration order; an empty collection
		// gives an empty list.
		entries.forEach(entry -> documents.add(buildNewDocumentForCatalogueEntry(entry, language)));
		return documents;
	}


	public static boolean canSendToPatient(final CatalogueEntry entry) {
		// Unlike `isPatientCommunication`, this needs a non-null entry.
		return !EFORMS_FORBIDDEN_FOR_PATIENTS.contains(entry.getId().getName());
	}

	public static boolean isPatientCommunication(final CatalogueEntry entry) {
		// A null entry or a null name gives false instead of throwing.
		String eFormName = entry != null ? entry.getId().getName() : null;
		return eFormName != null && PATIENT_COMMUNICATION_EFORMS.contains(eFormName);
	}

	public static FXNewDocument buildNewDocumentForCatalogueEntry(CatalogueEntry entry, Language language) {
		FXNewDocument document = new FXNewDocument();
		document.setType(NewDocumentType.EFORM);
		document.setLanguage(language);
		document.setEFormsCatalogueEntry(entry);
		// Every eForm document is marked as not supported offline, whatever the entry.
		document.setOfflineSupported(false);
		document.setTitle(entry.getSummary());
		document.setSize(getLetterSize(entry));
		// Only the physio, nurse and medication prescription forms get a default patient.
		document.setDefaultPatient(isDefaultPatient(entry));
		return document;
	}

	private static boolean isDefaultPatient(CatalogueEntry entry) {
		String eFormsName = entry.getId().getName();

		// `StringUtils.equals` treats a null name as different from every constant, so a missing
		// name gives false.
		return StringUtils.equals(eFormsName, PHYSIO_PRESCRIPTION)
				|| StringUtils.equals(eFormsName, NURSE_PRESCRIPTION)
				|| StringUtils.equals(eFormsName, MEDICATION_PRESCRIPTION);
	}


	public static Map<String, LetterType> eformTypeMap() {

		// A new map is built on every call and wrapped as unmodifiable, so callers cannot add to
		// it; calling `put` on the result throws `UnsupportedOperationException`.
		Map<String, LetterType> typeMap = new HashMap<>();
		//MEDEX
		typeMap.put("MEDEX", LetterType.SICK_LEAVE);
		//Flemish Education
		typeMap.put("FLEMISH-EDUCATION", LetterType.SICK_LEAVE);
		//MASA_Child
		typeMap.put("MASA-CHILD", LetterType.SICK_LEAVE);
		//MASA_Cleaning
		typeMap.put("MASA-CLEANING", LetterType.SICK_LEAVE);
		//MASA_Education
		typeMap.put("MASA-EDUCATION", LetterType.SICK_LEAVE);
		//MASA_Fire
		typeMap.put("MASA-FIRE", LetterType.SICK_LEAVE);
		//MASA_General
		typeMap.put("MASA-GENERAL", LetterType.SICK_LEAVE);
		//SOCIAL LEAVE
		typeMap.put("SOCIALLEAVE", LetterType.SICK_LEAVE);

		//Medical Imaging
		typeMap.put("MEDICAL-IMAGING", LetterType.RADIOLOGY);

		//Certimed Education
		typeMap.put("CERTIMED-EDUCATION", LetterType.SICK_LEAVE);
		//sgp mumps
		typeMap.put("SGP_mumps", LetterType.ANONYMOUS);
		//Sgp lyme
		typeMap.put("SGP_lyme", LetterType.ANONYMOUS);
		//SGP substance abuse
		typeMap.put("SGP_substance_abuse", LetterType.ANONYMOUS);
		//SGP nursing home
		typeMap.put("SGP_nursing_home", LetterType.ANONYMOUS);
		//SGP STI
		typeMap.put("SGP_sti", LetterType.ANONYMOUS);
		//SGP Suicide and suicide attempts
		typeMap.put("SGP_suicide_and_suicide_attempts", LetterType.ANONYMOUS);
		//Pedisurv acute flaccid paralysis
		typeMap.put("Pedisurv_Acute_Flaccid_Paralysis", LetterType.ANONYMOUS);
		//Pedisurv Hemolytic Uremic Syndrome
		typeMap.put("Pedisurv_Hemolytic_Uremic_Syndrome", LetterType.ANONYMOUS);
		//Pedisurv Mumps
		typeMap.put("Pedisurv_Mumps", LetterType.ANONYMOUS);
		//Pedisurv Measles
		typeMap.put("Pedisurv_Measles", LetterType.ANONYMOUS);
		//Pedisurv Congenital Rubella Syndrome
		typeMap.put("Pedisurv_Congenital_Rubella_Syndrome", LetterType.ANONYMOUS);
		//Pedisurv Invasive Pneumococcal Disease
		typeMap.put("Pedisurv_Invasive_Pneumococcal_Disease", LetterType.ANONYMOUS);
		typeMap.put("CT_DM2", LetterType.ANONYMOUS);
		typeMap.put("CT_CKD", LetterType.ANONYMOUS);
		typeMap.put("ALI", LetterType.ANONYMOUS);
		typeMap.put("ILI", LetterType.ANONYMOUS);
		typeMap.put("SGP_denominator", LetterType.ANONYMOUS);
		typeMap.put("PCT_DM2", LetterType.ANONYMOUS);
		typeMap.put("KCELABGP_GP", LetterType.ANONYMOUS);
		//Pino
		typeMap.put("PINO", LetterType.ANONYMOUS);

		return Collections.unmodifiableMap(typeMap);
	}


	public static LetterTemplateSize getLetterSize(CatalogueEntry eFormsCatalogueEntry) {
		FunctionalConfiguration functionalConfiguration = eFormsCatalogueEntry != null
				? eFormsCatalogueEntry.getFunctionalConfiguration()
				: null;

		// An entry is a prescription if it is named NURSE-PRESCRIPTION or its functional
		// configuration has document type "PRESCRIPTION". A null entry or a null configuration
		// falls through to A4.
		boolean isPrescription = (eFormsCatalogueEntry != null
				&& NURSE_PRESCRIPTION.equals(eFormsCatalogueEntry.getId().getName()))
				|| (functionalConfiguration != null && "PRESCRIPTION".equals(functionalConfiguration.getDocumentType()));

		if (isPrescription) {
			return LetterTemplateSize.PRESCRIPTION;
		} else {
			return LetterTemplateSize.A4;
		}
	}


	public static boolean isHealthDataForm(CatalogueEntry eFormsCatalogueEntry) {
		return eFormsCatalogueEntry != null
				&& LetterType.ANONYMOUS == eformTypeMap()
				.getOrDefault(eFormsCatalogueEntry.getId().getName(), LetterType.NORMAL_LETTER);
	}

	public static boolean isSaveOrPrintAllowed(CatalogueEntry entry) {
		return !SAVE_OR_PRINT_NOT_ALLOWED.contains(entry.getId().getName());
	}
}
