/*
 * Exam student tenant operations, including listing, upload, delete-all and the CSV and
 * tenant-data exports, all throw UnsupportedOfflineException in offline mode. Callers must handle
 * that exception or avoid these calls while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ExamStudentTenantService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXExamStudentTenant;
import be.seldetor.emr.dto.javafx.FXExamStudentTenantDataResponse;

import jakarta.inject.Inject;

import java.io.File;
import java.util.Date;
import java.util.List;

@ContextScoped
public class ExamStudentTenantServiceOffline extends ServiceBase implements ExamStudentTenantService {

    @Inject
    public ExamStudentTenantServiceOffline() {
    }

    @Override
    public List<FXExamStudentTenant> find(final PaginatedRequest paginatedRequest) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void upload(final File file) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void deleteAll() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void exportCsv(final File outputDirectory) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void planExportStudentTenantData(final boolean enable, final Date afterLastModificationDate) {
        // The arguments are never read; the exception is thrown before anything is planned.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXExamStudentTenantDataResponse isExportDataAvailable() {
        // This throws rather than returning a response that reports no data.
        throw new UnsupportedOfflineException();
    }

    @Override
    public void exportStudentTenantData(final File outputDirectory) {
        throw new UnsupportedOfflineException();
    }
}
