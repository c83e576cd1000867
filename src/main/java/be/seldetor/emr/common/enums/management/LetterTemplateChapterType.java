/*
 * Describes each chapter that a letter template can offer, with its display key, the elements it
 * can show, any nested subchapters, a sort rank and a category. Top-level chapters use the four-
 * or five-argument constructors. Subchapters use the two-argument one, which marks them and leaves
 * them out of every static chapter list. They are reached only through the parent's
 * getSubChapters(). The static getters filter values() by the isXChapter predicates, so each list
 * keeps declaration order.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Enum for all available chapter types.
 * These determine the ready-to-use chapter which are available to use.
 *
 */
public enum LetterTemplateChapterType {

	/**
	 * Chapter which will show the user information for the currently logged in user.
	 */
	USER(1, "letterstemplates.new.letter.tag.user", null, EnumSet.of(LetterTemplateChapterElementType.USER_SYS_DATE,
			LetterTemplateChapterElementType.USER_NIHII, LetterTemplateChapterElementType.USER_NAME,
			LetterTemplateChapterElementType.USER_FIRST_NAMES, LetterTemplateChapterElementType.USER_PRACTICE,
			LetterTemplateChapterElementType.USER_STREET, LetterTemplateChapterElementType.USER_HOUSE_NUMBER, LetterTemplateChapterElementType.USER_MUNICIPALITY, LetterTemplateChapterElementType.USER_POST_BOX,
			LetterTemplateChapterElementType.USER_ZIP, LetterTemplateChapterElementType.USER_EMAIL, LetterTemplateChapterElementType.USER_TELEPHONE,
			LetterTemplateChapterElementType.USER_GSM, LetterTemplateChapterElementType.USER_FAX, LetterTemplateChapterElementType.USER_ASSISTANT_NAME,
			LetterTemplateChapterElementType.USER_ASSISTANT_FIRST_NAME, LetterTemplateChapterElementType.USER_MY_SIGNATURE
	)),
	/**
	 * Chapter which will show the selected addressee receivers.
	 */
	ADDRESSEE(2, "lettertemplates.new.addressee.title", null, EnumSet.of(LetterTemplateChapterElementType.ADRESSEE_NAME, LetterTemplateChapterElementType.ADRESSEE_FIRSTNAME,
			LetterTemplateChapterElementType.ADRESSEE_STREET_WITH_NUMBER, LetterTemplateChapterElementType.ADRESSEE_MUNICIPALITY,
			LetterTemplateChapterElementType.ADRESSEE_ZIPCODE, LetterTemplateChapterElementType.ADRESSEE_PHONE, LetterTemplateChapterElementType.CC_RECEIVERS)),
	/**
	 * Chapter which will show the administrative information for the selected patient.
	 */
	ADMINISTRATIVE(3, "letterstemplates.new.administrativedetails", null, EnumSet.of(LetterTemplateChapterElementType.PATIENT_TITLE, LetterTemplateChapterElementType.NAME,
			LetterTemplateChapterElementType.FIRST_NAMES, LetterTemplateChapterElementType.GENDER, LetterTemplateChapterElementType.BIRTH_DATE,
			LetterTemplateChapterElementType.STREET_AND_NR, LetterTemplateChapterElementType.ZIP_CODE, LetterTemplateChapterElementType.MUNICIPALITY,
			LetterTemplateChapterElementType.INSS, LetterTemplateChapterElementType.PHONE, LetterTemplateChapterElementType.CELLPHONE, LetterTemplateChapterElementType.EMAIL)),
	/**
	 * Chapter which will show the insurance information for the selected patient
	 */
	INSURANCE(4, "letterstemplates.new.letter.tag.insurance", null, EnumSet.of(LetterTemplateChapterElementType.COMPANY_ID,
			LetterTemplateChapterElementType.COMPANY_NAME, LetterTemplateChapterElementType.CT1CT2, LetterTemplateChapterElementType.REGISTRATION_ID)),
	/**
	 * Chapter which will show a list of all episodes for the selected patient.
	 */
	EPISODES(5, "letterstemplates.new.episodes", null, EnumSet.of(LetterTemplateChapterElementType.ACTIVE_CARE_ELEMENTS,
			LetterTemplateChapterElementType.CARE_ELEMENTS_ACTIVE_EXTRA, LetterTemplateChapterElementType.PASSIVE_RELEVANT,
			LetterTemplateChapterElementType.CARE_ELEMENTS_PASSIVE_RELEVANT_EXTRA, LetterTemplateChapterElementType.NOT_PRESENT)),
	/**
	 * Chapter which will show a list of all care approaches for the selected patient.
	 */
	CARE(6, "lettertemplates.careapproach.title", null,
			EnumSet.of(LetterTemplateChapterElementType.CARE_APPROACH_ACTIVE, LetterTemplateChapterElementType.CARE_APPROACH_ACTIVE_EXTRA,
					LetterTemplateChapterElementType.CARE_APPROACH_PASSIVE, LetterTemplateChapterElementType.CARE_APPROACH_PASSIVE_EXTRA), ChapterCategory.GP),
	/**
	 * Chapter which will show a list of all physiotherapy care approaches for the selected patient.
	 */
	CARE_PHYSIO(6, "lettertemplates.careapproachphysio.title", null,
			EnumSet.of(LetterTemplateChapterElementType.CARE_APPROACH_PHYSIO_ACTIVE, LetterTemplateChapterElementType.CARE_APPROACH_PHYSIO_PASSIVE), ChapterCategory.PHYSIO),
	/**
	 * Subchapter which will show information about the last subcontact for the selected patient.
	 */
	LAST_SUBCONTACT("letterstemplates.new.lastsubcontact", EnumSet.of(LetterTemplateChapterElementType.DATE, LetterTemplateChapterElementType.TITLE,
			LetterTemplateChapterElementType.SOETP, LetterTemplateChapterElementType.R,
			LetterTemplateChapterElementType.S, LetterTemplateChapterElementType.O, LetterTemplateChapterElementType.E,
			LetterTemplateChapterElementType.P, LetterTemplateChapterElementType.T, LetterTemplateChapterElementType.PARAMETERS, LetterTemplateChapterElementType.VACCINATION,
			LetterTemplateChapterElementType.TREATMENTS, LetterTemplateChapterElementType.MEDICATION, LetterTemplateChapterElementType.CARE_ELEMENT,
			LetterTemplateChapterElementType.LETTERS)),
	/**
	 * Chapter which will show information about the contacts for the selected patient. It will also contain information about the
	 * last subcontact.
	 */
	CONTACT(7, "lettertemplates.new.contacts.title", Collections.singletonList(LAST_SUBCONTACT), EnumSet.of(LetterTemplateChapterElementType.LAST_3_CONTACTS,
			LetterTemplateChapterElementType.LAST_5_CONTACTS, LetterTemplateChapterElementType.CHOOSE_CONTACT), ChapterCategory.GP),
	/**
	 * Chapter which will show the document conclusions for the selected patient.
	 */
	DOCUMENTS(8, "lettertemplates.new.document.conclusions.group", null, EnumSet.of(LetterTemplateChapterElementType.DOCUMENT_CONCLUSIONS), ChapterCategory.SPECIAL),
	/**
	 * Chapter which will show a full list of the parameters for the selected patient.
	 */
	PARAMETERS(9, "lettertemplates.new.parameters.group", null, EnumSet.of(LetterTemplateChapterElementType.PARAMETER_TITLE,
			LetterTemplateChapterElementType.PARAMETER_INDIVIDUAL, LetterTemplateChapterElementType.PARAMETER_LABRESULT), ChapterCategory.SPECIAL),
	/**
	 * Chapter which will show a full list of the medications for a selected patient.
	 */
	MEDICATIONS(12, "letterstemplates.new.medications", null, EnumSet.of(LetterTemplateChapterElementType.ACTIVE_ACUTE_MEDICATION,
			LetterTemplateChapterElementType.MEDICATION_ACTIVE_ACUTE_POSOLOGY, LetterTemplateChapterElementType.ACTIVE_CHRONIC_MEDICATION,
			LetterTemplateChapterElementType.MEDICATION_ACTIVE_CHRONIC_POSOLOGY, LetterTemplateChapterElementType.ACTIVE_ONESHOT_MEDICATION,
			LetterTemplateChapterElementType.MEDICATION_ACTIVE_ONESHOT_POSOLOGY, LetterTemplateChapterElementType.ACTIVE_MEDICATION,
			LetterTemplateChapterElementType.MEDICATION_ACTIVE_POSOLOGY)),
	/**
	 * Chapter which will show a list of the treatments for a selected patient. It will show both "active" and "passive" treatments.
	 */
	TREATMENT(13, "letterstemplates.new.letter.tag.treatments", null, EnumSet.of(LetterTemplateChapterElementType.TREATMENT_ALL,
			LetterTemplateChapterElementType.TREATMENT_ACTIVE, LetterTemplateChapterElementType.TREATMENT_ACTIVE_EXTRA,
			LetterTemplateChapterElementType.TREATMENT_PASSIVE, LetterTemplateChapterElementType.TREATMENT_PASSIVE_EXTRA), ChapterCategory.GP),

