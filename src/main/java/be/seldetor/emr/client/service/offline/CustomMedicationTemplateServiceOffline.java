/*
 * Reads custom medication templates from the local DAOs and returns detached copies, while create,
 * update, delete and deleteAll throw UnsupportedOfflineException. The search builds one response
 * out of two independent lookups: templates whose title matches, then every template linked to an
 * indication whose title matches. Title hits carry no indication; indication hits carry the
 * detached matching indication. Indications are detached through their own DAO rather than through
 * the template strategy.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.CustomIndicationDao;
import be.seldetor.emr.client.dao.CustomMedicationTemplateDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.impl.CustomMedicationTemplateServiceBase;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

@ContextScoped
public class CustomMedicationTemplateServiceOffline extends CustomMedicationTemplateServiceBase implements CustomMedicationTemplateService {

    /**
     * Held for the user's language, which findAll uses when no language is given.
     */
    protected final LocalContext context;
    protected final CustomMedicationTemplateDao customMedicationTemplateDao;
    protected final CustomIndicationDao indicationDao;

    @Inject
    public CustomMedicationTemplateServiceOffline(final Injector injector,
                                                  final SyncAndDetachStrategy<FXCustomMedicationTemplate> syncAndDetachStrategy,
                                                  final LocalContext context,
                                                  final CustomMedicationTemplateDao customMedicationTemplateDao,
                                                  final CustomIndicationDao indicationDao) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.customMedicationTemplateDao = customMedicationTemplateDao;
        this.indicationDao = indicationDao;
    }

    @Override
    public FXCustomMedicationTemplate create(final FXCustomMedicationTemplate entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomMedicationTemplate update(final FXCustomMedicationTemplate entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomMedicationTemplate delete(final FXCustomMedicationTemplate entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXCustomMedicationTemplate findById(final Long id) {
        return detach(customMedicationTemplateDao.findById(id));
    }

    @Override
    public List<FXCustomMedicationTemplate> findAll(final String searchKey, final Language language, final PaginatedRequest paginatedRequest) {
        // A null language falls back to the language of the logged-in user. Example:
        // findAll("para", null, request) queries in the user language.
        final Language queryLanguage = language == null ? context.getUserLanguage() : language;
        final List<FXCustomMedicationTemplate> attachedMedicationTemplates = customMedicationTemplateDao.findAll(searchKey,
                queryLanguage, paginatedRequest, PaginationHelper.getPageSize());
        return detach(attachedMedicationTemplates);
    }

    @Override
    public FXSearchCustomMedicationTemplateResponse find(final FXSearchCustomMedicationTemplateData searchMedicationTemplateData) {
        // The same language is used for both lookups below. Unlike findAll, a null language here
        // gets no fallback and is passed to the DAOs unchanged.
        final Language language = searchMedicationTemplateData.getLanguage();
        final List<FXSearchCustomMedicationTemplateResponseItem> items = new ArrayList<>();
        final List<FXCustomMedicationTemplate> attachedMedicationTemplates = customMedicationTemplateDao.findByTitle(
                language, searchMedicationTemplateData.getTitle());
        // A null result from either DAO is treated like an empty one, so the response can hold an
        // empty item list but never a null one.
        if (attachedMedicationTemplates != null) {
            for (final FXCustomMedicationTemplate attachedMedicationTemplate : attachedMedicationTemplates) {
                final FXCustomMedicationTemplate detachedTemplate = detach(attachedMedicationTemplate);
                final FXSearchCustomMedicationTemplateResponseItem item = new FXSearchCustomMedicationTemplateResponseItem();
                item.setMedicationTemplate(detachedTemplate);
                items.add(item);
            }
        }
        final List<FXCustomIndication> attachedIndications = indicationDao.findByTitle(language, searchMedicationTemplateData.getIndication());
        if (attachedIndications != null) {
            for (final FXCustomIndication indication : attachedIndications) {
                // A template linked to a matching indication is added again even if the title
                // search already returned it. Example: a template found by title and through two
                // indications gives three items.
                for (final FXCustomMedicationTemplate template : indication.getMedicationTemplates()) {
                    final FXSearchCustomMedicationTemplateResponseItem item = new FXSearchCustomMedicationTemplateResponseItem();
                    item.setMedicationTemplate(detach(template));
                    // The indication is detached again for each of its templates, so each item
                    // holds its own detached indication copy.
                    item.setMatchingIndication(detachIndication(indication));
                    items.add(item);
                }
            }
        }
        // Title hits come first in the response, followed by indication hits in indication order.
        final FXSearchCustomMedicationTemplateResponse response = new FXSearchCustomMedicationTemplateResponse();
        response.setItems(items);
        return response;
    }

    @Override
    public void deleteAll(final List<FXCustomMedicationTemplate> medicationTemplates) {
        throw new UnsupportedOfflineException();
    }

    /**
     * Protected so subclasses can change how a matching indication is detached before it is put in
     * a search item.
     */
    protected FXCustomIndication detachIndication(final FXCustomIndication indication) {
        return indicationDao.detach(indication);
    }
}
