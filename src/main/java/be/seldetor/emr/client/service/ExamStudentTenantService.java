/*
 * Manages exam student tenants: paged listing, upload from a file, bulk deletion, CSV export, and
 * a planned data export whose readiness is checked before it is downloaded.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.FXExamStudentTenantDataResponse;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface ExamStudentTenantService {

	List<FXExamStudentTenant> find(PaginatedRequest paginatedRequest);

	void upload(File file);

	void deleteAll();

	void exportCsv(File file) throws IOException;

	/**
	 * Only schedules the export from the given date with a filter flag. isExportDataAvailable
	 * reports whether exportStudentTenantData has data to write.
	 */
	void planExportStudentTenantData(boolean iCarteVitulerFilter, Date from);

	FXExamStudentTenantDataResponse isExportDataAvailable();

	void exportStudentTenantData(File file) throws IOException;
}
