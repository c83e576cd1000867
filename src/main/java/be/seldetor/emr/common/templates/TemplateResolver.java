/*
 * Fills a letter template's placeholders with one patient's data and reports which placeholders
 * found no data. resolve lists the placeholders. collectPlaceHolderResolutions sorts them into
 * groups by the enum constant in their first "__" segment. One method per group then queries the
 * data provider and writes into a single shared map: plain strings, MVEL template texts read from
 * the classpath, and the data objects those texts read. Named sub-templates go into one shared
 * registry. resolve finally evaluates the collected template texts against a snapshot of that map
 * and substitutes everything into the letter. Lab result sets, individual parameters and single
 * vaccinations are rendered at once, each with its own map and registry.
 */
package be.seldetor.emr.common.templates;

import be.seldetor.emr.common.dto.response.ResolveTemplateResponse;
import be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.EMRException;
import be.seldetor.emr.common.exceptions.InvalidPlaceholderException;
import be.seldetor.emr.common.templates.data.AdministrativeData;
import be.seldetor.emr.common.templates.data.ContactData;
import be.seldetor.emr.common.templates.data.ContactPersonData;
import be.seldetor.emr.common.templates.data.EpisodeData;
import be.seldetor.emr.common.templates.data.HealthApproachData;
import be.seldetor.emr.common.templates.data.HealthInsuranceData;
import be.seldetor.emr.common.templates.data.LabResultData;
import be.seldetor.emr.common.templates.data.MedicationData;
import be.seldetor.emr.common.templates.data.OKIDORuleData;
import be.seldetor.emr.common.templates.data.ParameterData;
import be.seldetor.emr.common.templates.data.PhysioApproachData;
import be.seldetor.emr.common.templates.data.PhysioPrescriptionData;
import be.seldetor.emr.common.templates.data.PhysioSubContactData;
import be.seldetor.emr.common.templates.data.PhysioTreatmentSummaryData;
import be.seldetor.emr.common.templates.data.PregnancyChildData;
import be.seldetor.emr.common.templates.data.PregnancyData;
import be.seldetor.emr.common.templates.data.PregnancyMotherData;
import be.seldetor.emr.common.templates.data.RiskData;
import be.seldetor.emr.common.templates.data.TableRowData;
import be.seldetor.emr.common.templates.data.TreatmentData;
import be.seldetor.emr.common.templates.data.UserData;
import be.seldetor.emr.common.templates.data.VaccinationIndicationData;
import be.seldetor.emr.common.templates.data.VaccinationWithoutIndicationData;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.TemplatingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.mvel2.templates.CompiledTemplate;
import org.mvel2.templates.SimpleTemplateRegistry;
import org.mvel2.templates.TemplateCompiler;
import org.mvel2.templates.TemplateRegistry;
import org.mvel2.templates.TemplateRuntime;

/**
 * The only instance fields are the data provider and the lab table settings. Each resolve call
 * builds its own map, registry and missing-tag list. TEMPLATE_TEXTS is static, so every instance
 * and thread adds to the same set.
 */
public class TemplateResolver {

	/**
	 * Key for the provider's language. It is put both in the letter's shared map and in each
	 * private map built for a fragment rendered at once, so every template reads the language
	 * under the same name.
	 */
	private static final String KEY_LANGUAGE = "language";

	// the texts read by readTemplateFile; resolve fills in those among the resolutions itself, so
	// that no value put in the letter is run as a template
	private static final Set<String> TEMPLATE_TEXTS = Collections.synchronizedSet(new HashSet<>());

	 /**
	  * The only source of patient, user and medical data. Most group methods query it once per
	  * placeholder rather than once per letter, so two placeholders that need the same list fetch
	  * it twice.
	  */
	 private final TemplateResolutionDataProvider dataProvider;

	 final int MAX_LAB_VALUES = 50; // (inclusive) max amount of values to add to the table
	 final int MAX_LAB_VALUES_TABLE = 5; // max amount of values/columns per table
	 /**
	  * Maps a column index to a width percentage and is passed to
	  * TemplatingUtils.createWidthArrays. The shown code only ever puts key 0, with 30.0, and does
	  * so again before each lab table render.
	  */
	 final Map<Integer, Double> TABLE_WIDTH_MAP = new HashMap<>();
	
	/**
	 * Only stores the provider; no data is fetched until resolve runs.
	 */
	public TemplateResolver(TemplateResolutionDataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}
	