	/**
	 * Subchapter which will show the vaccinations per indication for a selected patient.
	 */
	VACCINATION_INDICATION("lettertemplates.new.vaccinations.indication.title", EnumSet.of(LetterTemplateChapterElementType.VACCINATION_ANTIBACTERIAL_DIVERS,
			LetterTemplateChapterElementType.VACCINATION_CHOLERA, LetterTemplateChapterElementType.VACCINATION_COVID, LetterTemplateChapterElementType.VACCINATION_DIPHTERIA,
			LetterTemplateChapterElementType.VACCINATION_DENGUE, LetterTemplateChapterElementType.VACCINATION_EJ, LetterTemplateChapterElementType.VACCINATION_HEPATITISA,
			LetterTemplateChapterElementType.VACCINATION_HEPATITISB, LetterTemplateChapterElementType.VACCINATION_HERPES_ZOSTER, LetterTemplateChapterElementType.VACCINATION_HIB,
			LetterTemplateChapterElementType.VACCINATION_MEASLES, LetterTemplateChapterElementType.VACCINATION_MENINGITIS_GROUP, LetterTemplateChapterElementType.VACCINATION_MUMPS,
			LetterTemplateChapterElementType.VACCINATION_PANDEMICS, LetterTemplateChapterElementType.VACCINATION_PAPILLOMAVIRUS_GROUP, LetterTemplateChapterElementType.VACCINATION_PERTUSSIS,
			LetterTemplateChapterElementType.VACCINATION_PNEUMONIA_GROUP, LetterTemplateChapterElementType.VACCINATION_POLIOMYELITIS, LetterTemplateChapterElementType.VACCINATION_RABIES,
			LetterTemplateChapterElementType.VACCINATION_ROTAVIRUS, LetterTemplateChapterElementType.VACCINATION_RUBELLA, LetterTemplateChapterElementType.VACCINATION_SEASONALINFLUENZA,
			LetterTemplateChapterElementType.VACCINATION_TETANUS, LetterTemplateChapterElementType.VACCINATION_TICKBORNEENCEPHALITIS, LetterTemplateChapterElementType.VACCINATION_TUBERCULOSIS,
			LetterTemplateChapterElementType.VACCINATION_TYPHOID, LetterTemplateChapterElementType.VACCINATION_VARICELLA, LetterTemplateChapterElementType.VACCINATION_VARIOLA,
			LetterTemplateChapterElementType.VACCINATION_YELLOWFEVER, LetterTemplateChapterElementType.VACCINATION_NO)),
	/**
	 * Chapter which will show a list of all the vaccinations for a selected patient. It will also contain the vaccinations per indication
	 * for the selected patient.
	 */
	VACCINATION(14, "lettertemplates.new.vaccinations.title", Collections.singletonList(VACCINATION_INDICATION), EnumSet.of(LetterTemplateChapterElementType.VACCINATION_LAST, LetterTemplateChapterElementType.VACCINATION_ALL)),
	/**
	 * Chapter which will show the risks (family history, allergies, medical intolerances and others) for a selected patient.
	 */
	RISKS(15, "letterstemplates.new.medications.risks", null, EnumSet.of(LetterTemplateChapterElementType.ALL,
			LetterTemplateChapterElementType.RISKS_ALL_EXTRA, LetterTemplateChapterElementType.RISKS_FAMILYHISTORY,
			LetterTemplateChapterElementType.RISKS_FAMILYHISTORY_EXTRA, LetterTemplateChapterElementType.RISKS_ALLERGY,
			LetterTemplateChapterElementType.RISKS_ALLERGY_EXTRA, LetterTemplateChapterElementType.RISKS_MEDICAL_INTOLERANCE,
			LetterTemplateChapterElementType.RISKS_MEDICAL_INTOLERANCE_EXTRA, LetterTemplateChapterElementType.RISKS_OTHER,
			LetterTemplateChapterElementType.RISKS_OTHER_EXTRA)),
	/**
	 * Chapter which will show the care team information for a selected patient.
	 */
	CARE_TEAM(16, "letterstemplates.new.letter.tag.careteam", null, EnumSet.of(LetterTemplateChapterElementType.CARE_TEAM, LetterTemplateChapterElementType.DIABETES,
			LetterTemplateChapterElementType.CNI)),
	/**
	 * Chapter which will show a list of all information about a certain period for an selected patient. It will also contain information about the incapacity.
	 */
	PERIOD(17, "lettertemplates.new.incapacityPeriod.group", null, EnumSet.of(LetterTemplateChapterElementType.PERIOD_INCAPACITY), ChapterCategory.SPECIAL),
	/**
	 * Subchapter which will show a list of all information about a pregnancies for the mother of a selected patient.
	 */
	PREGNANCY_MOTHER("lettertemplates.new.pregnancy.mother.title", EnumSet.of(LetterTemplateChapterElementType.PREGNANCY_MOTHER_ALL,
			LetterTemplateChapterElementType.PREGNANCY_MOTHER_LAST_5, LetterTemplateChapterElementType.PREGNANCY_MOTHER_LAST_10)),
	/**
	 * Subchapter which will show a list of all information about a pregnancies for the child of a selected patient.
	 */
	PREGNANCY_CHILD("lettertemplates.new.pregnancy.child.title", EnumSet.of(LetterTemplateChapterElementType.PREGNANCY_CHILD_ALL,
			LetterTemplateChapterElementType.PREGNANCY_CHILD_LAST_5, LetterTemplateChapterElementType.PREGNANCY_CHILD_LAST_10)),

