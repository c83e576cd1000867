package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Letter document service that swaps between storage placeholders and text shown in the user's
 * language on body documents. On detach the stored text has language placeholders replaced for the
 * user's language. Before attach, edited text is turned back into enum placeholders. Documents are
 * always synced together with their parent letter, so the plain sync overloads are disabled.
 */
public abstract class LetterDocumentServiceBase extends RevisionableEntityServiceBase<FXLetterDocument>
        implements LetterDocumentService {

    private static final Logger LOG = LogManager.getLogger(LetterDocumentServiceBase.class);

    protected final LocalContext context;

    public LetterDocumentServiceBase(final Injector injector,
            final SyncAndDetachStrategy<FXLetterDocument> syncAndDetachStrategy, final LocalContext context) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
    }

    @Override
    public FXLetterDocument processAfterDetach(final FXLetterDocument entity) {
        // The change is made on the copy returned by the superclass, and only documents of type
        // BODY are translated; other types pass through unchanged.
        FXLetterDocument clonedEntity = super.processAfterDetach(entity);
        if (LetterDocumentType.BODY.equals(clonedEntity.getType())) {
            String originalBody = clonedEntity.getTextContent();
            try {
                String translatedBody = TemplatingUtils.replaceWithLanguagePlaceHolders(originalBody,
                        context.getUserLanguage());
                clonedEntity.setTextContent(translatedBody);
            } catch (Exception e) {
                LOG.error(e);
                clonedEntity.setTextContent(originalBody);
            }
        }
        return clonedEntity;
    }

    @Override
    public FXLetterDocument processBeforeAttach(final FXLetterDocument entity) {
        FXLetterDocument clonedEntity = super.processBeforeAttach(entity);
        if (LetterDocumentType.BODY == clonedEntity.getType()) {
            // Null or blank body text is replaced with an empty string before templating, so a
            // blank body is stored as "".
            String translatedBody = StringUtils.isNotBlank(clonedEntity.getTextContent()) ? clonedEntity.getTextContent() : "";
            String templatedBody = TemplatingUtils.replaceWithEnumPlaceHolders(translatedBody, context.getUserLanguage());
            clonedEntity.setTextContent(templatedBody);
        }
        return clonedEntity;
    }

    @Override
    public FXLetterDocument syncAndDetach(final FXLetterDocument letterDocument, final FXLetter letter) {
        // The parent letter must be set on each document before the inherited sync, so the link is
        // in place when the entity is synced.
        letterDocument.setLetter(letter);
        return super.syncAndDetach(letterDocument);
    }

    @Override
    public List<FXLetterDocument> syncAndDetach(final List<FXLetterDocument> letterDocuments, final FXLetter letter) {
        letterDocuments.forEach(letterDocument -> letterDocument.setLetter(letter));
        return super.syncAndDetach(letterDocuments);
    }

    @Override
    public FXLetterDocument syncAndDetach(final FXLetterDocument entity) {
        // Syncing without a letter is refused here and in the list overload below; callers must
        // use the overloads that take the parent FXLetter.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<FXLetterDocument> syncAndDetach(final List<FXLetterDocument> entities) {
        throw new UnsupportedOperationException();
    }

}
