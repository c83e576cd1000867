/*
 * Helpers for OKIDO rules, the items attached to an FXSubContact. They build a rule linked both
 * ways to its sub-contact, look up a sub-contact's current rules by type and sub-type, order rules
 * for display, and map statistics domains and elements onto type pairs. A rule counts as current
 * only while it has neither an outdater nor a revision, so superseded rules stay in the item list
 * but the lookups skip them. The findByCodeOrBuild methods turn a rule into a saved lookup entry
 * or a new unsaved one.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioClosure;
import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class OKIDORuleUtils {

	/**
	 * Holds PERSONAL_FACTORS as well, unlike isICFRule, which answers false for that sub-type.
	 */
	public static final List<OKIDOSubType>	FUNCTIONAL_TYPES							= Arrays.asList(OKIDOSubType.FUNCTIONS, OKIDOSubType.ANATOMICAL, OKIDOSubType.ACTIVITIES, OKIDOSubType.PARTICIPATION,
			OKIDOSubType.EXTERNAL_FACTORS, OKIDOSubType.PERSONAL_FACTORS);
	public static final List<OKIDOSubType>	HISTORY_TYPES								= Arrays.asList(OKIDOSubType.ADDITIONAL_RESEARCH, OKIDOSubType.MEDICAL_DATA, OKIDOSubType.SURGICAL_DATA, OKIDOSubType.MEDICAL_CARE,
				OKIDOSubType.PARAMEDICAL_CARE, OKIDOSubType.PHYSIO_CARE);

	/**
	 * Care-plan activity codes, compared with a rule's code as canSaveTreatment does for the
	 * start-record and written-report codes.
	 */
	public static final String				CAREPLAN_ACTIVITY_CONSULTATIVE_EXAMINATION_CODE	= "1";
	public static final String				CAREPLAN_ACTIVITY_CEREBRAL_PALSY_60_MIN_CODE	= "2";
	public static final String				CAREPLAN_ACTIVITY_15_10_MIN_CODE				= "3";
	public static final String				CAREPLAN_ACTIVITY_30_20_MIN_CODE				= "5";
	public static final String				CAREPLAN_ACTIVITY_45_MIN_CODE					= "6";
	public static final String				CAREPLAN_ACTIVITY_60_MIN_2_SESSIONS_CODE		= "7";
	public static final String				CAREPLAN_ACTIVITY_60_MIN_1_SESSION_CODE			= "16";
	public static final String				CAREPLAN_ACTIVITY_LYMPHATIC_DRAINAGE_120_MIN_CODE	= "9";
	public static final String				CAREPLAN_ACTIVITY_LYMPHATIC_DRAINAGE_45_MIN_CODE	= "10";
	public static final String				CAREPLAN_ACTIVITY_LYMPHATIC_DRAINAGE_60_MIN_CODE	= "11";
	public static final String				CAREPLAN_ACTIVITY_START_RECORD_CODE				= "12";
	public static final String				CAREPLAN_ACTIVITY_WRITTEN_REPORT_CODE			= "13";
	public static final String				CAREPLAN_ACTIVITY_VIDEO_CONSULTATION_CODE		= "518011";
	public static final String				CAREPLAN_ACTIVITY_TELEPHONE_CONSULTATION_CODE	= "518033";
	public static final String				CAREPLAN_ACTIVITY_NO_SHOW_CODE					= "noshow";
	public static final String				CAREPLAN_ACTIVITY_POST_COVID_TEAM_MEETING_CODE	= "400212";

	/**
	 * Sorts by the sub-type's numeric value, except for closure rules, where REASON comes first,
	 * PARTICIPATION second and the rest follow by value. For closure sub-types REASON, FUNCTIONS
	 * and PARTICIPATION the result is REASON, PARTICIPATION, FUNCTIONS. Only rule1's type picks
	 * the branch.
	 */
	public static <T extends FXOKIDORule> Comparator<T> getOkidoRuleComparator() {
		return new Comparator<T>() {
			@Override
			public int compare(final T rule1, final T rule2) {
				final OKIDOSubType subType1 = rule1.getSubType();
				final OKIDOSubType subType2 = rule2.getSubType();
				if (rule1.getType() == OKIDOType.CLOSURE) {
					return compareClosure(subType1, subType2);
				} else {
					return Integer.compare(subType1.getValue(), subType2.getValue());
				}
			}

			private int compareClosure(final OKIDOSubType subType1, final OKIDOSubType subType2) {
				// Neither side is REASON here, so a PARTICIPATION on either side decides the order
				// before any values are compared.
				if (subType1 != OKIDOSubType.REASON && subType2 != OKIDOSubType.REASON) {
					if (subType1 == OKIDOSubType.PARTICIPATION || subType2 == OKIDOSubType.PARTICIPATION) {
						return (subType1 == subType2) ? 0 : ((subType1 == OKIDOSubType.PARTICIPATION) ? -1 : 1);
					} else {
						return Integer.compare(subType1.getValue(), subType2.getValue());
					}
				} else {
					// At least one side is REASON: equal sub-types tie, otherwise the REASON side
					// sorts first.
					return (subType1 == subType2) ? 0 : ((subType1 == OKIDOSubType.REASON) ? -1 : 1);
				}
			}

		};
	}

	/**
	 * Creates a rule that takes its date, date mask, confidentiality, language and patient from
	 * the sub-contact, so the sub-contact and its contact must be non-null.
	 */
	public static FXOKIDORule buildOKIDORule(final FXSubContact subContact, final OKIDOType okidoType, final OKIDOSubType okidoSubType) {
		FXOKIDORule okidoRule = new FXOKIDORule();
		okidoRule.setType(okidoType);
		okidoRule.setSubType(okidoSubType);
		// With an empty severity text and no severity, getSeverityAsText returns an empty string.
		okidoRule.setSeverityFreeText("");
		okidoRule.setActionDate(subContact.getActionDate());
		okidoRule.setActionDateMask(subContact.getActionDateMask());
		okidoRule.setConfidentiality(subContact.getConfidentiality());
		okidoRule.setLanguage(subContact.getLanguage());
		// Only ANAMNESE rules of sub-type PHYSIO_CARE start PASSIVE; every other pair starts
		// ACTIVE.
		okidoRule.setStatus((okidoType == OKIDOType.ANAMNESE && okidoSubType == OKIDOSubType.PHYSIO_CARE) ? StatusType.PASSIVE : StatusType.ACTIVE);
		okidoRule.setPatient(subContact.getContact().getPatient());
		// Both links are set so the find methods, which scan the sub-contact's items, see the new
		// rule; it has no outdater or revision yet, so it counts as current.
		okidoRule.subContactsProperty().add(subContact);
		subContact.subContactItemsProperty().add(okidoRule);
		return okidoRule;
	}

	/**
	 * Returns the first current rule of the exact type and sub-type in item order, or null when
	 * there is none or the sub-contact is null.
	 */
	public static FXOKIDORule findOKIDORule(final FXSubContact subContact, final OKIDOType okidoType, final OKIDOSubType okidoSubType) {
		if (subContact == null) {
			return null;
		}

		return subContact.getSubContactItems().stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast).filter(okidoRule -> OKIDORuleUtils.isOfType(okidoType, okidoSubType, okidoRule))
				.filter(okidoRule -> isCurrent(okidoRule)).findFirst().orElse(null);
	}

	/**
	 * A null sub-contact gives Collections.emptyList(), which rejects additions.
	 */
	public static List<FXOKIDORule> findOKIDORules(final FXSubContact subContact, final OKIDOType okidoType, final OKIDOSubType okidoSubType) {
		if (subContact == null) {
			return Collections.emptyList();
		}

		return subContact.getSubContactItems().stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast).filter(okidoRule -> isOfType(okidoType, okidoSubType, okidoRule))
				.filter(okidoRule -> isCurrent(okidoRule)).collect(Collectors.toList());
	}

	/**
	 * Matches on sub-type alone, whatever the rule's type. A null sub-contact gives a new mutable
	 * list.
	 */
	public static List<FXOKIDORule> findOKIDORulesForSubType(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
		if (subContact == null) {
			return new ArrayList<>();
		}

		return subContact.getSubContactItems().stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast).filter(okidoRule -> okidoRule.getSubType() == okidoSubType)
				.filter(okidoRule -> isCurrent(okidoRule)).collect(Collectors.toList());
	}

	/**
	 * Same filter as findOKIDORules; only the null case differs, returning a mutable list here.
	 */
	public static List<FXOKIDORule> findOKIDORulesForSubType(final FXSubContact subContact, final OKIDOType okidoType, final OKIDOSubType okidoSubType) {
		if (subContact == null) {
			return new ArrayList<>();
		}

		return subContact.getSubContactItems().stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast).filter(okidoRule -> isOfType(okidoType, okidoSubType, okidoRule))
				.filter(okidoRule -> isCurrent(okidoRule)).collect(Collectors.toList());
	}

	/**
	 * First current rule with this sub-type in item order, whatever its type.
	 */
	public static FXOKIDORule findOKIDORuleForSubType(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
		if (subContact == null) {
			return null;
		}

		return subContact.getSubContactItems().stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast).filter(okidoRule -> okidoRule.getSubType() == okidoSubType)
				.filter(okidoRule -> isCurrent(okidoRule)).findFirst().orElse(null);
	}

	/**
	 * True when any TREATMENT/CARE_PLAN rule across the sub-contacts has a code other than the
	 * start-record or written-report codes; a null code also counts. Outdated rules are not
	 * filtered out, and an empty set gives false.
	 */
	public static boolean canSaveTreatment(final Set<FXSubContact> subContacts) {
		return subContacts.stream().flatMap(sc -> sc.getSubContactItems().stream()).filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast)
				.filter(okidoRule -> isOfType(OKIDOType.TREATMENT, OKIDOSubType.CARE_PLAN, okidoRule))
				.anyMatch(rule -> !CAREPLAN_ACTIVITY_START_RECORD_CODE.equals(rule.getCode()) && !CAREPLAN_ACTIVITY_WRITTEN_REPORT_CODE.equals(rule.getCode()));
	}

	/**
	 * A null sub-type makes the switch throw a NullPointerException.
	 */
	public static boolean isICFRule(final OKIDOSubType okidoSubType) {
		switch (okidoSubType) {
			case FUNCTIONS:
			case ANATOMICAL:
			case ACTIVITIES:
			case PARTICIPATION:
			case EXTERNAL_FACTORS:
				return true;
			default:
				return false;
		}
	}

	/**
	 * An outdater or a revision marks a rule as superseded.
	 */
	private static boolean isCurrent(final FXOKIDORule okidoRule) {
		return okidoRule.getOutdater() == null && okidoRule.getRevision() == null;
	}

	private static boolean isOfType(final OKIDOType okidoType, final OKIDOSubType okidoSubType, final FXOKIDORule okidoRule) {
		return (okidoRule.getType() == okidoType) && (okidoRule.getSubType() == okidoSubType);
	}

	/**
	 * A matching entry is reused only if it has an id. Otherwise a new entry is built whose French
	 * and Dutch descriptions are both the rule's free text and whose code is left unset.
	 * StringUtils.equals also matches two null codes.
	 */
	public static PhysioEvaluation findByCodeOrBuildPhysioEvaluation(final List<PhysioEvaluation> physioEvaluations, final FXOKIDORule okidoRule) {
		final PhysioEvaluation match = physioEvaluations.stream().filter(physioEvaluation -> StringUtils.equals(physioEvaluation.getCode(), okidoRule.getCode())).findFirst().orElse(null);

		if (match != null && match.getId() != null) {
			return match;
		}

		final PhysioEvaluation newPhysioEvaluation = new PhysioEvaluation();
		newPhysioEvaluation.setDescriptionFR(okidoRule.getFreeTextContent());
		newPhysioEvaluation.setDescriptionNL(okidoRule.getFreeTextContent());

		return newPhysioEvaluation;
	}

	/**
	 * Same lookup-or-build rule as findByCodeOrBuildPhysioEvaluation, applied to treatments.
	 */
	public static PhysioTreatment findByCodeOrBuildPhysioTreatment(final List<PhysioTreatment> physioTreatments, final FXOKIDORule okidoRule) {
		final PhysioTreatment match = physioTreatments.stream().filter(treatment -> StringUtils.equals(treatment.getCode(), okidoRule.getCode())).findFirst().orElse(null);

		if (match != null && match.getId() != null) {
			return match;
		}

		final PhysioTreatment newTreatment = new PhysioTreatment();
		newTreatment.setDescriptionFR(okidoRule.getFreeTextContent());
		newTreatment.setDescriptionNL(okidoRule.getFreeTextContent());

		return newTreatment;
	}

	/**
	 * Same lookup-or-build rule, applied to closures.
	 */
	public static PhysioClosure findByCodeOrBuildPhysioClosure(final List<PhysioClosure> physioClosures, final FXOKIDORule okidoRule) {
		final PhysioClosure match = physioClosures.stream().filter(closure -> StringUtils.equals(closure.getCode(), okidoRule.getCode())).findFirst().orElse(null);

		if (match != null && match.getId() != null) {
			return match;
		}

		final PhysioClosure newClosure = new PhysioClosure();
		newClosure.setDescriptionFR(okidoRule.getFreeTextContent());
		newClosure.setDescriptionNL(okidoRule.getFreeTextContent());

		return newClosure;
	}

	/**
	 * The translated severity wins over free text. Free text "mild" with no severity gives
	 * "(mild)", and blank free text gives "".
	 */
	public static String getSeverityAsText(final FXOKIDORule okidoRule) {
		String severityText = "";
		if (okidoRule.getSeverity() != null) {
			String message = I18NUtility.getMessage(okidoRule.getSeverity());
			severityText = "(%s)".formatted(message);
		} else if (StringUtils.isNotBlank(okidoRule.getSeverityFreeText())) {
			severityText = "(%s)".formatted(okidoRule.getSeverityFreeText());
		}
		return severityText;
	}

	/**
	 * Returns null for a null or empty list, or when no entry's code equals the given code;
	 * entries with a null code never match.
	 */
	public static Lifecycle getLifecycle(List<Lifecycle> lifecycles, String code) {
		if (CollectionUtils.isNotEmpty(lifecycles)) {
			return lifecycles.stream().filter(item -> item.getCode() != null && item.getCode().equals(code)).findFirst().orElse(null);
		}
		return null;
	}

	/**
	 * Returns null when either the domain or the element has no mapping.
	 */
	public static OKIDOCombinationType toOKIDOCombinationType(Domain domain, Element element) {
		OKIDOType okidoType = toOKIDOType(domain);
		OKIDOSubType okidoSubType = toOKIDOSubType(element);
		if (okidoType != null && okidoSubType != null) {
			return OKIDOCombinationType.valueOf(okidoType, okidoSubType);
		}
		return null;
	}

	/**
	 * Any TREATMENT/CARE_PLAN rule counts, outdated ones included; the sub-contact must be
	 * non-null.
	 */
	public static boolean hasTarifiedItems(final FXSubContact subContact) {
		return subContact.getSubContactItems().stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast).anyMatch(OKIDORuleUtils::isTarifiedItem);
	}

	public static boolean isTarifiedItem(final FXOKIDORule okidoRule) {
		return isOfType(OKIDOType.TREATMENT, OKIDOSubType.CARE_PLAN, okidoRule);
	}

	/**
	 * A null domain throws from the switch; unmapped domains give null.
	 */
	private static OKIDOType toOKIDOType(Domain domain) {
		return switch (domain) {
			case OKIDO_ANAMNESE -> OKIDOType.ANAMNESE;
			case OKIDO_CLOSURE -> OKIDOType.CLOSURE;
			case OKIDO_DIAGNOSE -> OKIDOType.DIAGNOSE;
			case OKIDO_CAREPLAN -> OKIDOType.CARE_PLAN;
			case OKIDO_DELIBERATION -> OKIDOType.DELIBERATION;
			case OKIDO_EVALUATION -> OKIDOType.EVALUATION;
			case OKIDO_EXAMINATION -> OKIDOType.EXAMINATION;
			case OKIDO_TREATMENT -> OKIDOType.TREATMENT;
			default -> null;
		};
	}

	private static OKIDOSubType toOKIDOSubType(Element element) {
		return switch (element) {
			case DELIBERATION_DATA -> OKIDOSubType.DELIBERATION_DATA;
			case PARTICIPANTS -> OKIDOSubType.DELIBERATION_PARTICIPANT;
			// Executed treatments map to CARE_PLAN, the sub-type that isTarifiedItem checks.
			case EXECUTED_TREATMENT -> OKIDOSubType.CARE_PLAN;
			case CONSULT -> OKIDOSubType.CONSULT;
			case REASON -> OKIDOSubType.REASON;
			case FUNCTIONS -> OKIDOSubType.FUNCTIONS;
			case ANATOMICAL -> OKIDOSubType.ANATOMICAL;
			case ACTIVITIES -> OKIDOSubType.ACTIVITIES;
			case PARTICIPATION -> OKIDOSubType.PARTICIPATION;
			case EXTERNAL_FACTORS -> OKIDOSubType.EXTERNAL_FACTORS;
			case PERSONAL_FACTORS -> OKIDOSubType.PERSONAL_FACTORS;
			case ADDITIONAL_RESEARCH -> OKIDOSubType.ADDITIONAL_RESEARCH;
			case MEDICAL_DATA -> OKIDOSubType.MEDICAL_DATA;
			case SURGICAL_DATA -> OKIDOSubType.SURGICAL_DATA;
			case MEDICAL_CARE -> OKIDOSubType.MEDICAL_CARE;
			case PARAMEDICAL_CARE -> OKIDOSubType.PARAMEDICAL_CARE;
			case PHYSIO_CARE -> OKIDOSubType.PHYSIO_CARE;
			case PALPATIONS -> OKIDOSubType.PALPATIONS;
			case BALANCE -> OKIDOSubType.BALANCE;
			case EXPECTATIONS -> OKIDOSubType.EXPECTATIONS;
			case INDICATION_PHYSIO -> OKIDOSubType.INDICATION_PHYSIO;
			case PURPOSE -> OKIDOSubType.PURPOSE;
			case TREATMENT -> OKIDOSubType.TREATMENT;
			case EVALUATION -> OKIDOSubType.EVALUATION;
			case CONCLUSION -> OKIDOSubType.CONCLUSION;
			// REASON and CLOSURE_REASON both land on the REASON sub-type.
			case CLOSURE_REASON -> OKIDOSubType.REASON;
			case AGREEMENTS -> OKIDOSubType.AGREEMENTS;
			default -> null;
		};
	}

}
