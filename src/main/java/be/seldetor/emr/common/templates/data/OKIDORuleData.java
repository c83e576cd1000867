/*
 * Mutable holder pairing an OKIDOType and an OKIDOSubType with a display text and an optional
 * Boolean value. Each getter returns exactly what its setter last stored, and every field is null
 * until it is set.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;

public class OKIDORuleData {

    private OKIDOType type;
    private OKIDOSubType subType;
    private String displayValue;
    /**
     * A boxed Boolean, so null is possible and is distinct from false; check for null before
     * unboxing it.
     */
    private Boolean booleanValue;

    public OKIDOType getType() {
        return type;
    }

    public void setType(OKIDOType type) {
        this.type = type;
    }

    public OKIDOSubType getSubType() {
        return subType;
    }

    public void setSubType(OKIDOSubType subType) {
        this.subType = subType;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }
}
