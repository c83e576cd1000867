/*
 * Offline service returning all document ranks: they are read from the DAO and passed through the
 * base class's detach, so callers receive detached instances rather than the attached ones the DAO
 * returns.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.DocumentRankDao;
import be.seldetor.emr.client.service.DocumentRankService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class DocumentRankServiceOffline extends AbstractEntityServiceBase<FXDocumentRank> implements DocumentRankService {

    private final DocumentRankDao documentRankDao;

    @Inject
    public DocumentRankServiceOffline(final Injector injector,
            final SyncAndDetachStrategy<FXDocumentRank> syncAndDetachStrategy,
            final DocumentRankDao documentRankDao) {
        super(injector, syncAndDetachStrategy);
        this.documentRankDao = documentRankDao;
    }

    @Override
    public List<FXDocumentRank> findAll() {
        // Every rank is loaded with no filter or paging.
        List<FXDocumentRank> attachedDocumentRanks = documentRankDao.findAll();
        return detach(attachedDocumentRanks);
    }

}
