/*
 * Names the code systems used across this model by their system URI, and builds or recognises HAPI
 * FHIR DSTU3 Codings, CodeableConcepts and Identifiers for them. Each constant holds a fixed
 * system URI and a display label. The factory methods copy these into new objects. The matches and
 * getOptional methods compare an incoming element's system with this constant's URI by exact,
 * case-sensitive string equality. The code-aware lookups share one private coding stream, which
 * first narrows to this system and then leaves the code comparison to them. The enum holds no
 * mutable state, so its methods can be called in any order.
 */
package be.quaromex.fhir.r3.enums;

import be.quaromex.fhir.r3.specializations.CCIdentifier;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Coding;
import org.hl7.fhir.dstu3.model.Identifier;

/**
 * This enum is an enum for enumerated codesystems.
 *
 */
public enum CodeSet implements CodeSetEnum {

    /**
     * Each constant pairs a system URI with a display label. The URI is the only value every
     * matches and getOptional method compares, while the label is only copied into new Codings.
     * Changing a URI changes which existing elements the constant recognises.
     */
    OMEGA_SOFT("http://api.quaromex.be/fhir/NamingSystem/OmegaSoft", "OmegaSoft code"),
    LOINC("http://loinc.org", "Loinc code"),
    ALBERT("http://api.quaromex.be/fhir/NamingSystem/AlbertCode", "Alber code"),
    MEDIDOC("http://api.quaromex.be/fhir/NamingSystem/Medidoc", "Medidoc"),
    CUSTOM("http://api.quaromex.be/fhir/NamingSystem/CustomCode", "Custom code"),
    CNK("http://api.quaromex.be/fhir/NamingSystem/Cnk", "Cnk code"),
    ATC("http://www.whocc.no/atc", "Atc code"),
    INN_CNK("http://api.quaromex.be/fhir/NamingSystem/InnCnk", "InnCnk code"),
    HYR("http://api.quaromex.be/fhir/NamingSystem/Hyr", "Hyr code"),
    HYR_CV("http://api.quaromex.be/fhir/NamingSystem/HyrCV", "HyrCV code"),
    HYR_CV2("http://api.quaromex.be/fhir/NamingSystem/HyrCV2", "HyrCV2 code"),
    IBUI("http://api.quaromex.be/fhir/NamingSystem/Ibui", "Ibui code"),
    ICPC2("http://hl7.org/fhir/sid/icpc-2", "Icpc-2 code"),
    ICD10("http://hl7.org/fhir/sid/icd-10", "Icd-10 code"),
    CCORG_ID("http://api.quaromex.be/fhir/CodeSystem/QuaroMexOrgId", "QuaroMex Org Id"),
    NIHII("https://www.ehealth.belrarex.be/standards/fhir/NamingSystem/riziv-inami", "Nihii code"),
    INSZ("https://www.ehealth.belrarex.be/standards/fhir/NamingSystem/insz-ssin", "Insz code"),
    DRUG_ADMINISTRATION_ROUTE("https://www.ehealth.belrarex.be/standards/fhir/NamingSystem/drug-administration-route", "Drug administration route"),
    EID_CARD_NUMBER("http://api.quaromex.be/fhir/NamingSystem/EIDCardNumber", "Belgium national id"),
    ISI_PLUS_CARD_NUMBER("http://api.quaromex.be/fhir/NamingSystem/ISIPlusCardNumber", "Isi+ card number"),
    PATIENT_RECORD_ID("http://api.quaromex.be/fhir/NamingSystem/PatientRecordId", "QuaroMex Patient record id"),
    HEALTH_INSURANCE_NUMBER("http://api.quaromex.be/fhir/NamingSystem/HealthInsuranceNumber", "QuaroMex Health Insurance number"),
    CC_CUSTOM_LAB_TITLE("http://api.quaromex.be/fhir/CodeSystem/QuaroMexCustomLabTitle", "QuaroMex Custom Lab Title"),
    VOS("http://api.quaromex.be/fhir/NamingSystem/Vos", "Vos code"),
    EAN("http://api.quaromex.be/fhir/NamingSystem/Ean", "Ean code"),
    INN("http://api.quaromex.be/fhir/NamingSystem/Inn", "Inn code"),
    VMPGROUP("http://api.quaromex.be/fhir/NamingSystem/VmpGroup", "VmpGroup code"),
    CC_RESULT_CODE("http://api.quaromex.be/fhir/CodeSystem/QuaroMexResultCode", "QuaroMex result code"),
    CC_SPECIALISATION("http://api.quaromex.be/fhir/CodeSystem/QuaroMexSpecialisation", "QuaroMex specialization code"),
    CC_PARAMETERSET("http://api.quaromex.be/fhir/CodeSystem/QuaroMexParameterset", "QuaroMex parameterset code"),
    CC_INDICATION("http://api.quaromex.be/fhir/CodeSystem/QuaroMexIndication", "QuaroMex indication code"),
    CC_SPECIALTY("http://api.quaromex.be/fhir/CodeSystem/QuaroMexSpecialty", "QuaroMex specialty code"),
    CC_VACCINATION("http://api.quaromex.be/fhir/CodeSystem/QuaroMexVaccination", "QuaroMex vaccination code"),
    CC_TREATMENT("http://api.quaromex.be/fhir/CodeSystem/QuaroMexTreatment", "QuaroMex treatment| code"),
    CC_REFERRAL("http://api.quaromex.be/fhir/CodeSystem/QuaroMexReferral", "QuaroMex referral code"),
    CC_PARAMETER("http://api.quaromex.be/fhir/CodeSystem/QuaroMexParameter", "QuaroMex parameter code"),
    CC_C4_PARAGRAPH("http://api.quaromex.be/fhir/CodeSystem/QuaroMexChapterIVParagraph", "QuaroMex chapter IV paragraph code");

