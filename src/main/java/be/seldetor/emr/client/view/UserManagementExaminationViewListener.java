/*
 * Actions from the examination screen: CSV import and export, delete all, paging, planning a data
 * export with a date and an exportMed flag, and downloading into a chosen directory.
 */
package be.seldetor.emr.client.view;

import java.io.File;
import java.util.Date;

public interface UserManagementExaminationViewListener {

    void onInputCsvFileSelected(File inputCsvFile);

    void onRequestMoreData();

    void onDeleteAll();

    void onExportCsv(File selectedCsvFile);

    void onPlanExportStudentTenantData(boolean exportMed, Date date);

    void onDownloadStudentTenantData(File directory);
}
