/*
 * ExecuteSessionResponseItem.
 */
package be.seldetor.emr.common.dto.response;

import java.util.Date;
import java.util.List;

/**
 * Plain bean with no XML root annotation. Its three fields are null until set.
 */
public class ExecuteSessionResponseItem {

    private Date date;
    /**
     * errors and warnings are separate lists. The getters return the stored lists themselves, so
     * callers share and can change them.
     */
    private List<String> errors;
    private List<String> warnings;

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(final List<String> errors) {
        this.errors = errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(final List<String> warnings) {
        this.warnings = warnings;
    }
}
