/*
 * Comment-module service for offline mode built on CommentModuleServiceBase. A lookup by id reads
 * the entity from MedidocCommentDao and returns it through the inherited detach. Processing new
 * KOM file content is always refused with UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.MedidocCommentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.CommentModuleService;
import be.seldetor.emr.client.service.impl.CommentModuleServiceBase;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

@ContextScoped
public class CommentModuleServiceOffline extends CommentModuleServiceBase implements CommentModuleService {

    /**
     * Only findById uses this; the base class is given the local storage strategy, not the DAO.
     */
    protected final MedidocCommentDao commentDao;

    @Inject
    public CommentModuleServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXCommentModule> syncAndDetachStrategy, final LocalStorageStrategy localStorageStrategy, final MedidocCommentDao commentDao) {

        super(injector, syncAndDetachStrategy, localStorageStrategy);
        this.commentDao = commentDao;
    }

    @Override
    public FXCommentModule findById(Long commentModuleId) {
        // Whatever the DAO returns goes to detach unchecked, so the handling of an unknown id is
        // left to detach.
        FXCommentModule commentModule = commentDao.findById(commentModuleId);
        return detach(commentModule);
    }


    @Override
    public FXCommentModule processKomFile(byte[] content) {

        throw new UnsupportedOfflineException("Processing new KOM files is not supported in offline mode.");
    }
}
