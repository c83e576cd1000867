/*
 * One row of the treatment overview print: a title, date and author, as a parameter's row.
 */
package be.seldetor.emr.client.service.impl.printing;

public class TreatmentOverviewData extends ParameterOverviewData {
}
