/*
 * One run of a barometer: the date its data is collected for, its status (such as "PLANNED",
 * "BATCH_ERROR" or "EXECUTED"), the date it is planned on and when it was executed.
 */
package be.seldetor.emr.common.dto.barometer;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class BarometerRunDto {

    private LocalDate collectionDate;
    private String barometerStatus;
    private LocalDate plannedDate;
    private LocalDateTime executionDate;

    public LocalDate getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(final LocalDate collectionDate) {
        this.collectionDate = collectionDate;
    }

    public String getBarometerStatus() {
        return barometerStatus;
    }

    public void setBarometerStatus(final String barometerStatus) {
        this.barometerStatus = barometerStatus;
    }

    public LocalDate getPlannedDate() {
        return plannedDate;
    }

    public void setPlannedDate(final LocalDate plannedDate) {
        this.plannedDate = plannedDate;
    }

    public LocalDateTime getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(final LocalDateTime executionDate) {
        this.executionDate = executionDate;
    }
}
