/*
 * Handles FXLetterMetadata entities with the inherited revisionable behaviour. Its one addition is
 * that, when containers are attached, the metadata's parent letter is replaced by the instance
 * returned from the letter DAO's getAttached.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXLetterMetadataDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Implementation class for FXLetterMetadata
 *
 * @param <T> The generic type of the FXLetterMetadata entity
 */
@Singleton
public class FXLetterMetadataDaoImpl<T extends FXLetterMetadata> extends FXRevisionableEntityDaoImpl<T> implements FXLetterMetadataDao<T> {

    public FXLetterMetadataDaoImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    @Inject
    public FXLetterMetadataDaoImpl(final Injector injector) {
        this(injector, (Class<T>) FXLetterMetadata.class);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        final FXLetter letter = entity.getLetter();
        if (letter != null) {
            // The letter DAO is fetched from the injector on each call, using the key that
            // FXDomainUtils.getFXDao returns for FXLetter, instead of being a constructor
            // dependency.
            final FXDao<FXLetter> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXLetter.class));
            // From here on the metadata points at whatever getAttached returns for this letter.
            entity.setLetter(dao.getAttached(letter));
        }
    }

}
