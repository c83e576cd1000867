/*
 * Gathers the code-system identifiers as string constants, so that coding and identifier checks
 * across the program compare against one shared spelling. The class carries only constants and
 * cannot be instantiated.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public final class Systems {

    public static final String CD_HCPARTY = "cd-hcparty";
    public static final String NIHII = "nihii";
    public static final String SSIN = "ssin";
    public static final String CBE = "cbe";
    public static final String BE_NS_ALLERGY = "be-ns-allergy";
    /**
     * Unlike the lowercase entries above, these values are uppercase. String.equals is
     * case-sensitive, so the case of each value must be kept exactly as written.
     */
    public static final String ATC = "ATC";
    public static final String CNK = "CNK";
    public static final String CTI_EXTENDED = "CTI_EXTENDED";
    public static final String SAM2 = "SAM2";
    public static final String BCFI_HYR = "BCFI_HYR";
    public static final String BCFI_HYR_CV = "BCFI_HYR_CV";
    public static final String BCFI_HYR_CV2 = "BCFI_HYR_CV2";
    public static final String VMP_GROUP_ID = "VMP_GROUP_ID";
    public static final String VMP = "VMP";
    public static final String WADA = "WADA";
    public static final String NIHII_ORGANIZATION = "nihdi-organization";
    public static final String BE_CS_VACCINE_CODE = "be-cs-vaccine-code";
    public static final String BE_CS_VACCINE_ADMINISTRATION_ROUTE = "be-cs-vaccine-administration-route";
    public static final String ALLERGYINTOLERANCE_VERIFICATION = "allergyintolerance-verification";
    public static final String ALLERGYINTOLERANCE_CLINICAL = "allergyintolerance-clinical";
    public static final String BE_CS_CARE_LOCATION = "be-cs-care-location";
    public static final String NULL_FLAVOR = "nullFlavor";

    public static final String BE_CS_VACCINATION_STATUS_REASON = "be-cs-vaccination-status-reason";
    public static final String V3_ACT_REASON = "v3-ActReason";

    /**
     * These are compile-time constants, so the compiler inlines their values into the classes that
     * use them. Changing a value therefore needs every such class to be recompiled.
     */
    public static final String SNOMEDCT = "snomedct";
    public static final String ICPC_2 = "icpc-2";
    public static final String ICD_10_CM = "icd-10-cm";
    public static final String ICD_10 = "icd10";
    public static final String IBUI = "ibui";
    public static final String MEDIDOC = "medidoc";
    public static final String CORILUS_PERSON_ID = "corilusPersonId";
    public static final String EMR_SERVER_USER_ID = "emr-server-userId";

    public static final String PROBLEM_LIST_ITEM = "problem-list-item";
    public static final String NIHDI = "nihdi";

    /**
     * The private constructor prevents instances; together with the final class it keeps Systems a
     * holder of constants only.
     */
    private Systems() {
    }
}