	/**
	 * Loads a template resource from the classpath. Every path used here starts with "/", which
	 * Class.getResourceAsStream resolves from the classpath root rather than from this class's
	 * package. The bytes are decoded as ISO-8859-1, one character per byte. The file is read anew
	 * on each call, with no caching.
	 */
	private static String readTemplateFile(String fileName) throws EMRException {
		InputStream inputStream = null;
		try {
			inputStream = TemplateResolver.class.getResourceAsStream(fileName);
			final String templateText = IOUtils.toString(inputStream, "ISO-8859-1");
			// Recorded before returning, so every caller adds to the set, including
			// getCompiledTemplate and the fragment renderers. Nothing ever removes entries, so the
			// set only grows, and equal texts are held once.
			TEMPLATE_TEXTS.add(templateText);
			return templateText;
		} catch (IOException ioe) {
			throw new EMRException("Failed to read template from location: " + fileName, ioe);
		} finally {
			// Runs whether reading succeeded or threw, so the stream is not left open.
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Reads and compiles a file so it can be registered as a named template. Nothing is cached: a
	 * file that several groups register is read and compiled once per registration. Through
	 * readTemplateFile, its text also enters TEMPLATE_TEXTS.
	 */
	public static CompiledTemplate getCompiledTemplate(String fileName) throws EMRException {
		return TemplateCompiler.compileTemplate(readTemplateFile(fileName));
	}

	/**
	 * Collects a value for every placeholder, evaluates the collected template texts, then
	 * substitutes them into the letter. The response carries the filled text and the enum types
	 * whose data was empty or blank, in the order they were checked. Any EMRException from reading
	 * a resource aborts the call.
	 */
	public ResolveTemplateResponse resolve(final String template) throws EMRException {
		final List<String> templatePlaceHolders = TemplatingUtils.getTemplatePlaceHolders(template);
		// One registry per call, shared by every group. A template text put by one group can
		// therefore include a named template registered by any other group.
		final TemplateRegistry registry = new SimpleTemplateRegistry();
		final Map<String, Object> resolutionsMap = new HashMap<>();
		// Filled by the checkMissingData calls. Because it is a list, a type checked twice can be
		// recorded twice, for example when a placeholder appears twice in the placeholder list.
		final List<LetterTemplateChapterElementType> missingTags = new ArrayList<>();
		collectPlaceHolderResolutions(templatePlaceHolders, registry, resolutionsMap, missingTags);
		// Snapshot taken before any evaluation. Each template text is evaluated against the raw
		// data objects and strings, never against another template's rendered output. Because of
		// that, the order in which replaceAll visits keys does not change the result.
		final Map<String, Object> vars = new HashMap<>(resolutionsMap);
		// Only values equal to the text of a file read by readTemplateFile are evaluated. Data
		// lists, plain strings and the fragments already rendered as output pass through
		// unchanged.
		resolutionsMap.replaceAll((key, value) -> value instanceof String && TEMPLATE_TEXTS.contains(value) ? TemplateRuntime.eval((String) value, vars, registry) : value);
		ResolveTemplateResponse resolveTemplateResponse = new ResolveTemplateResponse();
		// The original letter text is substituted from the evaluated map, with the same registry
		// available to the substitution.
		resolveTemplateResponse.setTemplate(TemplatingUtils.replaceContents(template, resolutionsMap, registry));
		resolveTemplateResponse.setMissingTags(missingTags);
		return resolveTemplateResponse;
	}

	/**
	 * Puts the language first so every template can read it. Each placeholder is routed to one
	 * group by its enum constant, and then every group method runs in a fixed order. Several
	 * groups register the same named-template names, such as medication, episode, indication,
	 * contact, subcontact, soepRule, parameter and careApproach. Each of those names always comes
	 * from the same file, so the template is identical whichever registration happens last.
	 */
	private void collectPlaceHolderResolutions(List<String> templatePlaceHolders,
			TemplateRegistry templateRegistry, Map<String, Object> resolutionsMap,
			final List<LetterTemplateChapterElementType> missingTags)
			throws EMRException {

		resolutionsMap.put(KEY_LANGUAGE, dataProvider.getLanguage());
		List<LetterTemplateChapterElementType> administrativePlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> episodePlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> riskPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> vaccinationPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> userPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> treatmentPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> careTeamPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> lastContactsPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> theLastContactPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> insurancePlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> medicationPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> pregnancyPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> careApproachPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> careApproachPhysioPlaceHolders = new ArrayList<>();
		List<LetterTemplateChapterElementType> physioContactPlaceHolders = new ArrayList<>();
		// Lab set and parameter placeholders keep their full original text, because the numeric id
		// after "__" is needed later. The other groups need only the enum constant.
		List<String> codedStringPlaceholders = new ArrayList<>();

		for (String strPlaceHolder : templatePlaceHolders) {
			final String[] placeHolders = strPlaceHolder.toUpperCase().split("__");
			final String placeHolder = placeHolders[0];
			final LetterTemplateChapterElementType placeHolderEnum;
			try {
				// valueOf throws IllegalArgumentException for a name that matches no constant,
				// which sends the placeholder to the unknown-tag branch.
				placeHolderEnum = LetterTemplateChapterElementType.valueOf(placeHolder);
			} catch (IllegalArgumentException e) {
				// Unknown tag, kept as is.
				resolutionsMap.put((strPlaceHolder.replaceAll("/\\*.*\\*/","")), "@{"+ strPlaceHolder +"}");
				continue;
			}
			// Each case lists the constants one group method handles. A constant named in no case
			// falls to default and is treated like an unknown name. A constant added to a group
			// here must also get a case in that method's own switch, whose default throws
			// IllegalArgumentException.
			switch (placeHolderEnum) {
				case NAME:
				case FIRST_NAMES:
				case GENDER:
				case BIRTH_DATE:
				case ZIP_CODE:
				case MUNICIPALITY:
				case STREET_AND_NR:
				case INSS:
				case PHONE:
				case CELLPHONE:
				case EMAIL:
				case PATIENT_TITLE:
					// Patient administrative fields, all answered from a single AdministrativeData
					// fetch.
					administrativePlaceHolders.add(placeHolderEnum);
					break;
				case ACTIVE_CARE_ELEMENTS:
				case CARE_ELEMENTS_ACTIVE_EXTRA:
				case PASSIVE_RELEVANT:
				case CARE_ELEMENTS_PASSIVE_RELEVANT_EXTRA:
				case NOT_PRESENT:
					// Episode lists filtered by active, passive or not-present status.
					episodePlaceHolders.add(placeHolderEnum);
					break;
				case ALL:
				case RISKS_ALL_EXTRA:
				case RISKS_FAMILYHISTORY:
				case RISKS_FAMILYHISTORY_EXTRA:
				case RISKS_ALLERGY:
				case RISKS_ALLERGY_EXTRA:
				case RISKS_MEDICAL_INTOLERANCE:
				case RISKS_MEDICAL_INTOLERANCE_EXTRA:
				case RISKS_OTHER:
				case RISKS_OTHER_EXTRA:
					// Risk lists by category; ALL is the constant's own name and is not a
					// wildcard.
					riskPlaceHolders.add(placeHolderEnum);
					break;
				case VACCINATION_DIPHTERIA:
				case VACCINATION_DENGUE:
				case VACCINATION_EJ:
				case VACCINATION_HEPATITISA:
				case VACCINATION_HEPATITISB:
				case VACCINATION_HIB:
				case VACCINATION_MEASLES:
				case VACCINATION_MENINGITISC:
				case VACCINATION_MENINGITIS:
				case VACCINATION_MUMPS:
				case VACCINATION_PANDEMICS:
				case VACCINATION_PAPILLOMAVIRUS:
				case VACCINATION_PERTUSSIS:
				case VACCINATION_PNEUMONIA7:
				case VACCINATION_PNEUMONIA10:
				case VACCINATION_PNEUMONIA13:
				case VACCINATION_PNEUMONIA15:
				case VACCINATION_PNEUMONIA20:
				case VACCINATION_PNEUMONIA23:
				case VACCINATION_POLIOMYELITIS:
				case VACCINATION_RABIES:
				case VACCINATION_ROTAVIRUS:
				case VACCINATION_RUBELLA:
				case VACCINATION_SEASONALINFLUENZA:
				case VACCINATION_TETANUS:
				case VACCINATION_TICKBORNEENCEPHALITIS:
				case VACCINATION_TUBERCULOSIS:
				case VACCINATION_TYPHOID:
				case VACCINATION_VARICELLA:
				case VACCINATION_YELLOWFEVER:
				case VACCINATION_CHOLERA:
				case VACCINATION_COVID:
				case VACCINATION_ANTIBACTERIAL_DIVERS:
				case VACCINATION_HERPES_ZOSTER:
				case VACCINATION_PAPILLOMAVIRUS16:
				case VACCINATION_PAPILLOMAVIRUS6:
				case VACCINATION_STREPTOCOCCUS_PNEUMONIAE:
				case VACCINATION_MENINGITISA:
				case VACCINATION_MENINGITISAC:
				case VACCINATION_MENINGITISB:
				case VACCINATION_MENINGITISWY:
				case VACCINATION_VARIOLA:
				case VACCINATION_MENINGITISY:
				case VACCINATION_MENINGITISW:
				case VACCINATION_NO:
				case VACCINATION_ALL:
				case VACCINATION_LAST:
				case VACCINATION_MENINGITIS_GROUP:
				case VACCINATION_PAPILLOMAVIRUS_GROUP:
				case VACCINATION_PNEUMONIA_GROUP:
					// Single indications, the three indication groups, and the combined
					// all/last/no-indication lists are all handled by getVaccinationResolutions.
					vaccinationPlaceHolders.add(placeHolderEnum);
					break;
				case LAST_3_CONTACTS:
				case LAST_5_CONTACTS:
					// The three- and five-contact lists.
					lastContactsPlaceHolders.add(placeHolderEnum);
					break;
				case DATE:
				case TITLE:
				case SOETP:
				case R:
				case S:
				case O:
				case E:
				case T:
				case P:
				case PARAMETERS:
				case VACCINATION:
				case TREATMENTS:
				case MEDICATION:
				case CARE_ELEMENT:
				case LETTERS:
					// Parts of the most recent contact; all of them read the single ContactData
					// put under "contact".
					theLastContactPlaceHolders.add(placeHolderEnum);
					break;
				case ACTIVE_ACUTE_MEDICATION:
				case MEDICATION_ACTIVE_ACUTE_POSOLOGY:
				case ACTIVE_CHRONIC_MEDICATION:
				case MEDICATION_ACTIVE_CHRONIC_POSOLOGY:
				case ACTIVE_ONESHOT_MEDICATION:
				case MEDICATION_ACTIVE_ONESHOT_POSOLOGY:
				case ACTIVE_MEDICATION:
				case MEDICATION_ACTIVE_POSOLOGY:
					// Plain and posology variants of the acute, chronic, one-shot and combined
					// medication lists.
					medicationPlaceHolders.add(placeHolderEnum);
					break;
				case COMPANY_ID:
				case COMPANY_NAME:
				case CT1CT2:
				case REGISTRATION_ID:
					// Health insurance fields, answered from a single HealthInsuranceData fetch.
					insurancePlaceHolders.add(placeHolderEnum);
					break;
				case USER_NIHII:
				case USER_NAME:
				case USER_FIRST_NAMES:
				case USER_SYS_DATE:
				case USER_MUNICIPALITY:
				case USER_STREET:
				case USER_HOUSE_NUMBER:
				case USER_POST_BOX:
				case USER_ZIP:
				case USER_TELEPHONE:
				case USER_FAX:
				case USER_EMAIL:
				case USER_GSM:
				case USER_PRACTICE:
				case USER_ASSISTANT_FIRST_NAME:
				case USER_ASSISTANT_NAME:
				case USER_MY_SIGNATURE:
					// Fields of the caregiver and assistant users, plus the current date.
					userPlaceHolders.add(placeHolderEnum);
					break;
				case TREATMENT_ALL:
				case TREATMENT_ACTIVE:
				case TREATMENT_ACTIVE_EXTRA:
				case TREATMENT_PASSIVE:
				case TREATMENT_PASSIVE_EXTRA:
					// Treatment lists by status, with or without descriptions.
					treatmentPlaceHolders.add(placeHolderEnum);
					break;
				case DIABETES:
				case CARE_TEAM:
				case CNI:
					// Care team contact person lists.
					careTeamPlaceHolders.add(placeHolderEnum);
					break;
				case PREGNANCY_OVERVIEW:
				case PREGNANCY_MOTHER_ALL:
				case PREGNANCY_MOTHER_LAST_5:
				case PREGNANCY_MOTHER_LAST_10:
				case PREGNANCY_CHILD_ALL:
				case PREGNANCY_CHILD_LAST_5:
				case PREGNANCY_CHILD_LAST_10:
					// Pregnancy overview and the mother and child entry lists.
					pregnancyPlaceHolders.add(placeHolderEnum);
					break;
				case LAB_SETS_LAST_3:
				case LAB_SETS_LAST_5:
				case LAB_SETS_LAST_12_MONTHS:
				case PARAMETER_LAST_3:
				case PARAMETER_LAST_5:
				case PARAMETER_LAST_12_MONTHS:
				// Individual parameters require "tags" for the Parameter ResultCode ID --> non-static placeholders
				// template: PARAMETER_IND_LAST__/*[PARAMETER_TITLE_DEBUG]*/[PARAMETER_RESULTCODE_ID]
				case PARAMETER_IND_LAST:
				case PARAMETER_IND_LAST_NO_DATE:
				case PARAMETER_IND_LAST_3:
				case PARAMETER_IND_LAST_5:
				case PARAMETER_IND_LAST_12_MONTHS:
					// Unlike every other group, the raw placeholder string is stored here, because
					// getCodedStringPlaceholdersResolutions parses it again for the id.
					codedStringPlaceholders.add(strPlaceHolder);
					break;
				case CARE_APPROACH_ACTIVE:
				case CARE_APPROACH_PASSIVE:
				case CARE_APPROACH_ACTIVE_EXTRA:
				case CARE_APPROACH_PASSIVE_EXTRA:
					// Health care approaches by status.
					careApproachPlaceHolders.add(placeHolderEnum);
					break;
				case CARE_APPROACH_PHYSIO_ACTIVE:
				case CARE_APPROACH_PHYSIO_PASSIVE:
				case CARE_APPROACH_PHYSIO_CARE_ELEMENT:
				case CARE_APPROACH_PHYSIO_FIRST_PRESCRIPTION:
				case CARE_APPROACH_PHYSIO_DISCUSSED_WITH_PATIENT:
				case CARE_APPROACH_PHYSIO_TREATMENT_SUMMARY:
				case CARE_APPROACH_PHYSIO_TREATMENT_NOTES:
				case CARE_APPROACH_PHYSIO_DELIBERATION:
				case CARE_APPROACH_PHYSIO_ANAMNESE:
				case CARE_APPROACH_PHYSIO_EXAMINATION:
				case CARE_APPROACH_PHYSIO_DIAGNOSE:
				case CARE_APPROACH_PHYSIO_CARE_PLAN:
				case CARE_APPROACH_PHYSIO_EVALUATION:
				case CARE_APPROACH_PHYSIO_CLOSURE:
				case CARE_APPROACH_PHYSIO_NORMAL_PATHOLOGY:
				case CARE_APPROACH_PHYSIO_SELECTION_FROM_LIST:
				case CARE_APPROACH_PHYSIO_EXTENSIVE_RESULT:
					// Physiotherapy care approach parts.
					careApproachPhysioPlaceHolders.add(placeHolderEnum);
					break;
				case OKIDO_TREATMENT_CONSULT:
					// The last treatment consult sub-contact.
					physioContactPlaceHolders.add(placeHolderEnum);
					break;
				// Reached by any enum constant that none of the cases above names.
				default:
					// Unknown tag, kept as is.
					resolutionsMap.put((strPlaceHolder.replaceAll("/\\*.*\\*/","")), "@{"+ strPlaceHolder +"}");
					break;
			}
		}

		// Every group method is called, even with an empty list. Most return at once when their
		// list is empty. The care approach, physio care approach and physio contact methods have
		// no such check, so they read and compile their named templates on every resolve.
		getAdministrativeResolutions(administrativePlaceHolders, resolutionsMap, missingTags);
		getEpisodeResolutions(episodePlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getRiskResolutions(riskPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getVaccinationResolutions(vaccinationPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getUserResolutions(userPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getTreatmentResolutions(treatmentPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getCareTeamResolutions(careTeamPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getLastContactsResolutions(lastContactsPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getTheLastContactResolutions(theLastContactPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getInsuranceResolutions(insurancePlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getMedicationResolutions(medicationPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getPregnancyResolutions(pregnancyPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		// Renders lab sets and parameters to finished text, and converts a malformed id into
		// InvalidPlaceholderException.
		getCodedStringPlaceholdersResolutions(codedStringPlaceholders, templateRegistry, resolutionsMap, missingTags);
		getCareApproachPlaceHolders(careApproachPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getCareApproachPhysioPlaceHolders(careApproachPhysioPlaceHolders, templateRegistry, resolutionsMap, missingTags);
		getPhysioContactPlaceHolders(physioContactPlaceHolders, templateRegistry, resolutionsMap, missingTags);
	}

	/**
	 * Fills the insurance placeholders. A null field becomes "" in the map, while the missing
	 * check still sees the raw value.
	 */
	private void getInsuranceResolutions(List<LetterTemplateChapterElementType> placeholderEnums,
			TemplateRegistry templateRegistry, Map<String, Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// Fetched only when the group has a placeholder. It must not be null, because every case
		// calls a getter on it.
		final HealthInsuranceData insuranceData = dataProvider.getInsuranceData();

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();

			String data;
			switch (placeholderEnum) {
				case COMPANY_ID:
					data = insuranceData.getCompanyId();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case COMPANY_NAME:
					data = insuranceData.getCompanyName();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				// Both codes must be non-blank to give "ct1/ct2"; for example, "1" and "2" give
				// "1/2". If either is blank, the value is "" and the tag is reported missing.
				case CT1CT2:
					if (StringUtils.isNotBlank(insuranceData.getCt1()) && StringUtils.isNotBlank(insuranceData.getCt2())) {
						data = insuranceData.getCt1() + "/" + insuranceData.getCt2();
					} else {
						data = "";
					}
					resolutionsMap.put(placeholder, data);
					break;
				case REGISTRATION_ID:
					data = insuranceData.getRegistrationId();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				default:
					// Not reached while the routing in collectPlaceHolderResolutions matches this
					// switch.
					throw new IllegalArgumentException("placeholder " + placeholder + " is not an issurance placeholder");
			}
			// data is a String, so the single-String overload is chosen: a null or blank value
			// marks the tag missing.
			checkMissingData(missingTags, placeholderEnum, data);
		}
	}

	/**
	 * For each medication placeholder, puts its template text plus the lists that text renders.
	 * The lists are fetched per placeholder. For example, ACTIVE_MEDICATION together with
	 * ACTIVE_ACUTE_MEDICATION queries acute medication twice.
	 */
	private void getMedicationResolutions(List<LetterTemplateChapterElementType> placeholderEnums,
			TemplateRegistry templateRegistry, Map<String, Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// Named template the medication list texts can include; registered once for the whole
		// group.
		templateRegistry.addNamedTemplate("medication", TemplateResolver.getCompiledTemplate("/templates/medication/medication.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();

			// These start empty, so any list a case does not fetch counts as having no data in the
			// check below.
			List<MedicationData> activeAcuteMedications = new ArrayList<>();
			List<MedicationData> activeChronicMedications = new ArrayList<>();
			List<MedicationData> activeOneshotMedications = new ArrayList<>();

			switch (placeholderEnum) {
				case ACTIVE_ACUTE_MEDICATION:
					activeAcuteMedications = dataProvider.getActiveAcuteMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/active_acute_medication.mv"));
					resolutionsMap.put("activeAcuteMedicationEntries", activeAcuteMedications);
					break;
				case MEDICATION_ACTIVE_ACUTE_POSOLOGY:
					activeAcuteMedications = dataProvider.getActiveAcuteMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/active_acute_medication_posology.mv"));
					resolutionsMap.put("activeAcuteMedicationEntries", activeAcuteMedications);
					break;
				case ACTIVE_CHRONIC_MEDICATION:
					activeChronicMedications = dataProvider.getActiveChronicMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/active_chronic_medication.mv"));
					resolutionsMap.put("activeChronicMedicationEntries", activeChronicMedications);
					break;
				case MEDICATION_ACTIVE_CHRONIC_POSOLOGY:
					activeChronicMedications = dataProvider.getActiveChronicMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/active_chronic_medication_posology.mv"));
					resolutionsMap.put("activeChronicMedicationEntries", activeChronicMedications);
					break;
				case ACTIVE_ONESHOT_MEDICATION:
					activeOneshotMedications = dataProvider.getActiveOneshotMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/active_one_shot_medication.mv"));
					resolutionsMap.put("activeOneShotMedicationEntries", activeOneshotMedications);
					break;
				case MEDICATION_ACTIVE_ONESHOT_POSOLOGY:
					activeOneshotMedications = dataProvider.getActiveOneshotMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/active_one_shot_medication_posology.mv"));
					resolutionsMap.put("activeOneShotMedicationEntries", activeOneshotMedications);
					break;
				case ACTIVE_MEDICATION:
					activeAcuteMedications = dataProvider.getActiveAcuteMedications();
					activeChronicMedications = dataProvider.getActiveChronicMedications();
					activeOneshotMedications = dataProvider.getActiveOneshotMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/all_active_medication.mv"));
					resolutionsMap.put("activeAcuteMedicationEntries", activeAcuteMedications);
					resolutionsMap.put("activeChronicMedicationEntries", activeChronicMedications);
					// Map keys are case-sensitive. activeOneshotMedicationEntries is a different
					// key from the activeOneShotMedicationEntries written by the one-shot cases,
					// so both can be in the map at once.
					resolutionsMap.put("activeOneshotMedicationEntries", activeOneshotMedications);
					break;
				case MEDICATION_ACTIVE_POSOLOGY:
					activeAcuteMedications = dataProvider.getActiveAcuteMedications();
					activeChronicMedications = dataProvider.getActiveChronicMedications();
					activeOneshotMedications = dataProvider.getActiveOneshotMedications();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/medication/all_active_medication_posology.mv"));
					resolutionsMap.put("activeAcuteMedicationEntries", activeAcuteMedications);
					resolutionsMap.put("activeChronicMedicationEntries", activeChronicMedications);
					resolutionsMap.put("activeOneshotMedicationEntries", activeOneshotMedications);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a medication placeholder");
			}

			// Uses the List<?>... overload: the tag is missing only when all three lists are
			// empty. For example, ACTIVE_MEDICATION with no acute or chronic entries but one
			// one-shot entry is not missing.
			checkMissingData(missingTags, placeholderEnum, activeAcuteMedications, activeChronicMedications, activeOneshotMedications);
		}
	}

	/**
	 * Resolves vaccination placeholders. Single indications and the groups are rendered to text at
	 * once. The combined lists put a template text plus data for the final evaluation in resolve.
	 */
	private void getVaccinationResolutions(List<LetterTemplateChapterElementType> placeholderEnums,
			TemplateRegistry templateRegistry, Map<String, Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// Registered for the template texts put in the shared map below. The single-indication and
		// group cases render with their own registry instead.
		templateRegistry.addNamedTemplate("indication", TemplateResolver.getCompiledTemplate("/templates/vaccinations/indication.mv"));
		templateRegistry.addNamedTemplate("specific_indication_template", TemplateResolver.getCompiledTemplate("/templates/vaccinations/specific_indication.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();
			switch (placeholderEnum) {
				case VACCINATION_DIPHTERIA:
				case VACCINATION_DENGUE:
				case VACCINATION_EJ:
				case VACCINATION_HEPATITISA:
				case VACCINATION_HEPATITISB:
				case VACCINATION_HIB:
				case VACCINATION_MEASLES:
				case VACCINATION_MENINGITISC:
				case VACCINATION_MENINGITIS:
				case VACCINATION_MUMPS:
				case VACCINATION_PANDEMICS:
				case VACCINATION_PAPILLOMAVIRUS:
				case VACCINATION_PERTUSSIS:
				case VACCINATION_PNEUMONIA7:
				case VACCINATION_PNEUMONIA10:
				case VACCINATION_PNEUMONIA13:
				case VACCINATION_PNEUMONIA15:
				case VACCINATION_PNEUMONIA20:
				case VACCINATION_PNEUMONIA23:
				case VACCINATION_POLIOMYELITIS:
				case VACCINATION_RABIES:
				case VACCINATION_ROTAVIRUS:
				case VACCINATION_RUBELLA:
				case VACCINATION_SEASONALINFLUENZA:
				case VACCINATION_TETANUS:
				case VACCINATION_TICKBORNEENCEPHALITIS:
				case VACCINATION_TUBERCULOSIS:
				case VACCINATION_TYPHOID:
				case VACCINATION_VARICELLA:
				case VACCINATION_YELLOWFEVER:
				case VACCINATION_CHOLERA:
				case VACCINATION_COVID:
				case VACCINATION_ANTIBACTERIAL_DIVERS:
				case VACCINATION_HERPES_ZOSTER:
				case VACCINATION_PAPILLOMAVIRUS16:
				case VACCINATION_PAPILLOMAVIRUS6:
				case VACCINATION_STREPTOCOCCUS_PNEUMONIAE:
				case VACCINATION_MENINGITISA:
				case VACCINATION_MENINGITISAC:
				case VACCINATION_MENINGITISB:
				case VACCINATION_MENINGITISWY:
				case VACCINATION_VARIOLA:
				case VACCINATION_MENINGITISY:
				case VACCINATION_MENINGITISW:
					// Rendered at once, so the map holds finished text rather than a template for
					// this placeholder. The provider must return a non-null object. The tag is
					// missing only when both the indication and the date text are blank, through
					// the String... overload.
					final VaccinationIndicationData data = dataProvider.getVaccinationsByIndicationType(placeholderEnum);
					resolutionsMap.put(placeholder, getVaccinationResolution(data));
					checkMissingData(missingTags, placeholderEnum, data.getIndication(), data.getFormattedVaccinationDates());
					break;
				case VACCINATION_NO:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/vaccinations/no_indications.mv"));
					// Joins "date (name)" items with ", ". For example, two entries give "d1 (A),
					// d2 (B)". An empty list gives "", which is then reported missing.
					String dateString = dataProvider.getVaccinationsWithNoIndications().stream()
						.map((entry) -> DateTimeUtils.toEuropeanDate(entry.getDate(), null)
							+ " (" + entry.getVaccinationName() + ")")
						.collect(Collectors.joining(", "));
					resolutionsMap.put("noindicationsDates", dateString);
					checkMissingData(missingTags, placeholderEnum, dateString);
					break;
				case VACCINATION_ALL:
					// The helper puts the template text under the placeholder and returns the
					// merged list, which the template reads as allVaccinationIndication.
					List<VaccinationIndicationData> returnList = getAllVaccinations(resolutionsMap, placeholder);
					resolutionsMap.put("allVaccinationIndication", returnList);
					checkMissingData(missingTags, placeholderEnum, returnList);
					break;
				case VACCINATION_LAST:
					// Same as VACCINATION_ALL, but starting from the provider's
					// last-per-indication list and reading it as lastVaccinationIndication.
					List<VaccinationIndicationData> list = getLastVaccinations(resolutionsMap, placeholder);
					resolutionsMap.put("lastVaccinationIndication", list);
					checkMissingData(missingTags, placeholderEnum, list);
					break;
				case VACCINATION_MENINGITIS_GROUP:
					// Fetches each meningitis sub-indication in this fixed order and renders them
					// together as one list text.
					List<VaccinationIndicationData> vaccinationList = new ArrayList<>();
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITIS));
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITISA));
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITISAC));
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITISB));
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITISC));
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITISW));
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITISWY));
					vaccinationList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_MENINGITISY));
					resolutionsMap.put(placeholder, getVaccinationDataListResolution(vaccinationList));

					// Every indication name and date text goes into one array, so the tag is
					// missing only when all sixteen strings are blank.
					List<String> strings = new ArrayList<>();
					vaccinationList.forEach(vaccinationIndicationData -> {
						strings.add(vaccinationIndicationData.getIndication());
						strings.add(vaccinationIndicationData.getFormattedVaccinationDates());
					});
					// The String[] argument binds to the String... overload rather than the Object
					// one.
					checkMissingData(missingTags, placeholderEnum, strings.toArray(new String[]{}));
					break;
				case VACCINATION_PAPILLOMAVIRUS_GROUP:
					List<VaccinationIndicationData> papillomaList = new ArrayList<>();
					// Same pattern for the three papillomavirus indications: six strings are
					// checked.
					papillomaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PAPILLOMAVIRUS));
					papillomaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PAPILLOMAVIRUS6));
					papillomaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PAPILLOMAVIRUS16));
					resolutionsMap.put(placeholder, getVaccinationDataListResolution(papillomaList));

					List<String> strings2 = new ArrayList<>();
					papillomaList.forEach(vaccinationIndicationData -> {
						strings2.add(vaccinationIndicationData.getIndication());
						strings2.add(vaccinationIndicationData.getFormattedVaccinationDates());
					});
					checkMissingData(missingTags, placeholderEnum, strings2.toArray(new String[]{}));
					break;
				case VACCINATION_PNEUMONIA_GROUP:
					List<VaccinationIndicationData> pneumoniaList = new ArrayList<>();
					// Same pattern for the six pneumonia indications: twelve strings are checked.
					pneumoniaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PNEUMONIA7));
					pneumoniaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PNEUMONIA10));
					pneumoniaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PNEUMONIA13));
					pneumoniaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PNEUMONIA15));
					pneumoniaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PNEUMONIA20));
					pneumoniaList.add(dataProvider.getVaccinationsByIndicationType(LetterTemplateChapterElementType.VACCINATION_PNEUMONIA23));
					resolutionsMap.put(placeholder, getVaccinationDataListResolution(pneumoniaList));

					List<String> strings3 = new ArrayList<>();
					pneumoniaList.forEach(vaccinationIndicationData -> {
						strings3.add(vaccinationIndicationData.getIndication());
						strings3.add(vaccinationIndicationData.getFormattedVaccinationDates());
					});
					checkMissingData(missingTags, placeholderEnum, strings3.toArray(new String[]{}));
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a vaccination placeholder");
			}
		}
	}

	/**
	 * Uses the provider's full per-indication list together with the all_by_indication text.
	 */
	private List<VaccinationIndicationData> getAllVaccinations(Map<String,Object> resolutionsMap, String placeholder) throws EMRException {
		List<VaccinationIndicationData> list = dataProvider.getAllVaccinationsByIndications();
		return getVaccinationIndicationData(resolutionsMap, placeholder, list, "/templates/vaccinations/all_by_indication.mv");
	}

	/**
	 * Uses the provider's per-indication list together with the last_by_indication text.
	 */
	private List<VaccinationIndicationData> getLastVaccinations(Map<String,Object> resolutionsMap, String placeholder) throws EMRException {
		List<VaccinationIndicationData> list = dataProvider.getVaccinationsByIndication();
		return getVaccinationIndicationData(resolutionsMap, placeholder, list, "/templates/vaccinations/last_by_indication.mv");
	}

	/**
	 * Puts the template text under the placeholder. It then returns the given list merged with the
	 * vaccinations that have no indication, each wrapped as a new entry from its name and date.
	 * The given list is copied, not changed.
	 */
	private List<VaccinationIndicationData> getVaccinationIndicationData(Map<String,Object> resolutionsMap,
				String placeholder, List<VaccinationIndicationData> list, String path) throws EMRException {
		resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile(path));

		List<VaccinationWithoutIndicationData> listWithout = dataProvider.getVaccinationsWithNoIndications();

		final List<VaccinationIndicationData> returnList = new ArrayList<>(list);

		for (VaccinationWithoutIndicationData e : listWithout) {
			returnList.add(new VaccinationIndicationData(e.getVaccinationName(), e.getDate()));
		}

		// Sorted ascending by last vaccination date, so the oldest entry comes first and
		// no-indication entries are interleaved by date.
		returnList.sort(Comparator.comparing(VaccinationIndicationData::getLastVaccinationDate));
		return returnList;
	}


	/**
	 * Resolves the three- and five-contact lists. The data goes under last3Contacts or
	 * last5Contacts, read by the texts put under the placeholders.
	 */
	private void getLastContactsResolutions(List<LetterTemplateChapterElementType> placeholderEnums, TemplateRegistry templateRegistry, Map<String,Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// Named templates the contact list texts can include. getTheLastContactResolutions
		// registers the same names from the same files.
		templateRegistry.addNamedTemplate("soepRule", TemplateResolver.getCompiledTemplate("/templates/soepRules/soepRule.mv"));
		templateRegistry.addNamedTemplate("contact", TemplateResolver.getCompiledTemplate("/templates/subcontacts/contact.mv"));
		templateRegistry.addNamedTemplate("subcontact", TemplateResolver.getCompiledTemplate("/templates/subcontacts/subcontact.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();

			List<ContactData> data;
			switch (placeholderEnum) {

				case LAST_3_CONTACTS:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/last_3_contacts.mv"));
					data =  dataProvider.getLast3Contacts();
					resolutionsMap.put("last3Contacts", data);
					break;
				case LAST_5_CONTACTS:
					data =  dataProvider.getLast5Contacts();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/last_5_contacts.mv"));
					resolutionsMap.put("last5Contacts", data);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a lastSubContact placeholder");
			}
			// List overload: a null or empty contact list marks the tag missing.
			checkMissingData(missingTags, placeholderEnum, data);
		}
	}

	/**
	 * Resolves parts of the single most recent contact. Every part reads the same ContactData
	 * under "contact", so all such placeholders in one letter describe one contact.
	 */
	private void getTheLastContactResolutions(List<LetterTemplateChapterElementType> placeholderEnums, TemplateRegistry templateRegistry, Map<String,Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// All eight named templates are registered together, whatever part is asked for.
		templateRegistry.addNamedTemplate("contact", TemplateResolver.getCompiledTemplate("/templates/subcontacts/contact.mv"));
		templateRegistry.addNamedTemplate("subcontact", TemplateResolver.getCompiledTemplate("/templates/subcontacts/subcontact.mv"));
		templateRegistry.addNamedTemplate("soepRule", TemplateResolver.getCompiledTemplate("/templates/soepRules/soepRule.mv"));
		templateRegistry.addNamedTemplate("parameter", TemplateResolver.getCompiledTemplate("/templates/parameters/parameter.mv"));
		templateRegistry.addNamedTemplate("indication", TemplateResolver.getCompiledTemplate("/templates/vaccinations/indication.mv"));
		templateRegistry.addNamedTemplate("medication", TemplateResolver.getCompiledTemplate("/templates/medication/medication.mv"));
		templateRegistry.addNamedTemplate("episode", TemplateResolver.getCompiledTemplate("/templates/episodes/episode.mv"));
		templateRegistry.addNamedTemplate("letter", TemplateResolver.getCompiledTemplate("/templates/letters/letter.mv"));

		// Fetched once for all parts. It may be null, and the cases below allow for that.
		final ContactData lastContact = dataProvider.getLastContact();
		resolutionsMap.put("contact", lastContact);

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();

			switch (placeholderEnum) {
				case DATE:
					String date = "";
					// With no contact or no date the value stays "". The string check runs only
					// when a date exists; a null contact is caught instead by the Object check
					// after the switch.
					if (lastContact != null && lastContact.getDate() != null) {
						date = DateTimeUtils.toEuropeanDate(lastContact.getDate(), null);
						checkMissingData(missingTags, placeholderEnum, date);
					}
					resolutionsMap.put(placeholder, date);
					break;
				case TITLE:
					String type = "";
					if (lastContact != null && lastContact.getType() != null) {
						// The contact type is turned into display text through
						// I18NUtility.getMessage.
						type = I18NUtility.getMessage(lastContact.getType());
						checkMissingData(missingTags, placeholderEnum, type);
					}
					resolutionsMap.put(placeholder, type);
					break;
				case SOETP:
					// The remaining parts put only a template text; their data comes from the
					// contact under "contact".
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/soetp.mv"));
					break;
				case R:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/r.mv"));
					break;
				case S:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/s.mv"));
					break;
				case O:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/o.mv"));
					break;
				case E:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/e.mv"));
					break;
				case T:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/t.mv"));
					break;
				case P:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/p.mv"));
					break;
				case PARAMETERS:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/parameters.mv"));
					break;
				case VACCINATION:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/vaccination.mv"));
					break;
				case TREATMENTS:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/treatments.mv"));
					break;
				case MEDICATION:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/medication.mv"));
					break;
				case CARE_ELEMENT:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/care_element.mv"));
					break;
				case LETTERS:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/letters.mv"));
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a 'last contact' placeholder");
			}
			// Object overload, so only a null contact counts, and it marks every part missing once
			// each. A contact with no date leaves DATE as "" without marking it.
			checkMissingData(missingTags, placeholderEnum, lastContact);
		}
	}

	/**
	 * Each case fetches treatments by status, with TREATMENT_ALL passing null instead of a status.
	 * Cases that share a status also share the data key, so the plain and description texts read
	 * the same list.
	 */
	private void getTreatmentResolutions(final List<LetterTemplateChapterElementType> placeholderEnums,
				final TemplateRegistry templateRegistry, final Map<String,Object> resolutionsMap, final List<LetterTemplateChapterElementType> missingTags)
				throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// Named template the treatment list texts can include.
		templateRegistry.addNamedTemplate("treatment", TemplateResolver.getCompiledTemplate("/templates/treatments/treatment.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();
			List<TreatmentData> data;

			switch (placeholderEnum) {
				case TREATMENT_ALL:
					data = dataProvider.getTreatmentByStatus(null);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/treatments/treatments.mv"));
					resolutionsMap.put("allTreatments", data);
					break;
				case TREATMENT_ACTIVE:
					data = dataProvider.getTreatmentByStatus(StatusType.ACTIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/treatments/active_treatments.mv"));
					resolutionsMap.put("activeTreatments", data);
					break;
				case TREATMENT_ACTIVE_EXTRA:
					data = dataProvider.getTreatmentByStatus(StatusType.ACTIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/treatments/active_treatments_with_description.mv"));
					resolutionsMap.put("activeTreatments", data);
					break;
				case TREATMENT_PASSIVE:
					data = dataProvider.getTreatmentByStatus(StatusType.PASSIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/treatments/passive_treatments.mv"));
					resolutionsMap.put("passiveTreatments", data);
					break;
				case TREATMENT_PASSIVE_EXTRA:
					data = dataProvider.getTreatmentByStatus(StatusType.PASSIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/treatments/passive_treatments_with_description.mv"));
					resolutionsMap.put("passiveTreatments", data);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a treatment placeholder");
			}

			// List overload: empty or null data marks the tag missing.
			checkMissingData(missingTags, placeholderEnum, data);
		}
	}

	/**
	 * Resolves care team placeholders into a template text plus a contact person list under
	 * diabetesContactPersons, fullCareTeam or cniContactPersons.
	 */
	private void getCareTeamResolutions(final List<LetterTemplateChapterElementType> placeholderEnums,
			final TemplateRegistry templateRegistry, final Map<String,Object> resolutionsMap, final List<LetterTemplateChapterElementType> missingTags)
					throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// Named templates for one contact person, with and without speciality.
		templateRegistry.addNamedTemplate("contactPerson", TemplateResolver.getCompiledTemplate("/templates/contactpersons/contact_person.mv"));
		templateRegistry.addNamedTemplate("contactPersonSpeciality", TemplateResolver.getCompiledTemplate("/templates/contactpersons/contact_person_speciality.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();
			final List<ContactPersonData> data;

			switch (placeholderEnum) {
				case DIABETES:
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/contactpersons/diabetes_contact_persons.mv"));
					data = dataProvider.getDiabetesCareTeam();
					resolutionsMap.put("diabetesContactPersons", data);
					break;
				case CARE_TEAM:
					data = dataProvider.getFullCareTeam();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/contactpersons/full_care_team.mv"));
					resolutionsMap.put("fullCareTeam", data);
					break;
				case CNI:
					data = dataProvider.getCNICareTeam();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/contactpersons/cni_contact_persons.mv"));
					resolutionsMap.put("cniContactPersons", data);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a careteam placeholder");
			}

			// List overload: an empty team marks the tag missing.
			checkMissingData(missingTags, placeholderEnum, data);
		}
	}

	/**
	 * Resolves episode lists by status. Plain and description variants of a status share the data
	 * key and the same query.
	 */
	private void getEpisodeResolutions(List<LetterTemplateChapterElementType> placeholderEnums, TemplateRegistry templateRegistry, Map<String,Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags)
			throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		templateRegistry.addNamedTemplate("episode", TemplateResolver.getCompiledTemplate("/templates/episodes/episode.mv"));
		// Declared outside the loop, but every case assigns it before use and default throws. The
		// check below therefore never sees a value left over from an earlier placeholder.
		List<EpisodeData> data;

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();

			switch (placeholderEnum) {
				case ACTIVE_CARE_ELEMENTS:
					data = dataProvider.getEpisodesByStatus(StatusType.ACTIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/episodes/active_episodes.mv"));
					resolutionsMap.put("activeEpisodes", data);
					break;
				case CARE_ELEMENTS_ACTIVE_EXTRA:
					data = dataProvider.getEpisodesByStatus(StatusType.ACTIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/episodes/active_episodes_with_description.mv"));
					resolutionsMap.put("activeEpisodes", data);
					break;
				case PASSIVE_RELEVANT:
					data = dataProvider.getEpisodesByStatus(StatusType.PASSIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/episodes/passive_episodes.mv"));
					resolutionsMap.put("passiveEpisodes", data);
					break;
				case CARE_ELEMENTS_PASSIVE_RELEVANT_EXTRA:
					data = dataProvider.getEpisodesByStatus(StatusType.PASSIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/episodes/passive_episodes_with_description.mv"));
					resolutionsMap.put("passiveEpisodes", data);
					break;
				case NOT_PRESENT:
					data = dataProvider.getEpisodesByStatus(StatusType.NOT_PRESENT);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/episodes/not_present_episodes.mv"));
					resolutionsMap.put("notPresentEpisodes", data);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not an episode placeholder");
			}

			// Same effect as the List overload of checkMissingData: null or empty marks the tag
			// missing.
			if (CollectionUtils.isEmpty(data)) {
				missingTags.add(placeholderEnum);
			}
		}
	}

	/**
	 * Resolves risk placeholders. The combined cases fetch all four categories and register the
	 * category templates; the single-category cases fetch one list.
	 */
	private void getRiskResolutions(final List<LetterTemplateChapterElementType> placeholderEnums,
			final TemplateRegistry templateRegistry, final Map<String,Object> resolutionsMap, final List<LetterTemplateChapterElementType> missingTags) throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		templateRegistry.addNamedTemplate("risk", TemplateResolver.getCompiledTemplate("/templates/risks/risk.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();
			// Fresh empty lists for each placeholder, so the four-list check sees only what this
			// case fetched.
			List<RiskData> allergyRisks = new ArrayList<>();
			List<RiskData> socialProfessionalRisks = new ArrayList<>();
			List<RiskData> familyHistoryRisks = new ArrayList<>();
			List<RiskData> medicalIntolerances = new ArrayList<>();

			switch (placeholderEnum) {
				case ALL:
					// The combined text includes the four category templates by name, so they are
					// registered only when ALL is asked for. RISKS_ALL_EXTRA registers the _extra
					// variants instead.
					templateRegistry.addNamedTemplate("allergy", TemplateResolver.getCompiledTemplate("/templates/risks/allergy.mv"));
					templateRegistry.addNamedTemplate("medicalIntolerance", TemplateResolver.getCompiledTemplate("/templates/risks/medical_intolerance.mv"));
					templateRegistry.addNamedTemplate("familyHistory", TemplateResolver.getCompiledTemplate("/templates/risks/family_history.mv"));
					templateRegistry.addNamedTemplate("socialProfessional", TemplateResolver.getCompiledTemplate("/templates/risks/social_professional.mv"));
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/all_risks.mv"));
					allergyRisks = dataProvider.getAllergyRisks();
					socialProfessionalRisks = dataProvider.getSocialProfessionalRisks();
					familyHistoryRisks = dataProvider.getFamilyHistoryRisks();
					medicalIntolerances = dataProvider.getMedicalIntolerances();
					resolutionsMap.put("allergens", allergyRisks);
					resolutionsMap.put("socialProfesionalRisks", socialProfessionalRisks);
					resolutionsMap.put("familyHistoryRisks", familyHistoryRisks);
					resolutionsMap.put("medicalIntolerances", medicalIntolerances);
					break;
				case RISKS_ALL_EXTRA:
					templateRegistry.addNamedTemplate("allergy_extra", TemplateResolver.getCompiledTemplate("/templates/risks/allergy_extra.mv"));
					templateRegistry.addNamedTemplate("medicalIntolerance_extra", TemplateResolver.getCompiledTemplate("/templates/risks/medical_intolerance_extra.mv"));
					templateRegistry.addNamedTemplate("familyHistory_extra", TemplateResolver.getCompiledTemplate("/templates/risks/family_history_extra.mv"));
					templateRegistry.addNamedTemplate("socialProfessional_extra", TemplateResolver.getCompiledTemplate("/templates/risks/social_professional_extra.mv"));
					allergyRisks = dataProvider.getAllergyRisks();
					socialProfessionalRisks = dataProvider.getSocialProfessionalRisks();
					familyHistoryRisks = dataProvider.getFamilyHistoryRisks();
					medicalIntolerances = dataProvider.getMedicalIntolerances();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/all_risks_extra.mv"));
					resolutionsMap.put("allergens", allergyRisks);
					resolutionsMap.put("socialProfesionalRisks", socialProfessionalRisks);
					resolutionsMap.put("familyHistoryRisks", familyHistoryRisks);
					resolutionsMap.put("medicalIntolerances", medicalIntolerances);
					break;
				case RISKS_FAMILYHISTORY:
					familyHistoryRisks = dataProvider.getFamilyHistoryRisks();
					// The single-category cases put the category file itself as the placeholder's
					// text; it is the same file ALL registers as a named template.
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/family_history.mv"));
					resolutionsMap.put("familyHistoryRisks", familyHistoryRisks);
					break;
				case RISKS_FAMILYHISTORY_EXTRA:
					familyHistoryRisks = dataProvider.getFamilyHistoryRisks();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/family_history_extra.mv"));
					resolutionsMap.put("familyHistoryRisks", familyHistoryRisks);
					break;
				case RISKS_ALLERGY:
					allergyRisks = dataProvider.getAllergyRisks();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/allergy.mv"));
					resolutionsMap.put("allergens", allergyRisks);
					break;
				case RISKS_ALLERGY_EXTRA:
					allergyRisks = dataProvider.getAllergyRisks();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/allergy_extra.mv"));
					resolutionsMap.put("allergens", allergyRisks);
					break;
				case RISKS_MEDICAL_INTOLERANCE:
					medicalIntolerances = dataProvider.getMedicalIntolerances();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/medical_intolerance.mv"));
					resolutionsMap.put("medicalIntolerances", medicalIntolerances);
					break;
				case RISKS_MEDICAL_INTOLERANCE_EXTRA:
					medicalIntolerances = dataProvider.getMedicalIntolerances();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/medical_intolerance_extra.mv"));
					resolutionsMap.put("medicalIntolerances", medicalIntolerances);
					break;
				case RISKS_OTHER:
					socialProfessionalRisks = dataProvider.getSocialProfessionalRisks();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/social_professional.mv"));
					resolutionsMap.put("socialProfesionalRisks", socialProfessionalRisks);
					break;
				case RISKS_OTHER_EXTRA:
					socialProfessionalRisks = dataProvider.getSocialProfessionalRisks();
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/risks/social_professional_extra.mv"));
					resolutionsMap.put("socialProfesionalRisks", socialProfessionalRisks);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a risk placeholder");
			}

			// List<?>... overload: the tag is missing only when all four lists are empty. For
			// example, ALL with a single social risk and nothing else is not missing.
			checkMissingData(missingTags, placeholderEnum,
					familyHistoryRisks, allergyRisks, medicalIntolerances, socialProfessionalRisks);
		}
	}

	/**
	 * Fills user placeholders from the first user with the caregiver role, falling back to the
	 * first user in the list. The assistant fields come from the first user with the assistant
	 * role.
	 */
	private void getUserResolutions(List<LetterTemplateChapterElementType> placeholderEnums, TemplateRegistry templateRegistry, Map<String,Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}
		// Fetched once, and only when the group has a placeholder.
		List<UserData> userDataList = dataProvider.getUserData();
		UserData userData = getUserDataForRoleType(userDataList, RoleType.CAREGIVER);
		if (userData == null) {
			// Needs a non-empty list: with no caregiver and no users, get(0) throws
			// IndexOutOfBoundsException.
			userData = userDataList.get(0);
		}
		// May be null, in which case the assistant cases put "" and report the tag missing.
		UserData assistantUserData = getUserDataForRoleType(userDataList, RoleType.ASSISTANT);

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();

			String data;
			switch (placeholderEnum) {
				case USER_NIHII:
					data = userData.getNihii();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_NAME:
					data = userData.getLastName();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_FIRST_NAMES:
					data = userData.getFirstName();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_SYS_DATE:
					// The current date at resolution time, not a stored user value.
					data = DateTimeUtils.toEuropeanDate(new Date(), null);
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_MUNICIPALITY:
					data = userData.getMunicipality();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_STREET:
					data = userData.getStreet();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_HOUSE_NUMBER:
					data = userData.getHouseNumber();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_POST_BOX:
					data = userData.getPostboxNumber();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_ZIP:
					data = userData.getZip();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_TELEPHONE:
					data = userData.getFixedNumber();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_FAX:
					data = userData.getFaxNumber();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_EMAIL:
					data = userData.getEmail();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_GSM:
					data = userData.getCellNumber();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_PRACTICE:
					data = userData.getPractice();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_ASSISTANT_FIRST_NAME:
					data = assistantUserData != null ? assistantUserData.getFirstName() : null;
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_ASSISTANT_NAME:
					data = assistantUserData != null ? assistantUserData.getLastName() : null;
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				case USER_MY_SIGNATURE:
					data = userData.getSignature();
					resolutionsMap.put(placeholder, StringUtils.defaultString(data));
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a user placeholder");
			}
			// String overload: a null or blank field marks the tag missing.
			checkMissingData(missingTags, placeholderEnum, data);
		}
	}

	/**
	 * Returns the first user, in list order, whose roles include the given role, or null if none
	 * does. Users with null roles are skipped rather than failing.
	 */
	private UserData getUserDataForRoleType(List<UserData> userDataList, RoleType roleType) {
		return userDataList.stream()
				.filter(userData -> userData.getRoles() != null && userData.getRoles().stream()
						.anyMatch(roleType1 -> roleType1 == roleType))
				.findFirst()
				.orElse(null);
	}

	/**
	 * Fills patient administrative placeholders from one fetch. Null fields become "", while the
	 * check still sees the raw value.
	 */
	private void getAdministrativeResolutions(List<LetterTemplateChapterElementType> placeholderEnums, Map<String,Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		// Must not be null, since every case calls a getter on it.
		AdministrativeData administrativeData = dataProvider.getAdministrativeData();

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeHolder = placeholderEnum.toString();

			String data;
			switch(placeholderEnum) {
				case NAME:
					data = administrativeData.getLastName();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case FIRST_NAMES:
					data = administrativeData.getFirstName();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case GENDER:
					data = administrativeData.getGender();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case BIRTH_DATE:
					data = administrativeData.getBirthDate();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case ZIP_CODE:
					data = administrativeData.getZipCode();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case MUNICIPALITY:
					data = administrativeData.getMunicipality();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case STREET_AND_NR:
					data = administrativeData.getStreetAndNumber();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case INSS:
					data = administrativeData.getInss();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case PHONE:
					data = administrativeData.getFixedNumber();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case CELLPHONE:
					data = administrativeData.getCellNumber();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case EMAIL:
					data = administrativeData.getEmail();
					resolutionsMap.put(placeHolder, StringUtils.defaultString(data));
					break;
				case PATIENT_TITLE:
					data = administrativeData.getTitle();
					// The title is lower-cased and then its first letter capitalised, so "DR."
					// becomes "Dr."; null gives "". The missing check below tests the raw title.
					resolutionsMap.put(placeHolder, StringUtils.capitalize(StringUtils.defaultString(data).toLowerCase()));
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeHolder + " is not an administrative placeholder");
			}
			checkMissingData(missingTags, placeholderEnum, data);
		}
	}

	/**
	 * Resolves pregnancy placeholders, each fetching its own data. Only the mother cases register
	 * a named template.
	 */
	private void getPregnancyResolutions(final List<LetterTemplateChapterElementType> placeholderEnums, final TemplateRegistry templateRegistry, final Map<String,Object> resolutionsMap, final List<LetterTemplateChapterElementType> missingTags) throws EMRException {
		if (CollectionUtils.isEmpty(placeholderEnums)) {
			return;
		}

		for (LetterTemplateChapterElementType placeholderEnum : placeholderEnums) {
			final String placeholder = placeholderEnum.toString();

			switch (placeholderEnum) {
				case PREGNANCY_OVERVIEW:
					final PregnancyData pregnancy = dataProvider.getPregnancy();
					resolutionsMap.put(placeholder, readTemplateFile("/templates/pregnancy/overview_pregnancy.mv"));
					resolutionsMap.put("pregnancy", pregnancy);
					// Object overload: only a null pregnancy marks the tag missing.
					checkMissingData(missingTags, placeholderEnum, pregnancy);
					break;
				case PREGNANCY_MOTHER_ALL:
					final List<PregnancyMotherData> pregnancyMotherInfoEntries = dataProvider.getPregnancyMotherInfoEntries();
					// Registered inside each mother case, so it exists only when a mother text is
					// used.
					templateRegistry.addNamedTemplate("parameter", TemplateResolver.getCompiledTemplate("/templates/parameters/parameter.mv"));
					resolutionsMap.put(placeholder, readTemplateFile("/templates/pregnancy/mother_info_pregnancy.mv"));
					// The three mother cases share the template file and this key. If more than
					// one is in a letter, the list put last is the one all of them read, because
					// evaluation uses the map after collection.
					resolutionsMap.put("motherInfoPregnancyEntries", pregnancyMotherInfoEntries);
					checkMissingData(missingTags, placeholderEnum, pregnancyMotherInfoEntries);
					break;
				case PREGNANCY_MOTHER_LAST_5:
					final List<PregnancyMotherData> pregnancyMotherInfoEntriesLast5Weeks = dataProvider.getPregnancyMotherInfoEntriesLast5Weeks();
					templateRegistry.addNamedTemplate("parameter", TemplateResolver.getCompiledTemplate("/templates/parameters/parameter.mv"));
					resolutionsMap.put(placeholder, readTemplateFile("/templates/pregnancy/mother_info_pregnancy.mv"));
					resolutionsMap.put("motherInfoPregnancyEntries", pregnancyMotherInfoEntriesLast5Weeks);
					checkMissingData(missingTags, placeholderEnum, pregnancyMotherInfoEntriesLast5Weeks);
					break;
				case PREGNANCY_MOTHER_LAST_10:
					final List<PregnancyMotherData> pregnancyMotherInfoEntriesLast10Weeks = dataProvider.getPregnancyMotherInfoEntriesLast10Weeks();
					templateRegistry.addNamedTemplate("parameter", TemplateResolver.getCompiledTemplate("/templates/parameters/parameter.mv"));
					resolutionsMap.put(placeholder, readTemplateFile("/templates/pregnancy/mother_info_pregnancy.mv"));
					resolutionsMap.put("motherInfoPregnancyEntries", pregnancyMotherInfoEntriesLast10Weeks);
					checkMissingData(missingTags, placeholderEnum, pregnancyMotherInfoEntriesLast10Weeks);
					break;
				case PREGNANCY_CHILD_ALL:
					final List<PregnancyChildData> pregnancyChildInfoEntries = dataProvider.getPregnancyChildInfoEntries();
					resolutionsMap.put(placeholder, readTemplateFile("/templates/pregnancy/child_info_pregnancy.mv"));
					// The child cases share the template and key in the same way, so the list put
					// last wins.
					resolutionsMap.put("childInfoPregnancyEntries", pregnancyChildInfoEntries);
					checkMissingData(missingTags, placeholderEnum, pregnancyChildInfoEntries);
					break;
				case PREGNANCY_CHILD_LAST_5:
					final List<PregnancyChildData> pregnancyChildInfoEntriesLast5Weeks = dataProvider.getPregnancyChildInfoEntriesLast5Weeks();
					resolutionsMap.put(placeholder, readTemplateFile("/templates/pregnancy/child_info_pregnancy.mv"));
					resolutionsMap.put("childInfoPregnancyEntries", pregnancyChildInfoEntriesLast5Weeks);
					checkMissingData(missingTags, placeholderEnum, pregnancyChildInfoEntriesLast5Weeks);
					break;
				case PREGNANCY_CHILD_LAST_10:
					final List<PregnancyChildData> pregnancyChildInfoEntriesLast10Weeks = dataProvider.getPregnancyChildInfoEntriesLast10Weeks();
					resolutionsMap.put(placeholder, readTemplateFile("/templates/pregnancy/child_info_pregnancy.mv"));
					resolutionsMap.put("childInfoPregnancyEntries", pregnancyChildInfoEntriesLast10Weeks);
					checkMissingData(missingTags, placeholderEnum, pregnancyChildInfoEntriesLast10Weeks);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a pregnancy placeholder");
			}
		}
	}

	/**
	 * Resolves lab set and parameter placeholders whose last "__" segment holds a numeric id,
	 * rendering each to finished text. Any IllegalArgumentException in the try block is rethrown
	 * as InvalidPlaceholderException naming the first segment. That includes a bad name, a bad id,
	 * the default branch, or one raised while rendering.
	 */
	private void getCodedStringPlaceholdersResolutions(List<String> placeholders, TemplateRegistry templateRegistry,
		Map<String, Object> resolutionsMap, List<LetterTemplateChapterElementType> missingTags) throws EMRException {
		if (CollectionUtils.isEmpty(placeholders)) {
			return;
		}

		for (String placeholder : placeholders) {
			// Splits the original text, not an upper-cased copy; the enum name is upper-cased
			// separately.
			final String[] placeHolders = placeholder.split("__");
			try {
				final LetterTemplateChapterElementType placeholderType = LetterTemplateChapterElementType.valueOf(placeHolders[0].toUpperCase());
				final Long placeholderId = Long.valueOf(placeHolders[placeHolders.length - 1].replaceAll("/\\*.*\\*/", ""));
				final String cleanPlaceholder = placeholder.replaceAll("/\\*.*\\*/", "");

				String data;
				// Long.valueOf never returns null, so this cannot fail, and asserts run only when
				// enabled.
				assert placeholderId != null;
				switch (placeholderType) {
					case LAB_SETS_LAST_3:
					case LAB_SETS_LAST_5:
					case LAB_SETS_LAST_12_MONTHS:
					case PARAMETER_LAST_3:
					case PARAMETER_LAST_5:
					case PARAMETER_LAST_12_MONTHS:
						// Rendered now; the map keeps the finished table text.
						data = getResultSetResolution(placeholderId, placeholderType);
						resolutionsMap.put(cleanPlaceholder, data);
						break;

				// Cases are Individual Parameters
					case PARAMETER_IND_LAST:
					case PARAMETER_IND_LAST_NO_DATE:
					case PARAMETER_IND_LAST_3:
					case PARAMETER_IND_LAST_5:
					case PARAMETER_IND_LAST_12_MONTHS:
						data = getIndividualParametersResolution(placeholderId, placeholderType);
						resolutionsMap.put(cleanPlaceholder, data);
						break;
					default:
						throw new IllegalArgumentException("placeholder " + cleanPlaceholder + " is not an supported string placeholder");
				}
				// Records the enum type, not the id, so two placeholders of the same type but
				// different ids look the same in missingTags.
				checkMissingData(missingTags, placeholderType, data);
			} catch (IllegalArgumentException e) {
				// Reports only the first segment of the placeholder.
				throw new InvalidPlaceholderException(placeHolders[0]);
			}
		}
	}

	/**
	 * Renders a lab or parameter set as one or more tables. The first LabResultData returned is
	 * the title column and the rest are value columns. The value columns are capped at
	 * MAX_LAB_VALUES and split into tables of at most MAX_LAB_VALUES_TABLE, each with one header
	 * row.
	 */
	private String getResultSetResolution(final long placeholderId, LetterTemplateChapterElementType placeholderType) throws EMRException {
		/*
		 * 	Width of the table columns. there's usually just the one column with text.
		 * 	0 -> 30% width
		 */
		TABLE_WIDTH_MAP.put(0, 30.0);
		// A private registry and map, so this fragment is isolated from the letter's keys and is
		// finished before resolve evaluates anything.
		final TemplateRegistry registry = new SimpleTemplateRegistry();
		Map<String, Object> resolutionsMap = new HashMap<>();

		// The set is looked up by the placeholder id, and the provider must return a non-null set.
		resolutionsMap.put("labSetName", dataProvider.getParameterSetById(placeholderId).getTitle());
		resolutionsMap.put(KEY_LANGUAGE, dataProvider.getLanguage());
		List<LabResultData> data;

		switch (placeholderType) {
			case LAB_SETS_LAST_3:
					// The second argument is the number of results to fetch; the twelve-month
					// cases pass null in its place.
					data = dataProvider.getLabResultsByParameterSetId(placeholderId, 3);
					break;
			case LAB_SETS_LAST_5:
					data = dataProvider.getLabResultsByParameterSetId(placeholderId, 5);
					break;
			case LAB_SETS_LAST_12_MONTHS:
					data = dataProvider.getLabResultsByParameterSetId(placeholderId, null);
					break;
			case PARAMETER_LAST_3:
					data = dataProvider.getParameterResultsByParameterSetId(placeholderId, 3);
					break;
			case PARAMETER_LAST_5:
					data = dataProvider.getParameterResultsByParameterSetId(placeholderId, 5);
					break;
			case PARAMETER_LAST_12_MONTHS:
					data = dataProvider.getParameterResultsByParameterSetId(placeholderId, null);
					break;
			default:
				throw new IllegalArgumentException("placeholder " + placeholderType.toString() + " is not a lab result set placeholder");
		}

		// Empty data leaves no title column and no values, so no tables are built.
		LabResultData columnTitles = data.stream().findFirst().orElse(null);
		List<LabResultData> columnValues = data.stream().skip(1).collect(Collectors.toList());

		// For example, 13 entries give 1 title column plus 12 value columns, split into tables of
		// 5, 5 and 2 columns. With 60 value columns only the first 50 are kept, giving 10 tables.
		List<List<TableRowData>> tables = mapColumnToTables(columnTitles, columnValues, MAX_LAB_VALUES, MAX_LAB_VALUES_TABLE, 1);
		// Widths for each table come from TemplatingUtils, based on the 0 -> 30.0 entry set above.
		List<List<Double>> widthArrays = TemplatingUtils.createWidthArrays(tables, TABLE_WIDTH_MAP);

		resolutionsMap.put("tables", tables);
		resolutionsMap.put("widthArrays", widthArrays);
		// The tables template reads tables, widthArrays, labSetName and language from this private
		// map.
		return TemplatingUtils.replaceContents(readTemplateFile("/templates/labresults/tables.mv"), resolutionsMap, registry);
	}

	/**
	 * Renders the results for one result code as a parameter list: the last result, the last 3,
	 * the last 5, or the twelve-month fetch with a null count. An empty or null result gives "",
	 * which the caller reports missing.
	 */
	private String getIndividualParametersResolution(final Long resultCodeId,
			final LetterTemplateChapterElementType placeholderType) throws EMRException {
		final TemplateRegistry registry = new SimpleTemplateRegistry();
		final Map<String, Object> resolutionsMap = new HashMap<>();
		List<ParameterData> data;

		switch (placeholderType) {
			case PARAMETER_IND_LAST:
			case PARAMETER_IND_LAST_NO_DATE:
				data = dataProvider.getParameterResultsByResultCodeId(resultCodeId, 1);
				break;
			case PARAMETER_IND_LAST_3:
				data = dataProvider.getParameterResultsByResultCodeId(resultCodeId, 3);
				break;
			case PARAMETER_IND_LAST_5:
				data = dataProvider.getParameterResultsByResultCodeId(resultCodeId, 5);
				break;
			case PARAMETER_IND_LAST_12_MONTHS:
				data = dataProvider.getParameterResultsByResultCodeId(resultCodeId, null);
				break;
			default:
				throw new IllegalArgumentException("placeholder " + placeholderType.toString() + " is not a lab result set placeholder");
		}

		if (data == null || data.size() == 0) {
			return "";
		}

		if(placeholderType == LetterTemplateChapterElementType.PARAMETER_IND_LAST_NO_DATE){
			// Clears the date on each returned object itself, so the list template has no date to
			// show. Any other holder of these objects sees the change too.
			data.stream().forEach(d -> d.setDate(null));
		}

			// The name shown comes from the first result's result code.
			resolutionsMap.put("parameterName", data.get(0).getResultCode());
			resolutionsMap.put(KEY_LANGUAGE, dataProvider.getLanguage());
			resolutionsMap.put("parameterData", data);

		return TemplatingUtils.replaceContents(readTemplateFile("/templates/parameters/parameterList.mv"), resolutionsMap, registry);
}

	/**
	 * Has no empty check, so "careApproach" is read, compiled and registered on every resolve.
	 * Each case puts its text and the approaches for its status under its own key.
	 */
	private void getCareApproachPlaceHolders(final List<LetterTemplateChapterElementType> careApproachPlaceHolders,
			final TemplateRegistry templateRegistry, final Map<String,Object> resolutionsMap, final List<LetterTemplateChapterElementType> missingTags) throws EMRException {

		templateRegistry.addNamedTemplate("careApproach", TemplateResolver.getCompiledTemplate("/templates/careApproach/careApproach.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : careApproachPlaceHolders) {
			final String placeholder = placeholderEnum.toString();
			final List<HealthApproachData> data;

			switch (placeholderEnum) {
				case CARE_APPROACH_ACTIVE:
					data = dataProvider.getHealthApproachByStatusType(StatusType.ACTIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/careApproach/careApproachActive.mv"));
					resolutionsMap.put("careApproachActive", data);
					break;
				case CARE_APPROACH_PASSIVE:
					data = dataProvider.getHealthApproachByStatusType(StatusType.PASSIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/careApproach/careApproachPassive.mv"));
					resolutionsMap.put("careApproachPassive", data);
					break;
				case CARE_APPROACH_ACTIVE_EXTRA:
					data = dataProvider.getHealthApproachByStatusType(StatusType.ACTIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/careApproach/careApproachActiveExtra.mv"));
					resolutionsMap.put("careApproachActiveExtra", data);
					break;
				case CARE_APPROACH_PASSIVE_EXTRA:
					data = dataProvider.getHealthApproachByStatusType(StatusType.PASSIVE);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/careApproach/careApproachPassiveExtra.mv"));
					resolutionsMap.put("careApproachPassiveExtra", data);
					break;
				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a care approach placeholder");
			}

			// List overload: an empty approach list marks the tag missing.
			checkMissingData(missingTags, placeholderEnum, data);
		}
	}


	/**
	 * Resolves physiotherapy care approach parts. Sub-contact lists are fetched by OKIDO type. The
	 * consult and notes parts are grouped by date after dropping entries with no non-blank rule
	 * display value. The named template is registered even for an empty group.
	 */
	private void getCareApproachPhysioPlaceHolders(final List<LetterTemplateChapterElementType> careApproachPhysioPlaceHolders,
			final TemplateRegistry templateRegistry, final Map<String, Object> resolutionsMap, final List<LetterTemplateChapterElementType> missingTags)
			throws EMRException {
		templateRegistry.addNamedTemplate("careApproachPhysio",
				TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/careApproachPhysio.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : careApproachPhysioPlaceHolders) {
			final String placeholder = placeholderEnum.toString();

			switch (placeholderEnum) {
				case CARE_APPROACH_PHYSIO_ACTIVE:
					List<PhysioApproachData> activePhysioApproaches = dataProvider.getActivePhysioApproaches();
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioActive.mv"));
					resolutionsMap.put("careApproachPhysioActive", activePhysioApproaches);
					checkMissingData(missingTags, placeholderEnum, activePhysioApproaches);
					break;

				case CARE_APPROACH_PHYSIO_PASSIVE:
					List<PhysioApproachData> passivePhysioApproaches = dataProvider.getPassivePhysioApproaches();
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioPassive.mv"));
					resolutionsMap.put("careApproachPhysioPassive", passivePhysioApproaches);
					checkMissingData(missingTags, placeholderEnum, passivePhysioApproaches);
					break;

				case CARE_APPROACH_PHYSIO_CARE_ELEMENT:
					// Object overload: only a null episode marks the tag missing.
					EpisodeData episode = dataProvider.getEpisode();
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioCareElement.mv"));
					resolutionsMap.put("episodeData", episode);
					checkMissingData(missingTags, placeholderEnum, episode);
					break;

				case CARE_APPROACH_PHYSIO_FIRST_PRESCRIPTION:
					PhysioPrescriptionData firstPhysioPrescription = dataProvider.getFirstPhysioPrescription();
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioFirstPrescription.mv"));
					resolutionsMap.put("physioPrescriptionData", firstPhysioPrescription);
					checkMissingData(missingTags, placeholderEnum, firstPhysioPrescription);
					break;

				case CARE_APPROACH_PHYSIO_DISCUSSED_WITH_PATIENT:
					// Consult sub-contacts of the treatment type, grouped by their date text. The
					// map is unordered, so a sorted list of its keys is put beside it for the
					// template to walk in date order.
					Map<String, List<PhysioSubContactData>> physioSubContactDataTreatmentByDate =
							getTreatmentPhysioSubContactDataGroupedByDate(OKIDOSubType.CONSULT);
					List<String> physioSubContactDataTreatmentDates = extractSortedDates(physioSubContactDataTreatmentByDate);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioDiscussedWithPatient.mv"));
					resolutionsMap.put("subContactDataListDiscussedWithPatientDates", physioSubContactDataTreatmentDates);
					resolutionsMap.put("subContactDataListDiscussedWithPatientsByDate", physioSubContactDataTreatmentByDate);
					// Map overload: the tag is missing when no entry survived the display-value
					// filter.
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataTreatmentByDate);
					break;

				case CARE_APPROACH_PHYSIO_TREATMENT_SUMMARY:
					PhysioTreatmentSummaryData physioTreatmentSummary = dataProvider.getPhysioTreatmentSummary();
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioTreatmentSummary.mv"));
					resolutionsMap.put("physioTreatmentSummary", physioTreatmentSummary);
					checkMissingData(missingTags, placeholderEnum, physioTreatmentSummary);
					break;

				case CARE_APPROACH_PHYSIO_TREATMENT_NOTES:
					Map<String, List<PhysioSubContactData>> physioTreatmentNotesByDate =
							getTreatmentPhysioSubContactDataGroupedByDate(OKIDOSubType.NOTES);
					// Same grouping as the consult part, for treatment notes.
					List<String> physioTreatmentNoteDates = extractSortedDates(physioTreatmentNotesByDate);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioTreatmentNotes.mv"));
					resolutionsMap.put("physioTreatmentNoteDates", physioTreatmentNoteDates);
					resolutionsMap.put("physioTreatmentNotesByDate", physioTreatmentNotesByDate);
					checkMissingData(missingTags, placeholderEnum, physioTreatmentNotesByDate);
					break;
				case CARE_APPROACH_PHYSIO_DELIBERATION:
					List<PhysioSubContactData> physioSubContactDataDeliberation = dataProvider
							.getPhysioSubContactData(OKIDOType.DELIBERATION);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioDeliberation.mv"));
					// Each case that needs this name registers it, always from the same file, so
					// the template is the same whichever registration runs last.
					templateRegistry.addNamedTemplate("displayValuesForOKIDOSubType",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/displayValuesForOKIDOSubType.mv"));
					resolutionsMap.put("subContactDataListDeliberation", physioSubContactDataDeliberation);
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataDeliberation);
					break;
				case CARE_APPROACH_PHYSIO_ANAMNESE:
					List<PhysioSubContactData> physioSubContactDataAnamnese = dataProvider.getPhysioSubContactData(OKIDOType.ANAMNESE);
					resolutionsMap
							.put(placeholder, TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioAnamnese.mv"));
					templateRegistry.addNamedTemplate("displayValuesForOKIDOSubType",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/displayValuesForOKIDOSubType.mv"));
					resolutionsMap.put("subContactDataListAnamnese", physioSubContactDataAnamnese);
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataAnamnese);
					break;

				case CARE_APPROACH_PHYSIO_EXAMINATION:
					List<PhysioSubContactData> physioSubContactDataExamination = dataProvider.getPhysioSubContactData(OKIDOType.EXAMINATION);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioExamination.mv"));
					templateRegistry.addNamedTemplate("displayValuesForOKIDOSubType",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/displayValuesForOKIDOSubType.mv"));
					// The examination and evaluation parts also register the parameters template
					// from the same file.
					templateRegistry.addNamedTemplate("parameters",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/parameters.mv"));
					resolutionsMap.put("subContactDataListExamination", physioSubContactDataExamination);
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataExamination);
					break;

				case CARE_APPROACH_PHYSIO_DIAGNOSE:
					List<PhysioSubContactData> physioSubContactDataDiagnose = dataProvider.getPhysioSubContactData(OKIDOType.DIAGNOSE);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioDiagnose.mv"));
					templateRegistry.addNamedTemplate("displayValuesForOKIDOSubType",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/displayValuesForOKIDOSubType.mv"));
					resolutionsMap.put("subContactDataListDiagnose", physioSubContactDataDiagnose);
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataDiagnose);
					break;

				case CARE_APPROACH_PHYSIO_CARE_PLAN:
					List<PhysioSubContactData> physioSubContactDataCarePlan = dataProvider.getPhysioSubContactData(OKIDOType.CARE_PLAN);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioCarePlan.mv"));
					templateRegistry.addNamedTemplate("displayValuesForOKIDOSubType",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/displayValuesForOKIDOSubType.mv"));
					resolutionsMap.put("subContactDataListCarePlan", physioSubContactDataCarePlan);
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataCarePlan);
					break;

				case CARE_APPROACH_PHYSIO_EVALUATION:
					List<PhysioSubContactData> physioSubContactDataEvaluation = dataProvider.getPhysioSubContactData(OKIDOType.EVALUATION);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioEvaluation.mv"));
					templateRegistry.addNamedTemplate("displayValuesForOKIDOSubType",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/displayValuesForOKIDOSubType.mv"));
					templateRegistry.addNamedTemplate("parameters",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/parameters.mv"));
					resolutionsMap.put("subContactDataListEvaluation", physioSubContactDataEvaluation);
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataEvaluation);
					break;

				case CARE_APPROACH_PHYSIO_CLOSURE:
					List<PhysioSubContactData> physioSubContactDataClosure = dataProvider.getPhysioSubContactData(OKIDOType.CLOSURE);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioClosure.mv"));
					templateRegistry.addNamedTemplate("displayValuesForOKIDOSubType",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/displayValuesForOKIDOSubType.mv"));
					resolutionsMap.put("subContactDataListClosure", physioSubContactDataClosure);
					checkMissingData(missingTags, placeholderEnum, physioSubContactDataClosure);
					break;

				case CARE_APPROACH_PHYSIO_NORMAL_PATHOLOGY:
					List<PhysioApproachData> physioApproachWithNormalPathologyForCurrentYear = dataProvider
							.getPhysioApproachWithNormalPathologyForCurrentYear();
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioNormalPathology.mv"));
					resolutionsMap.put("careApproachPhysioList", physioApproachWithNormalPathologyForCurrentYear);
					checkMissingData(missingTags, placeholderEnum, physioApproachWithNormalPathologyForCurrentYear);
					break;

				case CARE_APPROACH_PHYSIO_SELECTION_FROM_LIST:
					// A single string, so the String overload is used and a blank selection marks
					// the tag missing.
					String physioApproachSelectionFromList = dataProvider.getPhysioApproachSelectionFromList();
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioSelectionFromList.mv"));
					resolutionsMap.put("careApproachPhysioSelectionFromList", physioApproachSelectionFromList);
					checkMissingData(missingTags, placeholderEnum, physioApproachSelectionFromList);
					break;

				case CARE_APPROACH_PHYSIO_EXTENSIVE_RESULT:
					// Uses a different provider method than the EXAMINATION case, though with the
					// same EXAMINATION type.
					List<PhysioSubContactData> resultsForExtensiveReport = dataProvider.getPhysioSubContactDataForExtensiveResult(OKIDOType.EXAMINATION);
					resolutionsMap.put(placeholder,
							TemplateResolver.readTemplateFile("/templates/careApproachPhysio/careApproachPhysioExtensiveResult.mv"));
					templateRegistry.addNamedTemplate("parameters",
							TemplateResolver.getCompiledTemplate("/templates/careApproachPhysio/parameters.mv"));
					resolutionsMap.put("careApproachPhysioExtensiveResult", resultsForExtensiveReport);
					checkMissingData(missingTags, placeholderEnum, resultsForExtensiveReport);
					break;

				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a physiotherapeutic care approach placeholder");
			}
		}
	}

	/**
	 * Orders the date keys by the day they denote, parsing each with the pattern dd/MM/yyyy. Plain
	 * string order would sort on the day of the month first. Every key must be in that format to
	 * parse.
	 */
	private List<String> extractSortedDates(final Map<String, List<PhysioSubContactData>> physioTreatmentNotesByDate) {
		return physioTreatmentNotesByDate.keySet().stream()
				.sorted(Comparator.comparing(date -> DateTimeUtils.parseLocalDate(date, "dd/MM/yyyy")))
				.collect(Collectors.toList());
	}

	/**
	 * Fetches treatment sub-contacts of one subtype, keeps those with at least one non-blank rule
	 * display value, and groups them by their date string into an unordered map.
	 */
	private Map<String, List<PhysioSubContactData>> getTreatmentPhysioSubContactDataGroupedByDate(final OKIDOSubType subType) {
		return dataProvider.getPhysioSubContactData(OKIDOType.TREATMENT, subType).stream()
				.filter(this::hasOkidoRulesWithNonBlankDisplayValue)
				.collect(Collectors.groupingBy(PhysioSubContactData::getDate));
	}

	/**
	 * True when any OKIDO rule has a non-blank display value. An entry with no rules gives false
	 * and is dropped.
	 */
	private boolean hasOkidoRulesWithNonBlankDisplayValue(final PhysioSubContactData data) {
		return data.getOkidoRules().stream()
				.map(OKIDORuleData::getDisplayValue)
				.anyMatch(StringUtils::isNotBlank);
	}

	/**
	 * Resolves the treatment consult placeholder to the last consult sub-contact in the provider's
	 * list order. Like the care approach method, it registers "careApproach" on every resolve,
	 * from the same file.
	 */
	private void getPhysioContactPlaceHolders(final List<LetterTemplateChapterElementType> careApproachPhysioPlaceHolders,
			final TemplateRegistry templateRegistry, final Map<String, Object> resolutionsMap, final List<LetterTemplateChapterElementType> missingTags)
			throws EMRException {

		templateRegistry.addNamedTemplate("careApproach", TemplateResolver.getCompiledTemplate("/templates/careApproach/careApproach.mv"));

		for (LetterTemplateChapterElementType placeholderEnum : careApproachPhysioPlaceHolders) {
			final String placeholder = placeholderEnum.toString();

			switch (placeholderEnum) {
				case OKIDO_TREATMENT_CONSULT:
					List<PhysioSubContactData> physioSubContactDataList = dataProvider.getPhysioSubContactData(
							OKIDOType.TREATMENT, OKIDOSubType.CONSULT);
					// Takes the last element, so of three entries the third. An empty list gives
					// null, which the Object check marks missing.
					PhysioSubContactData treatmentConsult = CollectionUtils.isNotEmpty(physioSubContactDataList) ?
							physioSubContactDataList.get(physioSubContactDataList.size() - 1) : null;
					resolutionsMap.put("treatmentConsult", treatmentConsult);
					resolutionsMap.put(placeholder, TemplateResolver.readTemplateFile("/templates/subcontacts/okidorule.mv"));
					checkMissingData(missingTags, placeholderEnum, treatmentConsult);
					break;

				default:
					throw new IllegalArgumentException("placeholder " + placeholder + " is not a physiotherapeutic care approach placeholder");
			}
		}
	}

	/**
	 * Renders one indication at once with a private registry and map. specific_indication.mv is
	 * read both as the text to render and as the named template specific_indication_template. The
	 * template gets language, indicationName and indicationDates.
	 */
	private String getVaccinationResolution(VaccinationIndicationData data) throws EMRException {
		final TemplateRegistry registry = new SimpleTemplateRegistry();
		registry.addNamedTemplate("indication", TemplateResolver.getCompiledTemplate("/templates/vaccinations/indication.mv"));
		registry.addNamedTemplate("specific_indication_template", TemplateResolver.getCompiledTemplate("/templates/vaccinations/specific_indication.mv"));

		final Map<String, Object> resolutionsMap = new HashMap<>();

		resolutionsMap.put(KEY_LANGUAGE, dataProvider.getLanguage());
		resolutionsMap.put("indicationName", data.getIndication());
		resolutionsMap.put("indicationDates", data.getFormattedVaccinationDates());

		return TemplatingUtils.replaceContents(readTemplateFile("/templates/vaccinations/specific_indication.mv"), resolutionsMap, registry);

	}

	/**
	 * Renders a list of indications at once. The list template reads vaccinationList and language
	 * and can include the two registered templates.
	 */
	private String getVaccinationDataListResolution(List<VaccinationIndicationData> dataList) throws EMRException {
		final TemplateRegistry registry = new SimpleTemplateRegistry();
		registry.addNamedTemplate("indication", TemplateResolver.getCompiledTemplate("/templates/vaccinations/indication.mv"));
		registry.addNamedTemplate("specific_indication_template", TemplateResolver.getCompiledTemplate("/templates/vaccinations/specific_indication.mv"));

		final Map<String, Object> resolutionsMap = new HashMap<>();

		resolutionsMap.put(KEY_LANGUAGE, dataProvider.getLanguage());
		resolutionsMap.put("vaccinationList", dataList);

		return TemplatingUtils.replaceContents(readTemplateFile("/templates/vaccinations/specific_indication_list.mv"), resolutionsMap, registry);
	}

	/*
	 *   Maps the columns to tables (max amount of columns per table defined by maxPerTable)
	 *   @param maxWidth limits the total amount of columns
	 *   @param maxPerTable limits the amount of columns (column values) per table
	 *   @param amountHeaderRows the amount of rows per table to mark as table headers - usually the column title is required
	 */
	private List<List<TableRowData>> mapColumnToTables(final LabResultData columnTitles,
			final List<LabResultData> columnValues,
			final int maxWidth,
			final int maxPerTable,
			final int amountHeaderRows) {
		// For example, 12 value columns with maxPerTable 5 give the chunks [0,5), [5,10) and
		// [10,12).
		final List<List<TableRowData>> tables = new ArrayList<>();
		final List<List<LabResultData>> values = new ArrayList<>();

		// Limit the total amount of columns to maxWidth
		final List<LabResultData> tableDataLimited =  columnValues
			.stream()
			.limit(maxWidth)
			.collect(Collectors.toList());

		// limit the number of columns per table
		for(int i = 0 ; i < tableDataLimited.size() ; i += maxPerTable) {
			// Each chunk is a subList view of the limited list and is never empty, which
			// mapLabResultDataToTables relies on.
			values.add(tableDataLimited.subList(i, Math.min(i + maxPerTable, tableDataLimited.size())));
		}

		// Every chunk becomes one table, and each table repeats the same title column.
		values.
			forEach(tableData -> tables.add(mapLabResultDataToTables(columnTitles, tableData, amountHeaderRows)));

		return tables;
	}

		/**
		 * Builds rows by transposing columns: row i holds title cell i, when titles exist, then
		 * cell i of every column. The row count comes from the first column, so tableData must not
		 * be empty, and the titles and every column need at least that many elements. For example,
		 * titles plus 2 columns of 4 elements give 4 rows of 3 cells.
		 */
		private List<TableRowData> mapLabResultDataToTables(final LabResultData titles, final List<LabResultData> tableData, final int amountOfHeaderRows) {
		final List<TableRowData> table = new ArrayList<>();

		// create rows; the amount of rows is taken from the first column
		for(int i = 0; i < tableData.get(0).getElements().size(); i++) {
			final TableRowData row = new TableRowData();

			// With amountOfHeaderRows at 1, only row 0 is flagged as a header.
			if(i < amountOfHeaderRows) {
				row.setHeader(true);
			}

			if(titles != null) {
				row.getCells().add(titles.getElements().get(i));
			}

			for(LabResultData column : tableData) {
				row.getCells().add(column.getElements().get(i));
			}

			table.add(row);
		}
		return table;
	}

	/**
	 * For one String, a null, empty or whitespace-only value marks the tag missing. When exactly
	 * one String is passed, Java prefers this fixed-arity overload over String... .
	 */
	private void checkMissingData(List<LetterTemplateChapterElementType> missingTags,
			LetterTemplateChapterElementType placeholderEnum, String data) {
		if (StringUtils.isBlank(data)) {
			missingTags.add(placeholderEnum);
		}
	}

	/**
	 * For several strings, the tag is missing only when every one is blank. An empty argument list
	 * also counts as missing, since noneMatch over nothing is true.
	 */
	private void checkMissingData(List<LetterTemplateChapterElementType> missingTags,
			LetterTemplateChapterElementType placeholderEnum, String... data) {
		boolean noData = Arrays.stream(data).noneMatch(string -> StringUtils.isNotBlank(string));
		if (noData) {
			missingTags.add(placeholderEnum);
		}
	}

	/**
	 * For any other single object, such as a contact or a pregnancy, only null counts as missing;
	 * the object's contents are not inspected.
	 */
	private void checkMissingData(List<LetterTemplateChapterElementType> missingTags,
			LetterTemplateChapterElementType placeholderEnum, Object data) {
		if (data == null) {
			missingTags.add(placeholderEnum);
		}
	}

	/**
	 * For one list, null or empty marks the tag missing. It is chosen over the Object overload
	 * because List is the more specific type.
	 */
	private void checkMissingData(List<LetterTemplateChapterElementType> missingTags,
			LetterTemplateChapterElementType placeholderEnum, List<?> data) {
		if (CollectionUtils.isEmpty(data)) {
			missingTags.add(placeholderEnum);
		}
	}

	/**
	 * For a map, an empty map marks the tag missing. The map must not be null, because entrySet is
	 * called on it.
	 */
	private void checkMissingData(List<LetterTemplateChapterElementType> missingTags,
			LetterTemplateChapterElementType placeholderEnum, Map<?, ?> data) {
		if (CollectionUtils.isEmpty(data.entrySet())) {
			missingTags.add(placeholderEnum);
		}
	}

	/**
	 * For several lists, the tag is missing only when every list is null or empty.
	 */
	private void checkMissingData(List<LetterTemplateChapterElementType> missingTags,
			LetterTemplateChapterElementType placeholderEnum, List<?>... data) {
		boolean noData = Arrays.stream(data).noneMatch(list -> CollectionUtils.isNotEmpty(list));
		if (noData) {
			missingTags.add(placeholderEnum);
		}
	}
}
