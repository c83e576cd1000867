/*
 * Pairs each constant with a camelCase attribute key, which getAttribute returns. The keys do not
 * always follow the constant names.
 */
package be.seldetor.emr.common.enums.management;

public enum ContactTemplateItemTypeAttributes {
    FREE_TEXT_CONTEXT("freeTextContent"),
    CNK_CODE("cnkCode"),
    CNK_CODE_TYPE("cnkCodeType"),
    /**
     * POSOLOGY maps to scripturamPosology, so a key cannot be derived from its constant name;
     * always read it through getAttribute.
     */
    VOS("vos"), POSOLOGY("scripturamPosology"),
    NUMER_OF_DAYS("numberOfDays"),
    REPETITIVE("repetitive"),
    ID("id"),
    TITLE("title"),
    STATUS("status"),
    PROBLEM("problem"),
    INHIBITION("inhibition"),
    REASON("reason"),
    HOME_LEAVE("homeLeave"),
    TYPE("type"),
    IBUI_CODE("ibuiCode"),
    CODE("code"),
    CC("cc"),
    CONCLUSION("conclusion");

    private String attribute;

    ContactTemplateItemTypeAttributes(String attribute) {
        this.attribute = attribute;
    }

    public String getAttribute() {
        return attribute;
    }
}
