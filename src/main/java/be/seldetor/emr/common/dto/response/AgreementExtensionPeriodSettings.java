/*
 * Mutable bean holding the start and end dates of an extension period.
 */
package be.seldetor.emr.common.dto.response;

import java.util.Date;

public class AgreementExtensionPeriodSettings {

    /**
     * Both dates start as null. Nothing here checks that the start comes before the end. The
     * setters store the caller's Date reference, so later changes to that object show through
     * here.
     */
    private Date extensionPeriodStartDate;
    private Date extensionPeriodEndDate;

    public Date getExtensionPeriodStartDate() {
        return extensionPeriodStartDate;
    }

    public void setExtensionPeriodStartDate(final Date extensionPeriodStartDate) {
        this.extensionPeriodStartDate = extensionPeriodStartDate;
    }

    public Date getExtensionPeriodEndDate() {
        return extensionPeriodEndDate;
    }

    public void setExtensionPeriodEndDate(final Date extensionPeriodEndDate) {
        this.extensionPeriodEndDate = extensionPeriodEndDate;
    }

}