	/**
	 * Chapter which will show an overview of the pregnancy for the selected patient. It will also contain information about the mother and child (if any) of the patient.
	 */
	PREGNANCY(18, "lettertemplates.new.pregnancy.title", Arrays.asList(PREGNANCY_MOTHER, PREGNANCY_CHILD),
			EnumSet.of(LetterTemplateChapterElementType.PREGNANCY_OVERVIEW), ChapterCategory.SPECIAL);

	/**
	 * The EnumSet given in the constant's declaration; getElements() hands out this same instance,
	 * so every caller sees the same set for a constant.
	 */
	private final Set<LetterTemplateChapterElementType> elements;
	/**
	 * Null for every constant except CONTACT, VACCINATION and PREGNANCY. Because the list names
	 * other constants, a subchapter must be declared above its parent, or the enum initializer
	 * would be an illegal forward reference.
	 */
	private final List<LetterTemplateChapterType> subChapters;
	/**
	 * Key passed to the UI for the chapter title; the keys use mixed prefixes (letterstemplates /
	 * lettertemplates), and each must match its resource entry as written.
	 */
	private final String displayCode;
	/**
	 * Subchapters get STANDARD through constructor delegation, so the category alone cannot tell a
	 * standard chapter from a subchapter; the predicates also test subChapter.
	 */
	private final ChapterCategory chapterCategory;
	/**
	 * Ranks need not be unique or contiguous: CARE and CARE_PHYSIO both use 6, no constant uses 10
	 * or 11, and every subchapter gets Double.MAX_VALUE.
	 */
	private final double rank;
	/**
	 * Not final because the subchapter constructor sets it after delegating with this(...), which
	 * must be its first statement; all other constants keep the default false.
	 */
	private boolean subChapter;