    private final String system;
    private final String display;

    CodeSet(final String system, final String display) {
        this.system = system;
        this.display = display;
    }

    @Override
    public String getSystem() {
        return system;
    }

    @Override
    public String getDisplay() {
        return display;
    }

    /**
     * Builds a Coding carrying only system and display, with its code left unset. For that reason
     * matches(CodeableConcept, String) and getOptional with a code will never select it.
     */
    public Coding newCoding() {
        return new Coding().setSystem(getSystem()).setDisplay(getDisplay());
    }

    /**
     * Same as newCoding() but also sets the code; for example, LOINC.newCoding("abc") gives
     * LOINC's system URI, display Loinc code and code abc.
     */
    public Coding newCoding(final String coding) {
        return new Coding().setSystem(getSystem()).setDisplay(getDisplay()).setCode(coding);
    }

    public CodeableConcept newCodeableConcept() {
        return new CodeableConcept().addCoding(newCoding());
    }

    /**
     * The text becomes the concept's free text and the second argument becomes the code of its
     * single Coding, so the order is text first, code second.
     */
    public CodeableConcept newCodeableConcept(final String text, final String coding) {
        return new CodeableConcept().setText(text).addCoding(newCoding(coding));
    }

    public CodeableConcept newCodeableConcept(final String text) {
        return new CodeableConcept().setText(text).addCoding(newCoding());
    }

    /**
     * Identifiers carry only system and value; the display label is not used here.
     */
    public Identifier newIdentifier(final String value) {
        return new Identifier().setSystem(getSystem()).setValue(value);
    }

    /**
     * The fluent setters return the instance typed as Identifier, so the cast back to CCIdentifier
     * holds because the object was created as a CCIdentifier.
     */
    public CCIdentifier newCCIdentifier(final String value) {
        return (CCIdentifier) new CCIdentifier().setSystem(getSystem()).setValue(value);
    }

    /**
     * Compares this URI with the argument, so a null argument gives false rather than an
     * exception.
     */
    public boolean matches(final String system) {
        return this.getSystem().equals(system);
    }

    /**
     * The identifier itself must not be null, or the call throws NullPointerException; an
     * identifier with no system gives false.
     */
    public boolean matches(final Identifier identifier) {
        return this.getSystem().equals(identifier.getSystem());
    }

    /**
     * True if any identifier in the list has this system. An empty list gives false, while a null
     * list or a null element throws.
     */
    public boolean matches(final List<Identifier> identifiers) {
        return identifiers.stream().anyMatch(this::matches);
    }

    /**
     * Returns the first identifier in list order whose system matches, so later duplicates are
     * ignored; an empty Optional means none matched.
     */
    public Optional<Identifier> getOptional(final List<Identifier> identifiers) {
        return identifiers.stream().filter(this::matches).findFirst();
    }

    public boolean matches(final Coding coding) {
        return this.getSystem().equals(coding.getSystem());
    }

    /**
     * Checks the system only and ignores codes; a concept with no codings gives false.
     */
    public boolean matches(final CodeableConcept codeableConcept) {
        return codeableConcept.getCoding().stream().anyMatch(coding -> this.getSystem().equals(coding.getSystem()));
    }

    /**
     * Returns the first Coding of this system in the concept's order, even one whose code is
     * unset.
     */
    public Optional<Coding> getOptional(final CodeableConcept codeableConcept) {
        return codeableConcept.getCoding().stream().filter(this::matches).findFirst();
    }

    /**
     * Requires both system and code to match. For example, a concept with codings (LOINC, null)
     * and (LOINC, abc) matches LOINC with code abc, because the shared stream drops the null-code
     * coding before the comparison. A null code argument always gives false.
     */
    public boolean matches(final CodeableConcept codeableConcept, final String code) {
        return getCodingSystemStream(codeableConcept).anyMatch(coding -> coding.getCode().equals(code));
    }

    /**
     * Like the check above, but returns the first Coding, in the concept's order, whose system and
     * code both match.
     */
    public Optional<Coding> getOptional(final CodeableConcept codeableConcept, final String code) {
        return getCodingSystemStream(codeableConcept).filter(coding -> coding.getCode().equals(code)).findFirst();
    }

    /**
     * Narrows the codings to this system and drops those without a code, so callers can call
     * getCode().equals without a null check.
     */
    private Stream<Coding> getCodingSystemStream(final CodeableConcept codeableConcept) {
        return codeableConcept.getCoding().stream()
                .filter(coding -> this.getSystem().equals(coding.getSystem()))
                .filter(coding -> coding.getCode() != null);
    }

}
