/*
 * One row of the prescription template overview print: a title, author and source, as a library document's row.
 */
package be.seldetor.emr.client.service.impl.printing;

public class PrescriptionTemplateOverviewData extends LibraryDocumentOverviewData {
}
