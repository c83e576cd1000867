/*
 * Serves locally stored StructureDefinitions and CodeSystems to HAPI validation and checks codes
 * against them. The constructor loads both kinds once into a map keyed by canonical URL, and every
 * fetch and support query then reads that map. validateCode first accepts any code from a fixed
 * list of systems, then searches a loaded CodeSystem's concept tree, and otherwise returns a
 * warning result.
 */
package be.quaromex.fhir.r4.validation;

import be.quaromex.fhir.FhirFileLoader;
import be.quaromex.fhir.r4.resources.BeCodedAnnotation;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.ConceptValidationOptions;
import ca.uhn.fhir.context.support.IValidationSupport;
import ca.uhn.fhir.context.support.ValidationSupportContext;
import ca.uhn.fhir.parser.IParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.CodeSystem;
import org.hl7.fhir.r4.model.CodeSystem.ConceptDefinitionComponent;
import org.hl7.fhir.r4.model.StructureDefinition;
import org.hl7.fhir.r4.model.ValueSet;

class CustomProfileValidation implements IValidationSupport {

	private static final String ROOT_DIRECTORY = "r4/be/fgov/ehealth";

	/**
	 * Holds only what the constructor loads, keyed by each resource's url, so the fetch methods
	 * return null for any other URL.
	 */
	private final HashMap<String, IBaseResource> definitionsMap;
	private final List<StructureDefinition> definitions;
	/**
	 * Code systems whose codes are taken as valid without any lookup.
	 */
	private final Set<String> codeSet;
	private final FhirContext ctx;

	CustomProfileValidation(final FhirContext ctx) {
		this.ctx = ctx;
		IParser xmlParser = ctx.newXmlParser();
		definitions = FhirFileLoader.loadFromDirectory(ROOT_DIRECTORY + "/structuredefinitions",
			xmlParser);
		List<CodeSystem> definitionsCodeSystem = FhirFileLoader.loadFromDirectory(ROOT_DIRECTORY + "/codesystems",
			xmlParser);

		definitionsMap = new HashMap<>();
		definitions.forEach(def -> definitionsMap.put(def.getUrl(), def));
		// Code systems are put after structure definitions, so a code system that shares a URL
		// with a structure definition replaces it in the map.
		definitionsCodeSystem.forEach(set -> definitionsMap.put(set.getUrl(), set));

		// Registers BeCodedAnnotation on the context passed in, which the caller also uses to
		// build the validator.
		ctx.registerCustomType(BeCodedAnnotation.class);

		codeSet = new HashSet<>();
		codeSet.add("http://hl7.org/fhir/sid/icpc-2");
		codeSet.add("http://api.quaromex.be/fhir/CodeSystem/QuaroMexOrgId");
	}

	@Override
	public FhirContext getFhirContext() {
		return ctx;
	}

	@Override
	public <T extends IBaseResource> List<T> fetchAllStructureDefinitions() {
		//noinspection unchecked
		return (List<T>) definitions;
	}

	@Override
	public CodeSystem fetchCodeSystem(final String theSystem) {
		IBaseResource def = definitionsMap.get(theSystem);
		return def instanceof CodeSystem ? (CodeSystem) def : null;
	}

	@Override
	public <T extends IBaseResource> T fetchResource(final Class<T> theClass, final String theUri) {
		//noinspection unchecked
		return (T) definitionsMap.get(theUri);
	}

	@Override
	public IBaseResource fetchStructureDefinition(final String theUrl) {
		return definitionsMap.get(theUrl);
	}

	@Override
	public boolean isCodeSystemSupported(final ValidationSupportContext theRootValidationSupport, final String theSystem) {
		// A system counts as supported if any loaded resource has that URL or the system is on the
		// accept-list.
		return definitionsMap.get(theSystem) != null || codeSet.contains(theSystem);
	}

	@Override
	public boolean isValueSetSupported(final ValidationSupportContext theValidationSupportContext, final String theValueSetUrl) {
		return definitionsMap.get(theValueSetUrl) != null;
	}

	@Override
	public ValueSet fetchValueSet(final String theValueSetUrl) {
		return (ValueSet) definitionsMap.get(theValueSetUrl);
	}

	@Override
	public CodeValidationResult validateCode(final ValidationSupportContext theRootValidationSupport, final ConceptValidationOptions theOptions, final String theCodeSystem,
														  final String theCode, final String theDisplay, final String theValueSetUrl) {

		// Accept-list systems get a result with the given code and display and no message, so
		// every code in them passes. The value set URL is never consulted in this method.
		if (codeSet.contains(theCodeSystem)) {
			CodeValidationResult codeValidationResult = new CodeValidationResult();
			codeValidationResult.setCode(theCode);
			codeValidationResult.setDisplay(theDisplay);
			codeValidationResult.setCodeSystemName(theCodeSystem);
			return codeValidationResult;
		}

		IBaseResource def = definitionsMap.get(theCodeSystem);
		CodeSystem cs = def instanceof CodeSystem ? (CodeSystem) def : null;
		if (cs != null) {

			// Matching is case-sensitive unless the CodeSystem explicitly sets caseSensitive to
			// false.
			boolean caseSensitive = true;
			if (cs.hasCaseSensitive()) {
				caseSensitive = cs.getCaseSensitive();
			}

			CodeValidationResult retVal = testIfConceptIsInList(theCode, cs.getConcept(), caseSensitive);
			if (retVal != null) {
				return retVal;
			}
		}

		// Reached when the system is neither on the accept-list nor loaded, or when no concept
		// matches. The issue is reported as a warning.
		CodeValidationResult codeValidationResult = new CodeValidationResult();
		codeValidationResult.setMessage("Unknown code: " + theCodeSystem + " / " + theCode);
		codeValidationResult.setSeverity(IssueSeverity.WARNING);
		return codeValidationResult;
	}

	private CodeValidationResult testIfConceptIsInList(final String theCode, final List<ConceptDefinitionComponent> conceptList, final boolean theCaseSensitive) {
		String code = theCode;
		if (!theCaseSensitive) {
			code = code.toUpperCase();
		}

		return testIfConceptIsInListInner(conceptList, theCaseSensitive, code);

	}

	/**
	 * Walks the concepts depth-first, checking each concept before its children, and stops at the
	 * first match; an empty list gives null. With caseSensitive false, a concept "abc" and the
	 * input "Abc" both become "ABC", so the result's code is the upper-cased "ABC".
	 */
	private CodeValidationResult testIfConceptIsInListInner(final List<ConceptDefinitionComponent> conceptList, final boolean theCaseSensitive, final String code) {
		CodeValidationResult retVal = null;

		for (ConceptDefinitionComponent next : conceptList) {
			String nextCandidate = next.getCode();
			if (!theCaseSensitive) {
				nextCandidate = nextCandidate.toUpperCase();
			}
			if (nextCandidate.equals(code)) {
				CodeValidationResult codeValidationResult = new CodeValidationResult();
				codeValidationResult.setCode(code);
				retVal = codeValidationResult;
				break;
			}

			// search nested concepts
			retVal = testIfConceptIsInList(code, next.getConcept(), theCaseSensitive);
			if (retVal != null) {
				break;
			}
		}
		return retVal;
	}
}
