/*
 * Immutable pair of a last update date and a version string, with checks of how long ago the
 * update was and value equality over both fields.
 */
package be.seldetor.emr.client.controls.model;

import be.seldetor.emr.common.utils.DateTimeUtils;

import java.util.Date;
import java.util.Objects;

import org.joda.time.DateTime;

public class FxSam2Version {
    private final Date lastUpdate;
    private final String version;

    public FxSam2Version(final Date lastUpdate, final String version) {
        this.lastUpdate = lastUpdate;
        this.version = version;
    }

    public boolean isUpdateOlderThanToday() {
        // Compares the current date with lastUpdate moved forward by 1, 3 or 7 days through
        // DateTimeUtils; the three checks differ only in that offset.
        return DateTimeUtils.isGreaterThanOrEqualToExcludingTime(new Date(), DateTimeUtils.addDayToDate(lastUpdate, 1));
    }
    public boolean isUpdateOlderThan3days() {
        return DateTimeUtils.isGreaterThanOrEqualToExcludingTime(new Date(), DateTimeUtils.addDayToDate(lastUpdate, 3));
    }
    public boolean isUpdateOlderThan7days() {
        return DateTimeUtils.isGreaterThanOrEqualToExcludingTime(new Date(), DateTimeUtils.addDayToDate(lastUpdate, 7));
    }
    public String getLastUpdated(){
        // Empty when no version is known, even if a date is set; otherwise only the date part, in
        // Joda's year-month-day LocalDate form.
        return version != null ? new DateTime(lastUpdate).toLocalDate().toString() : "";
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        final FxSam2Version that = (FxSam2Version) o;
        // equals and hashCode use the same two fields, so equal instances hash alike.
        return Objects.equals(this.lastUpdate, that.lastUpdate) && Objects
                .equals(this.version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.lastUpdate, this.version);
    }
}
