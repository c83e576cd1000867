/*
 * Runs data-access callbacks and keeps their entities in step with a file store, using the
 * username, practice and passkey read from the local context at each call. Writes and removals
 * register the entity's file data before the callback runs. Afterwards they attach that data to
 * the entity under its local id and write it out, while reads only enrich returned entities.
 * Checked exceptions from a callback are rethrown wrapped in a RuntimeException, while unchecked
 * ones pass through unchanged.
 */
package be.seldetor.emr.client.filestore.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.filestore.Filestore;
import be.seldetor.emr.common.filestore.FilestoreOutputWrapper;
import be.seldetor.emr.common.filestore.FilestoreUtils;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

@Singleton
public class FilestoreImpl implements Filestore {

    private final FilestoreUtils filestoreUtils;
    private final LocalContext context;

    @Inject
    public FilestoreImpl(final LocalContext context) {
        this.context = context;
        this.filestoreUtils = new FilestoreUtils();
    }

    @Override
    public <V> V writeFilestoreable(final FXAbstractEntity entity, final Callable<V> action) {
        if (entity == null) {
            throw new NullPointerException("Entity to be written to file store should not be null");
        }
        // File data is captured from the entity before the action runs, so it reflects the entity
        // as passed in.
        final Map<String, FilestoreOutputWrapper> outputMap = filestoreUtils
                .registerEntityData(entity, getUsername(), getPractice(), null);

        final V result;
        try {
            result = action.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The local id comes from the action's returned entity, not the argument, so an id
        // assigned by the action is the one used.
        if (result instanceof FXAbstractEntity abstractEntity) {
            final long localId = abstractEntity.getLocalId();
            filestoreUtils.enrichEntityWithFilestoreData(result, outputMap, getUsername(), getPractice(),
                    String.valueOf(localId), getFilestorePasskey(), null, -1L);
            filestoreUtils.writeToFilestore(outputMap, getFilestorePasskey());
        } else if (result != null) {
            throw new UnsupportedOperationException(
                    "Writing to file store is not supported for objects of type " + result.getClass());
        }

        return result;
    }

    @Override
    public <V> V readFilestoreable(final Callable<V> action) {
        final V result;
        try {
            result = action.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Single entities and collections are handled; only entity elements of a collection are
        // enriched, and other elements and result types are returned untouched.
        if (result instanceof FXAbstractEntity) {
            enrichEntityWithFilestoreData(result);
        } else if (result instanceof Collection<?> collection) {
            // Enrich if collection of entities is returned
            for (Object abstractEntity : collection) {
                if (abstractEntity instanceof FXAbstractEntity) {
                    enrichEntityWithFilestoreData(abstractEntity);
                }
            }
        }
        return result;
    }

    @Override
    public void removeFilestoreable(final FXAbstractEntity entity, final Runnable action) {
        if (entity == null) {
            throw new NullPointerException("Entity to be written to file store should not be null");
        }
        // Unlike a write, empty data is registered, and the local id is read from the argument
        // entity after the action has run.
        final Map<String, FilestoreOutputWrapper> outputMap = filestoreUtils.registerEmptyData(entity, getUsername(), getPractice(), null);
        action.run();
        filestoreUtils.enrichEntityWithFilestoreData(entity, outputMap, getUsername(), getPractice(), String.valueOf(entity.getLocalId()), getFilestorePasskey(), null, -1L);
        filestoreUtils.writeToFilestore(outputMap, getFilestorePasskey());
    }

    private void enrichEntityWithFilestoreData(final Object abstractEntity) {
        final long localId = ((FXAbstractEntity) abstractEntity).getLocalId();
        // A null output map is passed, since reads only load file data into the entity and write
        // nothing.
        filestoreUtils.enrichEntityWithFilestoreData(abstractEntity, null, getUsername(), getPractice(),
                String.valueOf(localId), getFilestorePasskey(), null, -1L);
    }

    private byte[] getFilestorePasskey() {
        return context.getFilePasskey();
    }

    private String getUsername() {
        return context.getUsername();
    }

    private String getPractice() {
        return context.getPractice();
    }
}
