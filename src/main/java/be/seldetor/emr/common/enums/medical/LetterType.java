/*
 * Enumerates seventeen letter and document kinds, each carrying an int code, a name and a literal
 * for EMF's Enumerator interface. Three static lookups map a literal, a name or a code back to a
 * constant and return null when nothing matches. A fixed subset of three kinds is also exposed
 * through getDocumentUploadTypes, so callers can offer or check only those kinds.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum LetterType implements Enumerator {

    /**
     * Codes run from 0 to 16 without gaps; name and literal are always identical here, so
     * get(String) and getByName find the same constant for the same text.
     */
    NORMAL_LETTER(0, "NORMAL_LETTER", "NORMAL_LETTER"),
    RADIOLOGY(1, "RADIOLOGY", "RADIOLOGY"),
    LAB_RESULT(2, "LAB_RESULT", "LAB_RESULT"),
    CERTIFICATE(3, "CERTIFICATE", "CERTIFICATE"),
    CONTACT_LETTER(4, "CONTACT_LETTER", "CONTACT_LETTER"),
    SICK_LEAVE(5, "SICK_LEAVE", "SICK_LEAVE"),
    INVITATION(6, "INVITATION", "INVITATION"),
    SUMEHR_EXPORT(7, "SUMEHR_EXPORT", "SUMEHR_EXPORT"),
    /**
     * ANY is a regular constant with code 8; no lookup treats it as a wildcard, so get("ANY")
     * returns ANY itself.
     */
    ANY(8,"ANY","ANY"),
    ANONYMOUS(9, "ANONYMOUS", "ANONYMOUS"),
    TINETTI(10, "TINETTI", "TINETTI"),
    BELRAI(11, "BELRAI", "BELRAI"),
    HELENA_MESSAGE(12, "HELENA_MESSAGE", "HELENA_MESSAGE"),
    MULT_EMEDIATT_ATTESTATION(13, "MULT_EMEDIATT_ATTESTATION", "MULT_EMEDIATT_ATTESTATION"),
    MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL(14, "MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL", "MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL"),
    MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION(15, "MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION", "MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION"),
    ABSENCE_CERTIFICATE(16, "ABSENCE_CERTIFICATE", "ABSENCE_CERTIFICATE")
    ;

    /**
     * Each field must equal the code passed to its constructor, because get(int) switches on these
     * fields rather than on the stored value.
     */
    public static final int NORMAL_LETTER_VALUE = 0;

    public static final int RADIOLOGY_VALUE = 1;

    public static final int LAB_RESULT_VALUE = 2;

    public static final int CERTIFICATE_VALUE = 3;

    public static final int CONTACT_LETTER_VALUE = 4;

    public static final int SICK_LEAVE_VALUE = 5;

    public static final int INVITATION_VALUE = 6;

    public static final int SUMEHR_EXPORT_VALUE = 7;

    public static final int ANY_VALUE = 8;

    public static final int ANONYMOUS_VALUE = 9;

    public static final int TINETTI_VALUE = 10;

    public static final int BELRAI_VALUE = 11;

    public static final int HELENA_MESSAGE_VALUE=12;

    public static final int MULT_EMEDIATT_ATTESTATION_VALUE=13;

    public static final int MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL_VALUE=14;

    public static final int MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION_VALUE=15;

    public static final int ABSENCE_CERTIFICATE_VALUE=16;

    /**
     * Holds the constants in declaration order for the string lookups; it is filled after the enum
     * constants exist, so no entry is null.
     */
    private static final LetterType[] VALUES_ARRAY =
            new LetterType[]{
                    NORMAL_LETTER,
                    RADIOLOGY,
                    LAB_RESULT,
                    CERTIFICATE,
                    CONTACT_LETTER,
                    SICK_LEAVE,
                    INVITATION,
                    SUMEHR_EXPORT,
                    ANY,
                    ANONYMOUS,
                    TINETTI,
                    BELRAI,
                    HELENA_MESSAGE,
                    MULT_EMEDIATT_ATTESTATION,
                    MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL,
                    MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION,
                    ABSENCE_CERTIFICATE
            };

    /**
     * Unmodifiable view backed by VALUES_ARRAY; mutating calls throw
     * UnsupportedOperationException.
     */
    public static final List<LetterType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Fixed subset of NORMAL_LETTER, RADIOLOGY and LAB_RESULT returned by getDocumentUploadTypes;
     * it is not derived from VALUES, so new constants are never included unless listed here.
     */
    private static final List<LetterType> DOCUMENT_UPLOAD_TYPES = Collections.unmodifiableList(Arrays.asList(NORMAL_LETTER, RADIOLOGY, LAB_RESULT));

    /**
     * Linear, case-sensitive scan over the literals; a null or unknown argument returns null
     * instead of throwing.
     */
    public static LetterType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LetterType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static LetterType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LetterType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Cases are listed out of code order, which a switch ignores; for example get(16) returns
     * ABSENCE_CERTIFICATE, while get(17) or a negative code returns null.
     */
    public static LetterType get(int value) {
        switch (value) {
            case NORMAL_LETTER_VALUE:
                return NORMAL_LETTER;
            case CERTIFICATE_VALUE:
                return CERTIFICATE;
            case CONTACT_LETTER_VALUE:
                return CONTACT_LETTER;
            case INVITATION_VALUE:
                return INVITATION;
            case RADIOLOGY_VALUE:
                return RADIOLOGY;
            case LAB_RESULT_VALUE:
                return LAB_RESULT;
            case SICK_LEAVE_VALUE:
                return SICK_LEAVE;
            case SUMEHR_EXPORT_VALUE:
                return SUMEHR_EXPORT;
            case ANY_VALUE:
                return ANY;
            case ANONYMOUS_VALUE:
                return ANONYMOUS;
            case TINETTI_VALUE:
                return TINETTI;
            case BELRAI_VALUE:
                return BELRAI;
            case HELENA_MESSAGE_VALUE:
                return HELENA_MESSAGE;
            case MULT_EMEDIATT_ATTESTATION_VALUE:
                return MULT_EMEDIATT_ATTESTATION;
            case MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL_VALUE:
                return MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL;
            case MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION_VALUE:
                return MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION;
            case ABSENCE_CERTIFICATE_VALUE:
                return ABSENCE_CERTIFICATE;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private LetterType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLiteral() {
        return literal;
    }

    /**
     * Returns the same unmodifiable list on every call, so callers cannot change it and must copy
     * it to build their own list.
     */
    public static List<LetterType> getDocumentUploadTypes() {
        return DOCUMENT_UPLOAD_TYPES;
    }

    /**
     * Prints the literal, which the literal lookup compares against.
     */
    @Override
    public String toString() {
        return literal;
    }



}
