/*
 * Answers HAPI validator lookups for profiles, value sets and code systems loaded from XML files
 * at construction. All three kinds go into one map keyed by canonical URL, and every fetch and
 * support check reads from that map. Code validation first accepts codes from a fixed set of
 * systems without checking them, then searches a loaded CodeSystem's concept tree, and otherwise
 * returns a warning that the code is unknown. After construction the object only reads its state.
 */
package be.quaromex.fhir.r3.validation;

import be.quaromex.fhir.FhirFileLoader;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.support.ConceptValidationOptions;
import ca.uhn.fhir.context.support.IValidationSupport;
import ca.uhn.fhir.context.support.ValidationSupportContext;
import ca.uhn.fhir.parser.IParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hl7.fhir.dstu3.model.CodeSystem;
import org.hl7.fhir.dstu3.model.StructureDefinition;
import org.hl7.fhir.dstu3.model.ValueSet;
import org.hl7.fhir.instance.model.api.IBaseResource;

class CustomProfileValidation implements IValidationSupport {

    /**
     * Holds the profiles, value sets and code systems together under their getUrl values. Because
     * they share one key space, the casts in the fetch methods depend on which kind was stored
     * under a given URL.
     */
    private final HashMap<String, IBaseResource> definitionsMap;
    private final List<StructureDefinition> definitions;
    /**
     * A system in this set counts as supported even if it was never loaded, and any code from it
     * is accepted as given.
     */
    private final Set<String> codeSet;

    private final FhirContext ctx;

    /**
     * Constructor
     */
    CustomProfileValidation(final FhirContext ctx) {
        super();
        this.ctx = ctx;

        final IParser xmlParser = ctx.newXmlParser();
        definitions = FhirFileLoader.loadFromDirectory("profile", xmlParser);
        final List<ValueSet> definitionsValueSet = FhirFileLoader.loadFromDirectory("valueSet", xmlParser);
        final List<CodeSystem> definitionsCodeSystem = FhirFileLoader.loadFromDirectory("codeSystem", xmlParser);

        definitionsMap = new HashMap<>();

        // Profiles go in first, then value sets, then code systems, so when two files share a URL
        // the one put in later replaces the earlier one in the map.
        definitions.forEach(def -> definitionsMap.put(def.getUrl(), def));
        definitionsValueSet.forEach(set -> definitionsMap.put(set.getUrl(), set));
        definitionsCodeSystem.forEach(set -> definitionsMap.put(set.getUrl(), set));

        // Code systems whose codes are accepted without checking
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
        // Returns every loaded profile in the order the loader produced. The raw cast only changes
        // the static type of the list.
        return (List<T>) (List) definitions;
    }

    @Override
    public CodeSystem fetchCodeSystem(String theSystem) {
        IBaseResource def = definitionsMap.get(theSystem);
        return def instanceof CodeSystem ? (CodeSystem) def : null;
    }

    @Override
    public <T extends IBaseResource> T fetchResource(Class<T> theClass, String theUri) {
        return (T) definitionsMap.get(theUri);
    }

    @Override
    public IBaseResource fetchStructureDefinition(String theUrl) {
        return definitionsMap.get(theUrl);
    }

    @Override
    public boolean isCodeSystemSupported(ValidationSupportContext theRootValidationSupport, String theSystem) {
        // True if a definition of any kind is stored under that URL, or if the system is in the
        // accepted set.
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
    public CodeValidationResult validateCode(ValidationSupportContext theRootValidationSupport, ConceptValidationOptions theOptions, String theCodeSystem, String theCode, String theDisplay, String theValueSetUrl) {

        // Codes from these systems are returned as valid with the caller's code and display, and
        // no lookup is done.
        if ( codeSet.contains(theCodeSystem)) {
            CodeValidationResult codeValidationResult = new CodeValidationResult();
            codeValidationResult.setCode(theCode);
            codeValidationResult.setDisplay(theDisplay);
            codeValidationResult.setCodeSystemName(theCodeSystem);
            return codeValidationResult;
        }

        IBaseResource def = definitionsMap.get(theCodeSystem);
        CodeSystem cs = def instanceof CodeSystem ? (CodeSystem) def : null;
        // If a matching code system has been loaded, look the code up in it
        if (cs != null) {

            // The comparison is case-sensitive by default and is only loosened when the CodeSystem
            // states its own caseSensitive flag.
            boolean caseSensitive = true;
            if (cs.hasCaseSensitive()) {
                caseSensitive = cs.getCaseSensitive();
            }

            // A null result means the code was not found anywhere in the concept tree, so control
            // falls through to the warning.
            CodeValidationResult retVal = testIfConceptIsInList(theCode, cs.getConcept(), caseSensitive);
            if (retVal != null) {
                return retVal;
            }
        }

        // No validation service applies, so we can't validate
        CodeValidationResult codeValidationResult = new CodeValidationResult();
        // The same warning is returned when the system is not loaded and when the code is missing
        // from a loaded system.
        codeValidationResult.setMessage("Unknown code: " + theCodeSystem + " / " + theCode);
        codeValidationResult.setSeverity(IssueSeverity.WARNING);
        return codeValidationResult;
    }

    /**
     * For a case-insensitive lookup, both sides are upper-cased before comparing. For example,
     * "abc" against a concept "ABC" gives a match, and the result carries the upper-cased "ABC",
     * not the caller's spelling.
     */
    private CodeValidationResult testIfConceptIsInList(final String theCode, final List<CodeSystem.ConceptDefinitionComponent> conceptList, final boolean theCaseSensitive) {
        String code = theCode;
        if (!theCaseSensitive) {
            code = code.toUpperCase();
        }

        return testIfConceptIsInListInner(conceptList, theCaseSensitive, code);
    }

    // Searches the concepts and their nested concepts depth-first
    private CodeValidationResult testIfConceptIsInListInner(final List<CodeSystem.ConceptDefinitionComponent> conceptList, final boolean theCaseSensitive, final String code) {
        CodeValidationResult retVal = null;

        // Each concept is checked before its children, and the first hit at any depth ends the
        // search.
        for (CodeSystem.ConceptDefinitionComponent next : conceptList) {
            String nextCandidate = next.getCode();
            if (!theCaseSensitive) {
                nextCandidate = nextCandidate.toUpperCase();
            }
            if (nextCandidate.equals(code)) {
                final CodeValidationResult codeValidationResult = new CodeValidationResult();
                codeValidationResult.setCode(code);
                retVal = codeValidationResult;
                break;
            }

            // Recurses into the child concepts through the outer method. The code passed down is
            // already upper-cased when the lookup is case-insensitive, so upper-casing it again
            // leaves it unchanged.
            retVal = testIfConceptIsInList(code, next.getConcept(), theCaseSensitive);
            if (retVal != null) {
                break;
            }
        }
        return retVal;
    }
}
