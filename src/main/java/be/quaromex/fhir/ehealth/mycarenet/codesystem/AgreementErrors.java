/*
 * Defines a fixed catalogue of validation error codes for agreement messages as enum constants,
 * each exposed through the CodeSystemValue methods as a system identifier, a version, a code
 * string and a list of language designations. Every constant passes its code and up to three
 * descriptions (English, Dutch, French) to the constructor. The constructor turns each non-null
 * description into a CodeSystem.ConceptDefinitionDesignationComponent through toDesignation.
 * System and version are the same for every constant, so getCode alone tells two concepts apart.
 * All state is built once, when the enum class is initialised, and no method changes it
 * afterwards.
 */
package be.quaromex.fhir.ehealth.mycarenet.codesystem;

import be.quaromex.fhir.r4.enums.CodeSystemValue;

import java.util.ArrayList;
import java.util.List;

import org.hl7.fhir.r4.model.CodeSystem;

/**
 * Declaration order fixes ordinal() and the order of values(). Inserting a constant in the middle
 * shifts the ordinal of every later constant, which matters to any code that stores or compares
 * ordinals instead of codes.
 */
public enum AgreementErrors implements CodeSystemValue {
	/**
	 * Constants about the Bundle envelope come first. The first argument becomes the code returned
	 * by getCode and the second the English description. The Dutch and French slots are null for
	 * every constant in this list, so each constant ends up with exactly one designation, tagged
	 * "en".
	 */
	MISSING_BUNDLE_META("MISSING_BUNDLE_META","Element mandatory",null,null),
	/**
	 * Where the constant name ends in _VALUE, the code string ends in _(VALUE) instead, so name()
	 * and getCode() differ. Here name() gives INVALID_VALUE_BUNDLE_META_PROFILE_VALUE while
	 * getCode() gives INVALID_VALUE_BUNDLE_META_PROFILE_(VALUE). Enum.valueOf on such a code
	 * throws IllegalArgumentException, so a lookup from a received code must compare getCode()
	 * across values().
	 */
	INVALID_VALUE_BUNDLE_META_PROFILE_VALUE("INVALID_VALUE_BUNDLE_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	CROSSCHECK_BUNDLE_META_PROFILE_WITH_WEBSERVICE("CROSSCHECK_BUNDLE_META_PROFILE_WITH_WEBSERVICE","Attribute value must be consistent with webservice  requirements",null,null),
	UNAUTHORIZED_BUNDLE_TYPE_IN_BUNDLE("UNAUTHORIZED_BUNDLE_TYPE_IN_BUNDLE","Attribute value must be equals to message requirements",null,null),
	/**
	 * The two-minute range exists only in the description text; no time comparison happens in this
	 * type. The same wording is reused for the Claim created value further down.
	 */
	INVALID_VALUE_BUNDLE_TIMESTAMP_VALUE("INVALID_VALUE_BUNDLE_TIMESTAMP_(VALUE)","Attribute value must be consistent with current time (range of 2 minutes)",null,null),
	/**
	 * MessageHeader constants follow the naming families used throughout. MISSING_ marks an absent
	 * element, INVALID_VALUE_ a wrong value, UNAUTHORIZED_ a value outside the permitted set, and
	 * CROSSCHECK_ a mismatch with the called web service. Many descriptions repeat the same stock
	 * phrase, so two constants can carry identical designation text and can only be told apart by
	 * their code.
	 */
	INVALID_VALUE_MESSAGEHEADER_ENTRY_FULLURL_VALUE("INVALID_VALUE_MESSAGEHEADER_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_VALUE_MESSAGEHEADER_META_PROFILE_VALUE("INVALID_VALUE_MESSAGEHEADER_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_VALUE_MESSAGEHEADER_EVENTCODING_SYSTEM_VALUE("INVALID_VALUE_MESSAGEHEADER_EVENTCODING_SYSTEM_(VALUE)","Attribute value must be conform to message requirements",null,null),
	UNAUTHORIZED_MESSAGE_EVENT_IN_MESSAGEHEADER_EVENTCODING("UNAUTHORIZED_MESSAGE_EVENT_IN_MESSAGEHEADER_EVENTCODING","Attribute value must be conform to rules specification",null,null),
	/**
	 * The absence of an element and a wrong value for it are separate codes. A validator can
	 * therefore report a missing destination name and an incorrect one as distinct errors.
	 */
	MISSING_MESSAGEHEADER_DESTINATION_NAME("MISSING_MESSAGEHEADER_DESTINATION_NAME","Element mandatory",null,null),
	INVALID_VALUE_MESSAGEHEADER_DESTINATION_NAME_VALUE("INVALID_VALUE_MESSAGEHEADER_DESTINATION_NAME_(VALUE)","Attribute value must be equals to message requirements",null,null),
	INVALID_VALUE_MESSAGEHEADER_DESTINATION_ENDPOINT_VALUE("INVALID_VALUE_MESSAGEHEADER_DESTINATION_ENDPOINT_(VALUE)","Attribute value must be equals to message requirements",null,null),
	INVALID_VALUE_MESSAGEHEADER_SENDER_REFERENCE_VALUE("INVALID_VALUE_MESSAGEHEADER_SENDER_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	CROSSCHECK_MESSAGEHEADER_SENDER_WITH_WEBSERVICE("CROSSCHECK_MESSAGEHEADER_SENDER_WITH_WEBSERVICE","Attribute value must refer to a resource which is consistent with the webservice requirements",null,null),
	UNAUTHORIZED_SECTOR_IN_MESSAGEHEADER_SENDER("UNAUTHORIZED_SECTOR_IN_MESSAGEHEADER_SENDER","Attribute value must be conform to rules specification",null,null),
	INVALID_VALUE_MESSAGEHEADER_SOURCE_ENDPOINT_VALUE("INVALID_VALUE_MESSAGEHEADER_SOURCE_ENDPOINT_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_VALUE_MESSAGEHEADER_FOCUS_REFERENCE_VALUE("INVALID_VALUE_MESSAGEHEADER_FOCUS_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * Entry-level MISSING_ constants carry the conditional wording "mandatory if an other resource
	 * refers to it". The same wording recurs for the Practitioner, Organization, ServiceRequest
	 * and Claim entries. This type only holds the text; nothing here evaluates the condition.
	 */
	MISSING_PRACTITIONERROLE_ENTRY("MISSING_PRACTITIONERROLE_ENTRY","Element mandatory if an other resource refers to it",null,null),
	INVALID_VALUE_PRACTITIONERROLE_ENTRY_FULLURL_VALUE("INVALID_VALUE_PRACTITIONERROLE_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PRACTITIONERROLE_ID("MISSING_PRACTITIONERROLE_ID","Element mandatory",null,null),
	INVALID_VALUE_PRACTITIONERROLE_ID_VALUE("INVALID_VALUE_PRACTITIONERROLE_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PRACTITIONERROLE_META("MISSING_PRACTITIONERROLE_META","Element mandatory",null,null),
	MISSING_PRACTITIONERROLE_META_PROFILE("MISSING_PRACTITIONERROLE_META_PROFILE","Element mandatory",null,null),
	INVALID_VALUE_PRACTITIONERROLE_META_PROFILE_VALUE("INVALID_VALUE_PRACTITIONERROLE_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PRACTITIONERROLE_PRACTITIONER("MISSING_PRACTITIONERROLE_PRACTITIONER","Element mandatory",null,null),
	MISSING_PRACTITIONERROLE_PRACTITIONER_REFERENCE("MISSING_PRACTITIONERROLE_PRACTITIONER_REFERENCE","Element mandatory",null,null),
	INVALID_VALUE_PRACTITIONERROLE_PRACTITIONER_REFERENCE_VALUE("INVALID_VALUE_PRACTITIONERROLE_PRACTITIONER_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * INCONSISTENT_ codes name a disagreement between two elements rather than one bad value.
	 * Because the name has no trailing _VALUE, its code string is identical to name().
	 */
	INCONSISTENT_PRACTITIONER_IDENTIFIER_WITH_PRACTITIONERROLE_CODE("INCONSISTENT_PRACTITIONER_IDENTIFIER_WITH_PRACTITIONERROLE_CODE","Attribute value must refer to a resource which must be consistent with the practitionerRole code",null,null),
	MISSING_PRACTITIONERROLE_CODE("MISSING_PRACTITIONERROLE_CODE","Element mandatory",null,null),
	MISSING_PRACTITIONERROLE_CODE_CODING_SYSTEM("MISSING_PRACTITIONERROLE_CODE_CODING_SYSTEM","Element mandatory",null,null),
	INVALID_VALUE_PRACTITIONERROLE_CODE_CODING_SYSTEM_VALUE("INVALID_VALUE_PRACTITIONERROLE_CODE_CODING_SYSTEM_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * The Practitioner, Organization and Patient groups follow a similar sequence: entry, id,
	 * meta, meta.profile, identifier, identifier.system, identifier value pattern. Each group then
	 * has an UNKNOWN_ code whose description says the identifier is unknown by the IO.
	 */
	MISSING_PRACTITIONER_ENTRY("MISSING_PRACTITIONER_ENTRY","Element mandatory if an other resource refers to it",null,null),
	INVALID_VALUE_PRACTITIONER_ENTRY_FULLURL_VALUE("INVALID_VALUE_PRACTITIONER_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PRACTITIONER_ID("MISSING_PRACTITIONER_ID","Element mandatory",null,null),
	INVALID_VALUE_PRACTITIONER_ID_VALUE("INVALID_VALUE_PRACTITIONER_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PRACTITIONER_META("MISSING_PRACTITIONER_META","Element mandatory",null,null),
	MISSING_PRACTITIONER_META_PROFILE("MISSING_PRACTITIONER_META_PROFILE","Element mandatory",null,null),
	INVALID_VALUE_PRACTITIONER_META_PROFILE_VALUE("INVALID_VALUE_PRACTITIONER_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PRACTITIONER_IDENTIFIER("MISSING_PRACTITIONER_IDENTIFIER","Element mandatory",null,null),
	MISSING_PRACTITIONER_IDENTIFIER_SYSTEM("MISSING_PRACTITIONER_IDENTIFIER_SYSTEM","Element mandatory",null,null),
	INVALID_VALUE_PRACTITIONER_IDENTIFIER_SYSTEM_VALUE("INVALID_VALUE_PRACTITIONER_IDENTIFIER_SYSTEM_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * INVALID_PATTERN_ codes have descriptions about the pattern of a value, while INVALID_VALUE_
	 * descriptions speak of the value itself. The distinction lives only in the code and text. The
	 * double _VALUE_VALUE in the name maps to VALUE_(VALUE) in the code.
	 */
	INVALID_PATTERN_PRACTITIONER_IDENTIFIER_VALUE_VALUE("INVALID_PATTERN_PRACTITIONER_IDENTIFIER_VALUE_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	UNKNOWN_PRACTITIONER_IDENTIFIER("UNKNOWN_PRACTITIONER_IDENTIFIER","Practitioner identifier unknown by the IO",null,null),
	MISSING_PRACTITIONER_NAME_FAMILY("MISSING_PRACTITIONER_NAME_FAMILY","Element mandatory",null,null),
	/**
	 * The Organization group mirrors the Practitioner group, with added codes for organization
	 * type and its coding system. Keeping the sequences parallel lets a validator for either
	 * resource follow the same element order when choosing which code to report.
	 */
	MISSING_ORGANIZATION_ENTRY("MISSING_ORGANIZATION_ENTRY","Element mandatory if an other resource refers to it",null,null),
	INVALID_VALUE_ORGANIZATION_ENTRY_FULLURL_VALUE("INVALID_VALUE_ORGANIZATION_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_ORGANIZATION_ID("MISSING_ORGANIZATION_ID","Element mandatory",null,null),
	INVALID_VALUE_ORGANIZATION_ID_VALUE("INVALID_VALUE_ORGANIZATION_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_ORGANIZATION_META("MISSING_ORGANIZATION_META","Element mandatory",null,null),
	MISSING_ORGANIZATION_META_PROFILE("MISSING_ORGANIZATION_META_PROFILE","Element mandatory",null,null),
	INVALID_VALUE_ORGANIZATION_META_PROFILE_VALUE("INVALID_VALUE_ORGANIZATION_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_ORGANIZATION_IDENTIFIER("MISSING_ORGANIZATION_IDENTIFIER","Element mandatory",null,null),
	MISSING_ORGANIZATION_IDENTIFIER_SYSTEM("MISSING_ORGANIZATION_IDENTIFIER_SYSTEM","Element mandatory",null,null),
	INVALID_VALUE_ORGANIZATION_IDENTIFIER_SYSTEM_VALUE("INVALID_VALUE_ORGANIZATION_IDENTIFIER_SYSTEM_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_PATTERN_ORGANIZATION_IDENTIFIER_VALUE_VALUE("INVALID_PATTERN_ORGANIZATION_IDENTIFIER_VALUE_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	UNKNOWN_ORGANIZATION_IDENTIFIER("UNKNOWN_ORGANIZATION_IDENTIFIER","Organization identifier unknown by the IO",null,null),
	INCONSISTENT_ORGANIZATION_IDENTIFIER_WITH_ORGANIZATION_CODE("INCONSISTENT_ORGANIZATION_IDENTIFIER_WITH_ORGANIZATION_CODE","Attribute value must must be consistent with the practitionerRole code",null,null),
	MISSING_ORGANIZATION_TYPE("MISSING_ORGANIZATION_TYPE","Element mandatory",null,null),
	MISSING_ORGANIZATION_TYPE_CODING_SYSTEM("MISSING_ORGANIZATION_TYPE_CODING_SYSTEM","Element mandatory",null,null),
	INVALID_VALUE_ORGANIZATION_TYPE_CODING_SYSTEM_VALUE("INVALID_VALUE_ORGANIZATION_TYPE_CODING_SYSTEM_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * Unlike the neighbouring resource groups, the Patient group has no MISSING_..._ENTRY
	 * constant; its first code concerns the fullUrl value of the entry.
	 */
	INVALID_VALUE_PATIENT_ENTRY_FULLURL_VALUE("INVALID_VALUE_PATIENT_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PATIENT_ID("MISSING_PATIENT_ID","Element mandatory",null,null),
	INVALID_VALUE_PATIENT_ID_VALUE("INVALID_VALUE_PATIENT_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PATIENT_META("MISSING_PATIENT_META","Element mandatory",null,null),
	MISSING_PATIENT_META_PROFILE("MISSING_PATIENT_META_PROFILE","Element mandatory",null,null),
	INVALID_VALUE_PATIENT_META_PROFILE_VALUE("INVALID_VALUE_PATIENT_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_PATIENT_IDENTIFIER("MISSING_PATIENT_IDENTIFIER","Element mandatory",null,null),
	MISSING_PATIENT_IDENTIFIER_SYSTEM("MISSING_PATIENT_IDENTIFIER_SYSTEM","Element mandatory",null,null),
	INVALID_VALUE_PATIENT_IDENTIFIER_SYSTEM_VALUE("INVALID_VALUE_PATIENT_IDENTIFIER_SYSTEM_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_PATTERN_PATIENT_IDENTIFIER_VALUE_VALUE("INVALID_PATTERN_PATIENT_IDENTIFIER_VALUE_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	CROSSCHECK_PATIENT_IDENTIFIER_WITH_WEBSERVICE("CROSSCHECK_PATIENT_IDENTIFIER_WITH_WEBSERVICE","Patient identifier must be consistent with the webservice requirements",null,null),
	UNKNOWN_PATIENT_IDENTIFIER("UNKNOWN_PATIENT_IDENTIFIER","Patient identifier unknown by the IO",null,null),
	/**
	 * The condition in this description, a mutuality registration number used as patient
	 * identifier, is text only. Deciding when the assigner is required is left to whatever code
	 * raises this error.
	 */
	MISSING_PATIENT_IDENTIFIER_ASSIGNER("MISSING_PATIENT_IDENTIFIER_ASSIGNER","Element mandatory only if the patient mutuality registration number is given as patient identifier",null,null),
	MISSING_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER("MISSING_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER","Element mandatory",null,null),
	MISSING_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_SYSTEM("MISSING_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_SYSTEM","Element mandatory",null,null),
	/**
	 * INVALID_FORMAT_ is a further family, used only for the patient identifier assigner. For that
	 * element, format, value and pattern codes all exist, so each kind of failure can be reported
	 * on its own.
	 */
	INVALID_FORMAT_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_SYSTEM_VALUE("INVALID_FORMAT_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_SYSTEM_(VALUE)","Attribute value format must be valid",null,null),
	INVALID_VALUE_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_SYSTEM_VALUE("INVALID_VALUE_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_SYSTEM_(VALUE)","Attribute value must be equals to message requirements",null,null),
	MISSING_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_VALUE("MISSING_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_VALUE","Element mandatory",null,null),
	INVALID_FORMAT_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_VALUE_VALUE("INVALID_FORMAT_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_VALUE_(VALUE)","Attribute value format must be valid",null,null),
	INVALID_PATTERN_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_VALUE_VALUE("INVALID_PATTERN_PATIENT_IDENTIFIER_ASSIGNER_IDENTIFIER_VALUE_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	/**
	 * CROSSCHECK_ and UNKNOWN_ pairs appear for both the patient identifier and the mutuality
	 * number. One code covers inconsistency with the web service and the other a number the
	 * receiving side does not know.
	 */
	CROSSCHECK_MUTUALITY_NUMBER_WITH_WEBSERVICE("CROSSCHECK_MUTUALITY_NUMBER_WITH_WEBSERVICE","Mutuality number must be consistent with the webservice requirements",null,null),
	UNKNOWN_MUTUALITY_NUMBER("UNKNOWN_MUTUALITY_NUMBER","Mutuality number unknown by the IO",null,null),
	MISSING_PATIENT_NAME("MISSING_PATIENT_NAME","Element mandatory",null,null),
	MISSING_PATIENT_NAME_FAMILY("MISSING_PATIENT_NAME_FAMILY","Element mandatory",null,null),
	/**
	 * These three MISSING_ codes name the missing resource by the element that refers to it. The
	 * referrers are a ServiceRequest, a Claim referral and a Claim supportingInfo valueReference,
	 * so each gets its own code rather than one generic entry code.
	 */
	MISSING_PRACTITIONERROLE_FOR_SERVICEREQUEST_ENTRY("MISSING_PRACTITIONERROLE_FOR_SERVICEREQUEST_ENTRY","Element mandatory if an other resource refers to it",null,null),
	MISSING_SERVICEREQUEST_FOR_CLAIM_REFERRAL_ENTRY("MISSING_SERVICEREQUEST_FOR_CLAIM_REFERRAL_ENTRY","Element mandatory if an other resource refers to it",null,null),
	MISSING_SERVICEREQUEST_FOR_CLAIM_SUPPORTINGINFO_VALUEREFERENCE_ENTRY("MISSING_SERVICEREQUEST_FOR_CLAIM_SUPPORTINGINFO_VALUEREFERENCE_ENTRY","Element mandatory if an other resource refers to it",null,null),
	INVALID_VALUE_SERVICEREQUEST_ENTRY_FULLURL_VALUE("INVALID_VALUE_SERVICEREQUEST_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_VALUE_SERVICEREQUEST_ID_VALUE("INVALID_VALUE_SERVICEREQUEST_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_SERVICEREQUEST_META("MISSING_SERVICEREQUEST_META","Element mandatory",null,null),
	MISSING_SERVICEREQUEST_META_PROFILE("MISSING_SERVICEREQUEST_META_PROFILE","Element mandatory",null,null),
	INVALID_VALUE_SERVICEREQUEST_META_PROFILE_VALUE("INVALID_VALUE_SERVICEREQUEST_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * The description makes contained mandatory only when a supportingInfo points at a contained
	 * resource. The next constant covers the id of a contained Binary.
	 */
	MISSING_SERVICEREQUEST_CONTAINED("MISSING_SERVICEREQUEST_CONTAINED","Element mandatory only if the ServiceRequest contains a supportingInfo which refers to this contained resource",null,null),
	INVALID_VALUE_SERVICEREQUEST_CONTAINED_BINARY_ID_VALUE("INVALID_VALUE_SERVICEREQUEST_CONTAINED_BINARY_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_SERVICEREQUEST_IDENTIFIER_SYSTEM("MISSING_SERVICEREQUEST_IDENTIFIER_SYSTEM","Element mandatory",null,null),
	INVALID_VALUE_SERVICEREQUEST_IDENTIFIER_SYSTEM_VALUE("INVALID_VALUE_SERVICEREQUEST_IDENTIFIER_SYSTEM_(VALUE)","Attribute value must be equals to message requirements",null,null),
	MISSING_SERVICEREQUEST_IDENTIFIER_VALUE("MISSING_SERVICEREQUEST_IDENTIFIER_VALUE","Element mandatory",null,null),
	INVALID_VALUE_SERVICEREQUEST_IDENTIFIER_VALUE_VALUE("INVALID_VALUE_SERVICEREQUEST_IDENTIFIER_VALUE_(VALUE)","Business rules to be defined later when the new ePrescription service will be available (eg.: ID unknown, …)",null,null),
	/**
	 * UNAUTHORIZED_ codes for category and code describe a value that must equal the message
	 * requirements. That wording is shared with many INVALID_VALUE_ constants, so only the code
	 * reveals which family applies.
	 */
	UNAUTHORIZED_CATEGORY_IN_SERVICEREQUEST("UNAUTHORIZED_CATEGORY_IN_SERVICEREQUEST","Attribute value must be equals to message requirements",null,null),
	UNAUTHORIZED_CODE_IN_SERVICEREQUEST("UNAUTHORIZED_CODE_IN_SERVICEREQUEST","Attribute value must be equals to message requirements",null,null),
	INVALID_SERVICEREQUEST_QUANTITY("INVALID_SERVICEREQUEST_QUANTITY","Attribute value must be conform to rules specification",null,null),
	INVALID_VALUE_SERVICEREQUEST_SUBJECT_REFERENCE_VALUE("INVALID_VALUE_SERVICEREQUEST_SUBJECT_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_PATTERN_SERVICEREQUEST_AUTHOREDON_VALUE("INVALID_PATTERN_SERVICEREQUEST_AUTHOREDON_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	INVALID_SERVICEREQUEST_PRESCRIPTIONDATE("INVALID_SERVICEREQUEST_PRESCRIPTIONDATE","Attribute value must be conform to rules specification",null,null),
	INVALID_VALUE_SERVICEREQUEST_REQUESTER_REFERENCE_VALUE("INVALID_VALUE_SERVICEREQUEST_REQUESTER_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	UNAUTHORIZED_SECTOR_IN_SERVICEREQUEST_REQUESTER("UNAUTHORIZED_SECTOR_IN_SERVICEREQUEST_REQUESTER","Attribute value must be conform to rules specification",null,null),
	INVALID_VALUE_SERVICEREQUEST_SUPPORTINGINFO_REFERENCE_VALUE("INVALID_VALUE_SERVICEREQUEST_SUPPORTINGINFO_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * The Claim group is the largest and follows the Claim structure from entry, id and profile
	 * through subType, patient, billablePeriod, created, enterer, provider, referral,
	 * supportingInfo, insurance and item.
	 */
	MISSING_CLAIM_ENTRY("MISSING_CLAIM_ENTRY","Element mandatory if an other resource refers to it",null,null),
	INVALID_VALUE_CLAIM_ENTRY_FULLURL_VALUE("INVALID_VALUE_CLAIM_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * These two codes describe refusals caused by existing state, an in-process claim or an
	 * existing agreement, rather than by the content of the submitted message.
	 */
	UNAUTHORIZED_CLAIM_DUE_TO_EXISTING_IN_PROCESS_CLAIM("UNAUTHORIZED_CLAIM_DUE_TO_EXISTING_IN_PROCESS_CLAIM","A similar claim must not already be in process",null,null),
	UNAUTHORIZED_CLAIM_DUE_TO_EXISTING_AGREEMENT("UNAUTHORIZED_CLAIM_DUE_TO_EXISTING_AGREEMENT","A similar agreement must not already exist",null,null),
	INVALID_VALUE_CLAIM_ID_VALUE("INVALID_VALUE_CLAIM_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_VALUE_CLAIM_META_PROFILE_VALUE("INVALID_VALUE_CLAIM_META_PROFILE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	UNAUTHORIZED_AGREEMENT_TYPE_IN_CLAIM_SUBTYPE("UNAUTHORIZED_AGREEMENT_TYPE_IN_CLAIM_SUBTYPE","Attribute value must be conform to rules specification",null,null),
	/**
	 * Four subType refusals follow, each tied in its text to a different reason: sender sector,
	 * claim-extend, patient situation and palliative status. All keep the plain constant name as
	 * their code.
	 */
	UNAUTHORIZED_PHYSIO_PATHOLOGY_FOR_MEDICALHOUSE("UNAUTHORIZED_PHYSIO_PATHOLOGY_FOR_MEDICALHOUSE","SubType not allowed for your sender sector",null,null),
	UNAUTHORIZED_PHYSIO_PATHOLOGY_FOR_CLAIM_EXTEND("UNAUTHORIZED_PHYSIO_PATHOLOGY_FOR_CLAIM_EXTEND","SubType not allowed for claim-extend",null,null),
	UNAUTHORIZED_AGREEMENT_TYPE_WITH_PATIENT_SITUATION("UNAUTHORIZED_AGREEMENT_TYPE_WITH_PATIENT_SITUATION","SubType not allowed with patient situation",null,null),
	UNAUTHORIZED_AGREEMENT_TYPE_WITH_PATIENT_PALLIATIVE_STATUS("UNAUTHORIZED_AGREEMENT_TYPE_WITH_PATIENT_PALLIATIVE_STATUS","SubType not allowed for patient without a palliative status",null,null),
	INVALID_VALUE_CLAIM_PATIENT_REFERENCE_VALUE("INVALID_VALUE_CLAIM_PATIENT_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_CLAIM_BILLABLEPERIOD("MISSING_CLAIM_BILLABLEPERIOD","Element mandatory if required in the message requirements",null,null),
	MISSING_CLAIM_BILLABLEPERIOD_START("MISSING_CLAIM_BILLABLEPERIOD_START","Element mandatory if required in the message requirements",null,null),
	/**
	 * Four start-date codes distinguish a date outside a range, outside the affiliation period,
	 * not after the referenced claim's end, and not exactly the following day for an ongoing
	 * referenced claim.
	 */
	UNAUTHORIZED_STARTDATE_IN_CLAIM_BILLABLEPERIOD("UNAUTHORIZED_STARTDATE_IN_CLAIM_BILLABLEPERIOD","Attribute value must be within a specific range",null,null),
	UNAUTHORIZED_STARTDATE_DUE_TO_MUTATION_IN_CLAIM_BILLABLEPERIOD("UNAUTHORIZED_STARTDATE_DUE_TO_MUTATION_IN_CLAIM_BILLABLEPERIOD","Attribute value must be within the affiliation period",null,null),
	INCONSISTENT_STARTDATE_IN_CLAIM_BILLABLEPERIOD("INCONSISTENT_STARTDATE_IN_CLAIM_BILLABLEPERIOD","For extend messages, attribute value must start after the end date of the referenced claim",null,null),
	INVALID_STARTDATE_IN_CLAIM_BILLABLEPERIOD("INVALID_STARTDATE_IN_CLAIM_BILLABLEPERIOD","For extend messages, when referenced claim is still ongoing, attribute value must start the day after the end of the referenced claim",null,null),
	INVALID_VALUE_CLAIM_CREATED_VALUE("INVALID_VALUE_CLAIM_CREATED_(VALUE)","Attribute value must be consistent with current time (range of 2 minutes)",null,null),
	INVALID_VALUE_CLAIM_ENTERER_REFERENCE_VALUE("INVALID_VALUE_CLAIM_ENTERER_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	UNAUTHORIZED_SECTOR_IN_CLAIM_ENTERER("UNAUTHORIZED_SECTOR_IN_CLAIM_ENTERER","Attribute value must be conform to rules specification",null,null),
	INVALID_VALUE_CLAIM_PROVIDER_REFERENCE_VALUE("INVALID_VALUE_CLAIM_PROVIDER_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	UNAUTHORIZED_SECTOR_IN_CLAIM_PROVIDER("UNAUTHORIZED_SECTOR_IN_CLAIM_PROVIDER","Attribute value must be conform to rules specification",null,null),
	/**
	 * The description contains embedded line breaks and escaped quotes, which become part of the
	 * designation value exactly as written. Anything that renders designations must cope with
	 * multi-line text.
	 */
	MISSING_ARGUMENTATION_IN_CLAIM("MISSING_ARGUMENTATION_IN_CLAIM","For claim-argue messages referring to a \"wfi-...\" decision, at least one of the following information must be sent :\n- the current prescription;\n- a previous prescription;\n- an annex;\n- an additional text information.\n",null,null),
	/**
	 * This multi-line description combines the rule for claim-ask and claim-extend with the rule
	 * for claim-completeAgreement in one designation string.
	 */
	MISSING_PRESCRIPTION_IN_PHYSIO_CLAIM("MISSING_PRESCRIPTION_IN_PHYSIO_CLAIM","Element mandatory for claim-ask and claim-extend\nFor claim-completeAgreement messages referring to a \"agreement\" decision, at least one of the following information must be sent :\n- the current prescription.\n",null,null),
	UNAUTHORIZED_PRESCRIPTION_IN_PHYSIO_CLAIM_REFERRAL("UNAUTHORIZED_PRESCRIPTION_IN_PHYSIO_CLAIM_REFERRAL","Unauthorized referral : prescription not allowed for your claim",null,null),
	INVALID_VALUE_CLAIM_REFERRAL_REFERENCE_VALUE("INVALID_VALUE_CLAIM_REFERRAL_REFERENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	/**
	 * The long parenthetical in this description is a business rule given as text. The three-month
	 * window it mentions is not computed anywhere in this type.
	 */
	MISSING_ANNEX_OR_PRESCRIPTION_IN_PHYSIO_CLAIM("MISSING_ANNEX_OR_PRESCRIPTION_IN_PHYSIO_CLAIM","Element mandatory for the following pathologies : claim-ask second (or more) common/Fa/Fb pathology (a claim-ask over a new Fa pathology should be considered as a claim-ask second Fa pathology if the last Fa agreement is closed less than 3 months ago)",null,null),
	MISSING_MEDICALREPORT_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("MISSING_MEDICALREPORT_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","Element mandatory for claim-ask/extend E pathology.",null,null),
	UNAUTHORIZED_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("UNAUTHORIZED_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","Unauthorized supporting info : pdf annex not allowed for your claim",null,null),
	MISSING_CRA_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("MISSING_CRA_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","Element mandatory for a patient registred in a CRA",null,null),
	/**
	 * Each of these annex codes is tied, in its description, to specific pathology situation codes
	 * quoted inside the string. The quotes are escaped so they appear in the designation value.
	 */
	MISSING_SCOLIOSIS_PROTOCOL_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("MISSING_SCOLIOSIS_PROTOCOL_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","For ask messages concerning a \"e-g-3\" pathology situation code, the following annex is mandatory : scoliosis protocol",null,null),
	MISSING_RHEUMATOLOGY_REPORT_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("MISSING_RHEUMATOLOGY_REPORT_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","For ask messages concerning a \"e-h\" or \"eb-6-x\" pathology situation code, the following annex is mandatory : rheumatology report ",null,null),
	MISSING_RADIOLOGY_PROTOCOL_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("MISSING_RADIOLOGY_PROTOCOL_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","For ask messages concerning a \"e-j-2\" or \"eb-9\" pathology situation code, the following annex is mandatory : radiology protocol",null,null),
	MISSING_MEVS_RESULTS_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("MISSING_MEVS_RESULTS_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","For ask messages concerning a \"e-j-3\" or \"eb-10\" pathology situation code, the following annex is mandatory : MEVS results (2 FRT -Functional Respiratory Test - with 2 MEVS results - Maximum Expiratory Volume/second)",null,null),
	MISSING_PERIMETRY_LYMPHOSCINTIGRAPHY_RESULTS_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO("MISSING_PERIMETRY_LYMPHOSCINTIGRAPHY_RESULTS_ANNEX_IN_PHYSIO_CLAIM_SUPPORTINGINFO","For ask messages concerning a \"e-k\" pathology situation code, the following annex is mandatory : perimetry or lymphoscintigraphy results",null,null),
	/**
	 * Codes for supportingInfo follow the element path: sequence, category system, category value,
	 * code, then the valueAttachment, valueString and valueReference variants.
	 */
	INVALID_VALUE_CLAIM_SUPPORTINGINFO_SEQUENCE_VALUE("INVALID_VALUE_CLAIM_SUPPORTINGINFO_SEQUENCE_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_VALUE_CLAIM_SUPPORTINGINFO_CATEGORY_CODING_SYSTEM_VALUE("INVALID_VALUE_CLAIM_SUPPORTINGINFO_CATEGORY_CODING_SYSTEM_(VALUE)","Attribute value must be equals to message requirements",null,null),
	UNAUTHORIZED_SUPPORTINGINFO_CATEGORY_IN_CLAIM("UNAUTHORIZED_SUPPORTINGINFO_CATEGORY_IN_CLAIM","Attribute value must be equals to message requirements",null,null),
	MISSING_CLAIM_SUPPORTINGINFO_CODE("MISSING_CLAIM_SUPPORTINGINFO_CODE","Element mandatory",null,null),
	INVALID_VALUE_CLAIM_SUPPORTINGINFO_CODE_CODING_SYSTEM_VALUE("INVALID_VALUE_CLAIM_SUPPORTINGINFO_CODE_CODING_SYSTEM_(VALUE)","Attribute value must be equals to message requirements",null,null),
	UNAUTHORIZED_ANNEX_TYPE_IN_SUPPORTINGINFO("UNAUTHORIZED_ANNEX_TYPE_IN_SUPPORTINGINFO","Attribute value must be conform to rules specification",null,null),
	INCONSISTENT_ANNEX_TYPE_IN_SUPPORTINGINFO_WITH_PRODUCTORSERVICE_CODE("INCONSISTENT_ANNEX_TYPE_IN_SUPPORTINGINFO_WITH_PRODUCTORSERVICE_CODE","Inconsistent supporting info annex type: pdf annex not compatible with the given pathology situation code",null,null),
	MISSING_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_CONTENTTYPE("MISSING_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_CONTENTTYPE","Element mandatory",null,null),
	INVALID_VALUE_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_CONTENTTYPE_VALUE("INVALID_VALUE_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_CONTENTTYPE_(VALUE)","Attribute value must be equals to message requirements",null,null),
	MISSING_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_DATA("MISSING_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_DATA","Element mandatory",null,null),
	MISSING_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_TITLE("MISSING_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_TITLE","Element mandatory",null,null),
	INVALID_PATTERN_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_TITLE_VALUE("INVALID_PATTERN_CLAIM_SUPPORTINGINFO_VALUEATTACHMENT_TITLE_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	UNAUTHORIZED_ADDITIONALINFO_IN_PHYSIO_CLAIM_SUPPORTINGINFO("UNAUTHORIZED_ADDITIONALINFO_IN_PHYSIO_CLAIM_SUPPORTINGINFO","Unauthorized supporting info : additional information not allowed for your claim",null,null),
	MISSING_CLAIM_SUPPORTINGINFO_VALUESTRING("MISSING_CLAIM_SUPPORTINGINFO_VALUESTRING","Element mandatory",null,null),
	INVALID_PATTERN_CLAIM_SUPPORTINGINFO_VALUESTRING_VALUE("INVALID_PATTERN_CLAIM_SUPPORTINGINFO_VALUESTRING_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	UNAUTHORIZED_PRESCRIPTION_IN_PHYSIO_CLAIM_SUPPORTINGINFO("UNAUTHORIZED_PRESCRIPTION_IN_PHYSIO_CLAIM_SUPPORTINGINFO","Unauthorized supporting info : prescription not allowed for your claim",null,null),
	MISSING_CLAIM_SUPPORTINGINFO_VALUEREFERENCE_REFERENCE("MISSING_CLAIM_SUPPORTINGINFO_VALUEREFERENCE_REFERENCE","Element mandatory",null,null),
	INVALID_VALUE_CLAIM_SUPPORTINGINFO_VALUESTRING_VALUE("INVALID_VALUE_CLAIM_SUPPORTINGINFO_VALUESTRING_(VALUE)","Attribute value must be conform to message requirements",null,null),
	INVALID_VALUE_CLAIM_INSURANCE_COVERAGE_DISPLAY_VALUE("INVALID_VALUE_CLAIM_INSURANCE_COVERAGE_DISPLAY_(VALUE)","Attribute value must be equals to message requirements",null,null),
	/**
	 * preauthRef codes come next, from missing and badly patterned references through unknown and
	 * inconsistent ones. After them come specific refusals for extend, argue, completeAgreement
	 * and cancel messages that point at a previous claim.
	 */
	MISSING_CLAIM_INSURANCE_PREAUTHREF("MISSING_CLAIM_INSURANCE_PREAUTHREF","Element mandatory if required in the message requirements",null,null),
	INVALID_PATTERN_CLAIM_INSURANCE_PREAUTHREF_VALUE("INVALID_PATTERN_CLAIM_INSURANCE_PREAUTHREF_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	UNKNOWN_CLAIM_PREAUTHREF("UNKNOWN_CLAIM_PREAUTHREF","Claim reference unknown",null,null),
	INCONSISTENT_CLAIM_PREAUTHREF("INCONSISTENT_CLAIM_PREAUTHREF","The referenced claim and the current claim information must be consistent (eg.: same INSZ, subType code, productOrService code, …)",null,null),
	UNAUTHORIZED_CLAIM_PREAUTHREF_INVALID_SUBTYPE("UNAUTHORIZED_CLAIM_PREAUTHREF_INVALID_SUBTYPE","Only Fb, E or 11bis claims may be extended",null,null),
	UNAUTHORIZED_CLAIM_PREAUTHREF_INVALID_DECISION("UNAUTHORIZED_CLAIM_PREAUTHREF_INVALID_DECISION","For the extend messages, referenced claim must be an agreement decision\nFor the argue messages, referenced claim must refer to a specific decision\nFor the completeAgreement messages, referenced claim must refer to a specific decision\n",null,null),
	UNAUTHORIZED_CLAIM_PREAUTHREF_INVALID_PERIOD("UNAUTHORIZED_CLAIM_PREAUTHREF_INVALID_PERIOD","For the extend messages, referenced claim must have an end date of agreement within a specific range",null,null),
	UNAUTHORIZED_CLAIM_PREAUTHREF_NOT_EXTENDABLE("UNAUTHORIZED_CLAIM_PREAUTHREF_NOT_EXTENDABLE","For the extend messages, referenced claim cannot have been closed early or have already been extended",null,null),
	UNAUTHORIZED_CLAIM_PREAUTHREF_ALREADY_CANCELLED("UNAUTHORIZED_CLAIM_PREAUTHREF_ALREADY_CANCELLED","For the cancel messages, referenced claim cannot be already cancelled",null,null),
	UNAUTHORIZED_CLAIM_PREAUTHREF_WRONG_CAREPROVIDER("UNAUTHORIZED_CLAIM_PREAUTHREF_WRONG_CAREPROVIDER","For the argue or cancel messages, referenced claim must have been introduced by the same care provider",null,null),
	/**
	 * The three criteria are listed with line breaks inside a single description string, so the
	 * designation holds them as one multi-line value rather than as separate designations.
	 */
	UNAUTHORIZED_CLAIM_PREAUTHREF_NOT_CANCELLABLE("UNAUTHORIZED_CLAIM_PREAUTHREF_NOT_CANCELLABLE","For the cancel messages, referenced claim must be compliant with at least one of the following criteria:\n- Have been submitted the day before the cancellation request at the earliest (D-1, 0h00);\n- Have a decision to \"waiting for information from the physiotherapist\";\n- Have an \"agreement\" decision with an agreement start date in the future.\n",null,null),
	/**
	 * Item codes cover presence, sequence, productOrService and its consistency with subType, and
	 * the service date by pattern and by rule.
	 */
	MISSING_CLAIM_ITEM("MISSING_CLAIM_ITEM","Element mandatory if required in the message requirements",null,null),
	INVALID_VALUE_CLAIM_ITEM_SEQUENCE_VALUE("INVALID_VALUE_CLAIM_ITEM_SEQUENCE_(VALUE)","Attribute value must be equals to message requirements",null,null),
	UNAUTHORIZED_PRODUCTORSERVICE_IN_CLAIM_ITEM_PRODUCTORSERVICE("UNAUTHORIZED_PRODUCTORSERVICE_IN_CLAIM_ITEM_PRODUCTORSERVICE","Attribute value must be conform to rules specification",null,null),
	INCONSISTENT_CLAIM_PRODUCTORSERVICE_WITH_CLAIM_SUBTYPE("INCONSISTENT_CLAIM_PRODUCTORSERVICE_WITH_CLAIM_SUBTYPE","ProductOrService of the Claim must be consistent with the agreement type (Claim/subType/code)",null,null),
	MISSING_CLAIM_ITEM_SERVICEDATE("MISSING_CLAIM_ITEM_SERVICEDATE","Element mandatory if required in the message requirements",null,null),
	INVALID_PATTERN_CLAIM_ITEM_SERVICEDATE_VALUE("INVALID_PATTERN_CLAIM_ITEM_SERVICEDATE_(VALUE)","Attribute value pattern must be conform to message requirements",null,null),
	INVALID_CLAIM_SERVICEDATE("INVALID_CLAIM_SERVICEDATE","Attribute value must be conform to rules specification",null,null),
	/**
	 * The Parameters group closes the list and follows the parameter names it checks:
	 * resourceType, patient, use, subType and the period start and end.
	 */
	INVALID_VALUE_PARAMETERS_ENTRY_FULLURL_VALUE("INVALID_VALUE_PARAMETERS_ENTRY_FULLURL_(VALUE)","Attribute value must be conform to message requirements",null,null),
	UNAUTHORIZED_SET_OF_PARAMETER_IN_PARAMETERS("UNAUTHORIZED_SET_OF_PARAMETER_IN_PARAMETERS","Attribute value must be conform to rules specification",null,null),
	MISSING_RESOURCE_PARAMETERS_ID("MISSING_RESOURCE_PARAMETERS_ID","Element mandatory",null,null),
	INVALID_VALUE_RESOURCE_PARAMETERS_ID_VALUE("INVALID_VALUE_RESOURCE_PARAMETERS_ID_(VALUE)","Attribute value must be conform to message requirements",null,null),
	MISSING_RESOURCETYPE_PARAMETER("MISSING_RESOURCETYPE_PARAMETER","Element mandatory",null,null),
	INVALID_VALUE_PARAMETER_NAME_VALUE("INVALID_VALUE_PARAMETER_NAME_(VALUE)","Attribute value must be equals to message requirements",null,null),
	MISSING_PARAMETER_VALUESTRING("MISSING_PARAMETER_VALUESTRING","Element mandatory",null,null),
	INVALID_VALUE_RESOURCETYPE_PARAMETER("INVALID_VALUE_RESOURCETYPE_PARAMETER","Attribute value must be equals to message requirements",null,null),
	MISSING_PATIENT_PARAMETER("MISSING_PATIENT_PARAMETER","Element mandatory",null,null),
	INVALID_VALUE_RESOURCE_PARAMETERS_PARAMETER_NAME_VALUE("INVALID_VALUE_RESOURCE_PARAMETERS_PARAMETER_NAME_(VALUE)","Attribute value must be equals to message requirements",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEREFERENCE("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEREFERENCE","Element mandatory",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEREFERENCE_REFERENCE("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEREFERENCE_REFERENCE","Element mandatory",null,null),
	INVALID_VALUE_PATIENT_PARAMETER("INVALID_VALUE_PATIENT_PARAMETER","Attribute value must be conform to message requirements",null,null),
	MISSING_USE_PARAMETER("MISSING_USE_PARAMETER","Element mandatory",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODE("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODE","Element mandatory",null,null),
	INVALID_VALUE_USE_PARAMETER("INVALID_VALUE_USE_PARAMETER","Attribute value must be equals to message requirements",null,null),
	MISSING_SUBTYPE_PARAMETER("MISSING_SUBTYPE_PARAMETER","Element mandatory",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODING("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODING","Element mandatory",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODING_SYSTEM("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODING_SYSTEM","Element mandatory",null,null),
	INVALID_VALUE_RESOURCE_PARAMETERS_PARAMETER_VALUECODING_SYSTEM_VALUE("INVALID_VALUE_RESOURCE_PARAMETERS_PARAMETER_VALUECODING_SYSTEM_(VALUE)","Attribute value must be equals to message requirements",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODING_CODE("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUECODING_CODE","Element mandatory",null,null),
	UNAUTHORIZED_AGREEMENT_TYPE_IN_PARAMETER_SUBTYPE("UNAUTHORIZED_AGREEMENT_TYPE_IN_PARAMETER_SUBTYPE","Attribute value must be conform to rules specification",null,null),
	/**
	 * The text restricts a period parameter for the "physiotherapy" subType; the enum enforces
	 * nothing itself.
	 */
	UNAUTHORIZED_PREAUTHPERIOD_PARAMETER_FOR_PHYSIO("UNAUTHORIZED_PREAUTHPERIOD_PARAMETER_FOR_PHYSIO","Element not allowed for subType \"physiotherapy\"",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEPERIOD("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEPERIOD","Element mandatory",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEPERIOD_START("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEPERIOD_START","Element mandatory",null,null),
	/**
	 * These period parameter names have no trailing _VALUE, so their codes equal name() even
	 * though they describe pattern and value checks.
	 */
	INVALID_PATTERN_PERIODSTART_PARAMETER("INVALID_PATTERN_PERIODSTART_PARAMETER","Attribute value pattern must be conform to message requirements",null,null),
	INVALID_VALUE_PERIODSTART_PARAMETER("INVALID_VALUE_PERIODSTART_PARAMETER","Attribute value must be equals to message requirements",null,null),
	MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEPERIOD_END("MISSING_RESOURCE_PARAMETERS_PARAMETER_VALUEPERIOD_END","Element mandatory",null,null),
	INVALID_PATTERN_PERIODEND_PARAMETER("INVALID_PATTERN_PERIODEND_PARAMETER","Attribute value pattern must be conform to message requirements",null,null),
	/**
	 * The semicolon ends the constant list. A new constant must be added before it and supply all
	 * four constructor arguments; null is accepted for any description slot.
	 */
	INVALID_VALUE_PERIODEND_PARAMETER("INVALID_VALUE_PERIODEND_PARAMETER","Attribute value must be equals to message requirements",null,null);



	/**
	 * The code string returned by getCode. It is set from the first constructor argument and can
	 * differ from name(), so code that matches incoming codes must use this field.
	 */
	private final String code;
	/**
	 * The designations built by the constructor in the order en, nl, fr, skipping null slots. With
	 * the arguments used above, every list holds one English entry.
	 */
	private final List<CodeSystem.ConceptDefinitionDesignationComponent> designations;


	/**
	 * The system identifier is a literal shared by all constants, so every concept here belongs to
	 * one code system.
	 */
	@Override
	public String getSystem() { return "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/CodeSystem/agreement-errors"; }

	/**
	 * The version is also a fixed literal, identical for every constant.
	 */
	@Override
	public String getVersion() {
		return "1.0.0";
	}

	/**
	 * Returns the stored code, not name(), which matters for every constant whose code contains
	 * _(VALUE).
	 */
	@Override
	public String getCode() {
		return code;
	}

	/**
	 * Returns the list held by this constant, not a copy. Each call yields the same instance, and
	 * since enum constants exist once per class loader, every caller sees that one list.
	 */
	@Override
	public List<CodeSystem.ConceptDefinitionDesignationComponent> getDesignation() {
		return designations;
	}

	/**
	 * Runs once per constant while the enum class is initialised, before any constant can be used.
	 * The three description slots are handled independently, so any of them may be null without
	 * affecting the others.
	 */
	AgreementErrors(final String code, final String descriptionEn, final String descriptionNl, final String descriptionFr) {
		this.code = code;
		this.designations = new ArrayList<>();
		// Each null check keeps absent translations out of the list instead of adding a
		// designation with a null value. If all three descriptions were null, the list would stay
		// empty.
		if (descriptionEn != null) {
			this.designations.add(toDesignation(descriptionEn, "en"));
		}
		// The Dutch designation is added after English and before French, so list position follows
		// the argument order whenever several languages are present.
		if (descriptionNl != null) {
			this.designations.add(toDesignation(descriptionNl, "nl"));
		}
		// The French designation is last. Every constant above passes null here, so this branch is
		// never taken with the current constants.
		if (descriptionFr != null) {
			this.designations.add(toDesignation(descriptionFr, "fr"));
		}
	}

	/**
	 * Builds one designation from a description and a language code. It uses no fields, so calling
	 * it from the constructor before the fields are complete is harmless.
	 */
	private CodeSystem.ConceptDefinitionDesignationComponent toDesignation(final String description, final String languageCode) {
		CodeSystem.ConceptDefinitionDesignationComponent designation = new CodeSystem.ConceptDefinitionDesignationComponent();
		designation.setValue(description);
		// The language is stored as the short tag passed in, such as "en"; no other designation
		// properties are set.
		designation.setLanguage(languageCode);
		return designation;
	}
}
