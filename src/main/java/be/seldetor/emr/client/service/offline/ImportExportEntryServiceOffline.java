/*
 * Serves import/export entries from the local database while offline. The two list queries read
 * through ImportExportEntryDao and pass the results through detach before returning them. Fetching
 * a document's content, or the latest entry of a document type, throws
 * UnsupportedOfflineException. Nothing here writes or queues changes.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ImportExportEntryDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.InputStream;
import java.util.List;

@ContextScoped
public class ImportExportEntryServiceOffline extends AbstractEntityServiceBase<FXImportExportEntry> implements ImportExportEntryService {

    protected final ImportExportEntryDao importExportEntryDao;

    @Inject
    public ImportExportEntryServiceOffline(ImportExportEntryDao importExportEntryDao, Injector injector, SyncAndDetachStrategy<FXImportExportEntry> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
        this.importExportEntryDao = importExportEntryDao;
    }

    @Override
    public List<FXImportExportEntry> findAll(FXPatient patient, ImportExportEntryDirection export) {
        // The DAO result is passed through detach before it leaves the service, as every read here
        // does.
        List<FXImportExportEntry> attachedImportExportEntries = this.importExportEntryDao.findAll(patient, export);
        return detach(attachedImportExportEntries);
    }

    @Override
    public InputStream findDocument(FXPatient patient, FXImportExportEntry data) {
        // No stream is produced offline; the call throws before touching the DAO.
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXImportExportEntry findLatest(FXPatient patient, DocumentType documentType, ImportExportEntryDirection direction) {
        // Latest-by-type is not answered from the DAO either, even though findAll on the same
        // entries works offline.
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXImportExportEntry> findByPatient(FXPatient patient, ImportExportEntryDirection direction, PaginatedRequest paginatedRequest) {
        // The page size comes from PaginationHelper.getPageSize() rather than from the request,
        // and it is passed to the DAO alongside the PaginatedRequest.
        List<FXImportExportEntry> attachedImportExportEntries = this.importExportEntryDao.findByPatient(patient, direction, paginatedRequest, PaginationHelper.getPageSize());
        return detach(attachedImportExportEntries);
    }


}
