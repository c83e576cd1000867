/*
 * Copies server-assigned identity fields from an updated entity onto the matching original entity,
 * in place. The fields are ids, original ids, revision, last modification date and resource id.
 * The static mapIds methods pair entities, or lists of entities by position, and start the visit.
 * Parameter group entries and letters are also walked into their nested entities, each with a new
 * visitor for the matching updated part.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.IResource;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;
import java.util.stream.IntStream;

public class MapIdsVisitor extends Visitor<FXRevisionableEntity>
{
    /**
     * The source of the copied values. The visited entity is the target and is changed.
     */
    private final FXRevisionableEntity newEntity;

    /**
     * Package-private, so outside callers go through the static mapIds methods.
     */
    MapIdsVisitor(FXRevisionableEntity newEntity)
    {
        this.newEntity = newEntity;
    }

    public static <T extends FXRevisionableEntity> void mapIds(List<T> revisionableEntities, List<T> updatedRevisionableEntities)
    {
        // Entities are paired by index, so both lists must be in the same order. The assert is
        // checked only when assertions are enabled.
        assert revisionableEntities.size() == updatedRevisionableEntities.size();
        IntStream.range(0, revisionableEntities.size()).forEach(i -> mapIds(revisionableEntities.get(i), updatedRevisionableEntities.get(i)));
    }

    public static <T extends FXRevisionableEntity> void mapIds(T revisionableEntity, T updatedRevisionableEntity)
    {
        // accept dispatches to the visit method that matches the original entity's type.
        revisionableEntity.accept(new MapIdsVisitor(updatedRevisionableEntity));
    }

    @Override
    public FXRevisionableEntity visitAbstractEntity(IAbstractEntity abstractEntity)
    {
        // Entities that are not revisionable cannot be mapped and are rejected.
        throw new UnsupportedOperationException("Entity type not supported: " + abstractEntity);
    }

    @Override
    public FXRevisionableEntity visitRevisionableEntity(IRevisionableEntity revisionableEntity)
    {
        // Exact class equality is required. A subclass paired with its superclass is rejected as
        // well.
        if (!newEntity.getClass().equals(revisionableEntity.getClass()))
        {
            throw new IllegalArgumentException("Types of newEntity and the visited entity must be the same; expected %s but got %s".formatted(newEntity.getClass().getName(), revisionableEntity.getClass().getName()));
        }
        FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) revisionableEntity;
        fxRevisionableEntity.setId(newEntity.getId());
        fxRevisionableEntity.setLocalId(newEntity.getLocalId());
        fxRevisionableEntity.setOrigId(newEntity.getOrigId());
        fxRevisionableEntity.setLocalOrigId(newEntity.getLocalOrigId());
        fxRevisionableEntity.setRevision(newEntity.getRevision());
        fxRevisionableEntity.setLastModificationDate(newEntity.getLastModificationDate());
        // The resource id is copied only when both entities are resources. Otherwise it is left
        // unchanged.
        if (fxRevisionableEntity instanceof IResource original && newEntity instanceof IResource updated)
        {
            original.setResourceId(updated.getResourceId());
        }
        return fxRevisionableEntity;
    }

    @Override
    public FXRevisionableEntity visitParameterGroupEntry(IParameterGroupEntry parameterGroupEntry)
    {
        super.visitParameterGroupEntry(parameterGroupEntry);
        FXParameterGroupEntry newParameterGroupEntry = (FXParameterGroupEntry) newEntity;
        FXParameterGroupEntry originalParameterGroupEntry = (FXParameterGroupEntry) parameterGroupEntry;
        // The nested entry is mapped only when both sides have one. If either is null, it is left
        // unchanged.
        if (originalParameterGroupEntry.getEntry() != null && newParameterGroupEntry.getEntry() != null) {
            originalParameterGroupEntry.getEntry().accept(new MapIdsVisitor(newParameterGroupEntry.getEntry()));
        }
        return originalParameterGroupEntry;
    }

    @Override
    public FXRevisionableEntity visitLetter(ILetter letter)
    {
        super.visitLetter(letter);

        FXLetter newLetter = (FXLetter) newEntity;
        FXLetter originalLetter = (FXLetter) letter;

        // Each optional part is mapped only when it is present on both letters.
        if (originalLetter.getFromLocation() != null && newLetter.getFromLocation() != null) {
            originalLetter.getFromLocation().accept(new MapIdsVisitor(newLetter.getFromLocation()));
        }

        if (originalLetter.getRequestor() != null && newLetter.getRequestor() != null) {
            originalLetter.getRequestor().accept(new MapIdsVisitor(newLetter.getRequestor()));
        }

        assert originalLetter.getLetterMetadatas().size() == newLetter.getLetterMetadatas().size();
        // Metadata entries are paired by index, and the loop runs over the updated letter's count.
        for (int i = 0; i < newLetter.getLetterMetadatas().size(); i++) {
            originalLetter.getLetterMetadatas().get(i).accept(new MapIdsVisitor((FXRevisionableEntity) newLetter.getLetterMetadatas().get(i)));
        }

        assert originalLetter.getLetterReceivers().size() == newLetter.getLetterReceivers().size();
        for (int i = 0; i < newLetter.getLetterReceivers().size(); i++) {
            FXLetterReceiver newLetterReceiver = newLetter.getLetterReceivers().get(i);
            FXLetterReceiver originalLetterReceiver = originalLetter.getLetterReceivers().get(i);

            // Each receiver is mapped first, then its location when both sides have one.
            originalLetterReceiver.accept(new MapIdsVisitor(newLetterReceiver));

            if (originalLetterReceiver.getLocation() != null && newLetterReceiver.getLocation() != null) {
                originalLetterReceiver.getLocation().accept(new MapIdsVisitor(newLetterReceiver.getLocation()));
            }
        }

        return originalLetter;
    }
}
