/*
 * Reads custom library documents from the local DAO and returns detached copies; every write
 * throws. The overview listing loads documents without their binary content and turns each into
 * display data holding id, title, source, author and ICPC-2 codes. That display data's custom
 * document id is what find later uses to load the full document by id.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.CustomLibraryDocumentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.impl.CustomLibraryDocumentServiceBase;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocumentCode;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

@ContextScoped
public class CustomLibraryDocumentServiceOffline extends CustomLibraryDocumentServiceBase implements CustomLibraryDocumentService {

    protected final CustomLibraryDocumentDao customLibraryDocumentDao;

    @Inject
    public CustomLibraryDocumentServiceOffline(final Injector injector,
                                               final LocalContext context,
                                               final SyncAndDetachStrategy<FXCustomLibraryDocument> syncAndDetachStrategy,
                                               final ParameterCodeLookupService parameterCodeLookupService,
                                               final CustomLibraryDocumentDao customLibraryDocumentDao) {
        super(context, injector, syncAndDetachStrategy, parameterCodeLookupService);
        this.customLibraryDocumentDao = customLibraryDocumentDao;
    }

    @Override
    public List<FXCustomLibraryDocument> findAll() {
        // Every read goes through detach, so callers never receive entities attached to the local
        // store.
        return detach(customLibraryDocumentDao.findAll());
    }

    @Override
    public FXCustomLibraryDocument find(final FXLibraryDocumentOverviewDisplayData displayData) {
        // Only the custom document id of the display data is used; the other fields do not affect
        // which document is loaded.
        return detach(customLibraryDocumentDao.findById(displayData.getCustomDocumentId()));
    }

    @Override
    public List<FXLibraryDocumentOverviewDisplayData> findAllOverviewDisplayData(final Language language) {
        // The DAO method skips loading binary content, which keeps the listing light; callers
        // needing the content must call find with the display data.
        final List<FXCustomLibraryDocument> customLibraryDocuments = detach(customLibraryDocumentDao.findAllButOmitBinaryContentLoading(language));
        final List<FXLibraryDocumentOverviewDisplayData> displayDataList = new ArrayList<>();
        for (final FXCustomLibraryDocument customLibraryDocument : customLibraryDocuments) {
            // Only checked when assertions are enabled; it guards that the DAO really left the
            // binary content out.
            assert customLibraryDocument.getBinaryContent() == null;
            final FXLibraryDocumentOverviewDisplayData overviewDisplayData = new FXLibraryDocumentOverviewDisplayData();
            overviewDisplayData.setCustomDocumentId(customLibraryDocument.getId());
            overviewDisplayData.setTitle(customLibraryDocument.getTitle());
            overviewDisplayData.setSource(customLibraryDocument.getSource());
            overviewDisplayData.setAuthor(customLibraryDocument.getAuthor());
            // One ICPC-2 entry is added per document code in code order; duplicate codes give
            // duplicate entries, and a document with no codes gets an empty code list.
            for (final FXCustomLibraryDocumentCode code : customLibraryDocument.getCodes()) {
                overviewDisplayData.getIcpc2Codes().add(code.getIcpc2Code());
            }
            displayDataList.add(overviewDisplayData);
        }
        return displayDataList;
    }

    @Override
    public List<FXCustomLibraryDocument> findByTitle(final String title) {
        return detach(customLibraryDocumentDao.findByTitle(title));
    }

    /**
     * Create, update and both delete variants all throw, so the offline client cannot change the
     * library.
     */
    @Override
    public FXCustomLibraryDocument create(final FXCustomLibraryDocument customLibraryDocument) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomLibraryDocument update(final FXCustomLibraryDocument customLibraryDocument) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomLibraryDocument delete(final FXCustomLibraryDocument customLibraryDocument) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomLibraryDocument delete(final FXLibraryDocumentOverviewDisplayData overviewDisplayData) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXCustomLibraryDocument> findByICPC2Code(final String icpc2Code) {
        // The ICPC-2 string is handed to the DAO as given; any matching rules live in the DAO.
        return detach(customLibraryDocumentDao.findByICPC2CCode(icpc2Code));
    }
}
