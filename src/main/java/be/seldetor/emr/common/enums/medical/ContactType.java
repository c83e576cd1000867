/*
 * Enumerates kinds of patient contact, each with an integer code, a mixed-case name and an
 * upper-case literal, exposed through the EMF Enumerator interface. The codes are not contiguous:
 * 2, 5, 7 and 9 are unused, so get(int) returns null for them as it does for any other unknown
 * code. For most constants the name and literal differ in case or spelling, so get(String) and
 * getByName accept different strings for the same constant. getContactValues derives a list of
 * every constant except NO_TYPE from VALUES.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.Enumerator;

public enum ContactType implements Enumerator {
    /**
     * An example of the name and literal split: TELEPHONE_CONSULT has name "Telephone_consult" and
     * literal "TELEPHONE_CONSULT". get("TELEPHONE_CONSULT") finds it, but
     * getByName("TELEPHONE_CONSULT") returns null because equals is case-sensitive.
     */
    HOUSEVISIT(0, "Housevisit", "HOUSEVISIT"), CONSULT(1, "Consult", "CONSULT"), PRESCRIPTION(3, "Prescription", "PRESCRIPTION"), CONSULT_THIRD_PARTY(4, "ConsultThirdParty",
                    "CONSULT_THIRD_PARTY"), DOCUMENT_PROCESSING(6, "DocumentProcessing", "DOCUMENT_PROCESSING"), TELEPHONE_CONSULT(8, "Telephone_consult",
                                    "TELEPHONE_CONSULT"), CARE_HOME(10, "CARE_HOME", "CARE_HOME"), IMPORT(11, "IMPORT", "IMPORT"), ADVICE(12, "ADVICE",
                                                    "ADVICE"), HOSPITAL_VISIT(13, "HospitalVisit", "HOSPITAL_VISIT"), EMAIL(14, "EMail", "EMAIL"), DELIBERATION(15,
                                                                    "DELIBERATION", "DELIBERATION"), NO_TYPE(16, "NO_TYPE", "NO_TYPE"), FILE_UPDATE(17, "FileUpdate",
                                                                                                    "FILE_UPDATE"), HOUSEVISIT_DOUBLE(18, "Housevisit_double",
                                                                                                                    "HOUSEVISIT_DOUBLE"), HOUSEVISIT_TRIPLE(19, "Housevisit_triple",
                                                                                                                                    "HOUSEVISIT_TRIPLE"), ECONSULT(20, "E_consult",
                                                                                                                                                    "ECONSULT");

    /**
     * Each _VALUE must equal its constant's first constructor argument so that get(int) and
     * getValue() round-trip: CARE_HOME gives 10, and get(10) gives CARE_HOME.
     */
    public static final int HOUSEVISIT_VALUE = 0;

    public static final int CONSULT_VALUE = 1;

    public static final int PRESCRIPTION_VALUE = 3;

    public static final int CONSULT_THIRD_PARTY_VALUE = 4;

    public static final int DOCUMENT_PROCESSING_VALUE = 6;

    public static final int TELEPHONE_CONSULT_VALUE = 8;

    public static final int CARE_HOME_VALUE = 10;

    public static final int IMPORT_VALUE = 11;

    public static final int ADVICE_VALUE = 12;

    public static final int HOSPITAL_VISIT_VALUE = 13;

    public static final int EMAIL_VALUE = 14;

    public static final int DELIBERATION_VALUE = 15;

    public static final int NO_TYPE_VALUE = 16;

    public static final int FILE_UPDATE_VALUE = 17;

    public static final int HOUSEVISIT_DOUBLE_VALUE = 18;

    public static final int HOUSEVISIT_TRIPLE_VALUE = 19;

    public static final int ECONSULT_VALUE = 20;

    /**
     * The order here sets the order of VALUES and of getContactValues(), and the string lookups
     * return the first match in this order.
     */
    private static final ContactType[] VALUES_ARRAY = new ContactType[] { HOUSEVISIT, CONSULT, PRESCRIPTION, CONSULT_THIRD_PARTY, DOCUMENT_PROCESSING, TELEPHONE_CONSULT, CARE_HOME, IMPORT, ADVICE,
                    HOSPITAL_VISIT, EMAIL, DELIBERATION, NO_TYPE, FILE_UPDATE, HOUSEVISIT_DOUBLE, HOUSEVISIT_TRIPLE, ECONSULT, };

    public static final List<ContactType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    ContactType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Compares the argument with toString(), which is the upper-case literal; null matches nothing
     * and returns null.
     */
    public static ContactType get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ContactType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Compares with the mixed-case name, so getByName("E_consult") returns ECONSULT.
     */
    public static ContactType getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ContactType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Switches on the code; the default branch covers the unused gaps and anything outside 0 to
     * 20.
     */
    public static ContactType get(final int value) {
        switch (value) {
            case HOUSEVISIT_VALUE:
                return HOUSEVISIT;
            case CONSULT_VALUE:
                return CONSULT;
            case PRESCRIPTION_VALUE:
                return PRESCRIPTION;
            case CONSULT_THIRD_PARTY_VALUE:
                return CONSULT_THIRD_PARTY;
            case DOCUMENT_PROCESSING_VALUE:
                return DOCUMENT_PROCESSING;
            case TELEPHONE_CONSULT_VALUE:
                return TELEPHONE_CONSULT;
            case CARE_HOME_VALUE:
                return CARE_HOME;
            case IMPORT_VALUE:
                return IMPORT;
            case ADVICE_VALUE:
                return ADVICE;
            case HOSPITAL_VISIT_VALUE:
                return HOSPITAL_VISIT;
            case EMAIL_VALUE:
                return EMAIL;
            case DELIBERATION_VALUE:
                return DELIBERATION;
            case NO_TYPE_VALUE:
                return NO_TYPE;
            case FILE_UPDATE_VALUE:
                return FILE_UPDATE;
            case HOUSEVISIT_DOUBLE_VALUE:
                return HOUSEVISIT_DOUBLE;
            case HOUSEVISIT_TRIPLE_VALUE:
                return HOUSEVISIT_TRIPLE;
            case ECONSULT_VALUE:
                return ECONSULT;
            default:
                return null;
        }
    }

    /**
     * Streams VALUES and drops NO_TYPE, leaving the other 16 constants in declaration order in a
     * newly collected list.
     */
    public static List<ContactType> getContactValues() {
        return VALUES.stream().filter(c -> c != NO_TYPE).collect(Collectors.toList());
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getLiteral() {
        return this.literal;
    }

    @Override
    public String toString() {
        return this.literal;
    }

}