	/**
	 * Full constructor; the other two constructors end up here, so it is the one place every field
	 * except subChapter gets set.
	 */
	LetterTemplateChapterType(final double rank, final String displayCode, final List<LetterTemplateChapterType> subChapters,
	                          final Set<LetterTemplateChapterElementType> elements, final ChapterCategory chapterCategory) {
		this.rank = rank;
		this.chapterCategory = chapterCategory;
		this.displayCode = displayCode;
		this.elements = elements;
		this.subChapters = subChapters;
	}

	/**
	 * Used by chapters without an explicit category, e.g. USER or VACCINATION, which therefore
	 * land in getStandardChapters().
	 */
	LetterTemplateChapterType(final double rank, final String displayCode, final List<LetterTemplateChapterType> subChapters,
	                          final Set<LetterTemplateChapterElementType> elements) {
		this(rank, displayCode, subChapters, elements, ChapterCategory.STANDARD);
	}

	/**
	 * Traced for LAST_SUBCONTACT: rank Double.MAX_VALUE, subChapters null, category STANDARD, then
	 * subChapter true. Without that flag it would count as a standard chapter.
	 */
	LetterTemplateChapterType(final String displayCode, final Set<LetterTemplateChapterElementType> elements) {
		this(Double.MAX_VALUE, displayCode, null, elements);
		subChapter = true;
	}

