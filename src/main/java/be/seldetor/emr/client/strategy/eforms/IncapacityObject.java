/*
 * Holds one incapacity record as a mutable bean: a reason value, an optional date kept as a
 * string, and an extension flag. The hasOnDate flag is stored apart from onDate, so callers must
 * set both themselves; nothing here keeps them consistent. For example, the flag may be true while
 * onDate is null.
 */
package be.seldetor.emr.client.strategy.eforms;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDINCAPACITYREASONvalues;

public class IncapacityObject {

    private CDINCAPACITYREASONvalues incapacityType;
    private boolean hasOnDate;
    private String onDate;
    private boolean isExtension;

    public CDINCAPACITYREASONvalues getIncapacityType() {
        return incapacityType;
    }

    public void setIncapacityType(final CDINCAPACITYREASONvalues incapacityType) {
        this.incapacityType = incapacityType;
    }

    public boolean hasOnDate() {
        return hasOnDate;
    }

    public void setHasOnDate(final boolean hasDate) {
        this.hasOnDate = hasDate;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(final String onDate) {
        this.onDate = onDate;
    }

    public boolean isExtension() {
        return isExtension;
    }

    public void setExtension(final boolean isExtension) {
        this.isExtension = isExtension;
    }

}
