/*
 * One row of the history list in FXNormalMedicationPrintData; nothing fills it yet.
 */
package be.seldetor.emr.dto.javafx;

public class FXMedicationHistoryData {
}