	/**
	 * Yields USER, ADDRESSEE, ADMINISTRATIVE, INSURANCE, EPISODES, MEDICATIONS, VACCINATION,
	 * RISKS, CARE_TEAM in declaration order, not rank order. A new list is built on each call.
	 */
	public static List<LetterTemplateChapterType> getStandardChapters()
	{
		return Stream.of(values()).filter(LetterTemplateChapterType::isStandardChapter).collect(Collectors.toList());
	}

	/**
	 * Every constant that is not a subchapter, whatever its category: 21 constants minus the 4
	 * subchapters gives 17 entries.
	 */
	public static List<LetterTemplateChapterType> getAllChapters()
	{
		return Stream.of(values()).filter(LetterTemplateChapterType::isChapter).collect(Collectors.toList());
	}

	/**
	 * Currently CARE, CONTACT and TREATMENT, the only constants declared with ChapterCategory.GP.
	 */
	public static List<LetterTemplateChapterType> getGpChapters()
	{
		return Stream.of(values()).filter(LetterTemplateChapterType::isGpChapter).collect(Collectors.toList());
	}

	/**
	 * Currently only CARE_PHYSIO, which shares rank 6 with the GP chapter CARE.
	 */
	public static List<LetterTemplateChapterType> getPhysioChapters()
	{
		return Stream.of(values()).filter(LetterTemplateChapterType::isPhysioChapter).collect(Collectors.toList());
	}

	/**
	 * Currently DOCUMENTS, PARAMETERS, PERIOD and PREGNANCY; PREGNANCY's own subchapters are
	 * excluded by the subChapter test.
	 */
	public static List<LetterTemplateChapterType> getSpecialChapters()
	{
		return Stream.of(values()).filter(LetterTemplateChapterType::isSpecialChapter).collect(Collectors.toList());
	}

	public String getDisplayCode() {
		return displayCode;
	}

	/**
	 * Returns the stored set itself; a caller that adds or removes elements changes what every
	 * later caller sees for this constant.
	 */
	public Set<LetterTemplateChapterElementType> getElements() {
		return elements;
	}

	/**
	 * Null when the chapter has no subchapters, so callers must check before iterating. When
	 * present it is a singletonList or Arrays.asList, neither of which can change size.
	 */
	public List<LetterTemplateChapterType> getSubChapters() {
		return subChapters;
	}

	public boolean isStandardChapter()
	{
		// The !subChapter test matters only here: subchapters carry STANDARD, so without it
		// LAST_SUBCONTACT, VACCINATION_INDICATION and both pregnancy subchapters would appear as
		// standard chapters.
		return !subChapter && chapterCategory == ChapterCategory.STANDARD;
	}

	public boolean isGpChapter()
	{
		return !subChapter && chapterCategory == ChapterCategory.GP;
	}

	public boolean isPhysioChapter()
	{
		return !subChapter && chapterCategory == ChapterCategory.PHYSIO;
	}

	public boolean isSpecialChapter()
	{
		return !subChapter && chapterCategory == ChapterCategory.SPECIAL;
	}

	public double getRank() {
		return rank;
	}

	/**
	 * Private; used only by getAllChapters(), which is the sole list that ignores category.
	 */
	private boolean isChapter() {
		return !subChapter;
	}

	/**
	 * Private, so outside code can only test categories through the isXChapter methods. Each
	 * constant sits in exactly one category, so a top-level chapter appears in exactly one of the
	 * four category lists.
	 */
	private enum ChapterCategory {
		STANDARD,
		GP,
		PHYSIO,
		SPECIAL
	}

}
