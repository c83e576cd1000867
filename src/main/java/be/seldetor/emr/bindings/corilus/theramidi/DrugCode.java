/*
 * Holds one drug identifier built by DrugRequest.addCode: whether it names a medication or a
 * substance, the coding system and the code string.
 */
package be.seldetor.emr.bindings.corilus.theramidi;

public class DrugCode {
    private DrugCodeType type;
    private CodingSystem system;
    private String code;

    /**
     * The only constructor takes all three parts; none is checked, so any may be null.
     */
    public DrugCode(final DrugCodeType type, final CodingSystem system, final String code) {
        this.type = type;
        this.code = code;
        this.system = system;
    }

    public DrugCodeType getType() {
        return type;
    }

    public void setType(final DrugCodeType type) {
        this.type = type;
    }

    public CodingSystem getSystem() {
        return system;
    }

    public void setSystem(final CodingSystem system) {
        this.system = system;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }
}
