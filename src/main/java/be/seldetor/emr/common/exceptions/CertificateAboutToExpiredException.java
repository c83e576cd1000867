/*
 * Checked exception carrying a day count next to an optional message; the count can still be
 * changed through its setter after construction.
 */
package be.seldetor.emr.common.exceptions;

@SuppressWarnings("serial")
public class CertificateAboutToExpiredException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it may be null; neither the constructors nor the setter check its range.
     */
    private Long dayCount;
    
    public CertificateAboutToExpiredException(final Long dayCount) {
        this.dayCount = dayCount;
    }
    
    public CertificateAboutToExpiredException(final String message, final Long dayCount) {
        super(message);
        this.dayCount = dayCount;
    }

    public Long getDayCount() {
        return dayCount;
    }
    
    public void setDayCount(final Long dayCount) {
        this.dayCount = dayCount;
    }
}
