/*
 * Read-only offline letter template service: templates come from the local LetterTemplateDao and
 * are returned as detached copies, so callers never hold entities tied to the entity manager.
 * Create, update and delete always throw UnsupportedOfflineException, so nothing is written
 * locally or queued for synchronisation in offline mode.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LetterTemplateDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.LetterTemplateServiceBase;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ContextScoped
public class LetterTemplateServiceOffline extends LetterTemplateServiceBase {

    private static final Logger LOG = LogManager
            .getLogger(LetterTemplateServiceOffline.class);

    protected final SynchronisationService synchronisationService;

    protected final LocalContext context;

    protected final LetterTemplateDao letterTemplateDao;

    @Inject
    public LetterTemplateServiceOffline(
            final Injector injector,
            final SyncAndDetachStrategy<FXLetterTemplate> syncAndDetachStrategy,
            final SynchronisationService synchronisationService,
            final LocalContext context,
            final LetterTemplateDao letterTemplateDao) {
        super(injector, syncAndDetachStrategy);
        this.synchronisationService = synchronisationService;
        this.context = context;
        this.letterTemplateDao = letterTemplateDao;
    }

    @Override
    public List<FXLetterTemplate> getLetterTemplates(LetterTemplateType type, Language language) {
        // The DAO returns attached templates for the type and language; each is detached one by
        // one into a new list in the DAO's order, and an empty result gives an empty list.
        List<FXLetterTemplate> attachedLetterTemplates = letterTemplateDao.getLetterTemplates(type, language);
        List<FXLetterTemplate> detachedLetterTemplates = new ArrayList<>();
        for (FXLetterTemplate attachedLetterTemplate : attachedLetterTemplates) {
            detachedLetterTemplates.add(detach(attachedLetterTemplate));
        }
        return detachedLetterTemplates;
    }

    @Override
    public FXLetterTemplate findById(Long id) {
        // The lookup result is passed straight to detach, so the caller receives a copy rather
        // than the stored entity.
        return detach(letterTemplateDao.findById(id));
    }

    /**
     * @see LetterTemplateServiceBase#create(FXLetterTemplate)
     */
    @Override
    public FXLetterTemplate create(final FXLetterTemplate letterTemplate) {
        // Template writes are rejected offline before any local change.
        throw new UnsupportedOfflineException();
    }

    /**
     * @see LetterTemplateServiceBase#update(FXLetterTemplate)
     */
    @Override
    public FXLetterTemplate update(final FXLetterTemplate letterTemplate) {
        // Same rule as create: no local write, no queued request.
        throw new UnsupportedOfflineException();
    }

    /**
     * @see LetterTemplateServiceBase#delete(FXLetterTemplate)
     */
    @Override
    public FXLetterTemplate delete(final FXLetterTemplate letterTemplate) {
        // Same rule as create and update.
        throw new UnsupportedOfflineException();
    }
}
