package be.seldetor.emr.client.view;

/**
 * To react on changes to {@see ExportPatientsView}
 */
public interface ExportPatientsViewListener {
}
