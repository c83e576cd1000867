/*
 * Clears the identity fields of an entity tree so the objects no longer carry their ids. The
 * abstract-entity visit resets the local id and id. The revisionable and outdateable visits build
 * on the result of super and then clear revision, origin and outdater data. A letter's documents
 * are visited before the letter itself. The visitor holds no state, so one shared instance serves
 * all calls.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IOutdateableEntity;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXOutdateableEntity;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Singleton;

@Singleton
public class ResetAllIDsVisitor extends Visitor<Object> {

    /**
     * Casts to FXAbstractEntity, so only JavaFX entity objects are accepted. The local id becomes
     * 0, the id becomes null, and the same object is returned for the subclass visits to cast.
     */
    @Override
    public Object visitAbstractEntity(final IAbstractEntity abstractEntity) {
        final FXAbstractEntity fxAbstractEntity = (FXAbstractEntity) abstractEntity;

        fxAbstractEntity.setLocalId(0L);
        fxAbstractEntity.setId(null);
        return fxAbstractEntity;
    }

    @Override
    public Object visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
        // Casts whatever super returns, so that result must be the FX entity itself.
        final FXRevisionableEntity fxRevisionableEntity = (FXRevisionableEntity) super.visitRevisionableEntity(revisionableEntity);

        fxRevisionableEntity.setRevision(null);
        fxRevisionableEntity.setOrigId(null);
        fxRevisionableEntity.setLocalOrigId(null);
        return fxRevisionableEntity;
    }

    @Override
    public Object visitOutdateableEntity(final IOutdateableEntity outdateableEntity) {
        final FXOutdateableEntity fxOutdateableEntity = (FXOutdateableEntity) super.visitOutdateableEntity(outdateableEntity);

        fxOutdateableEntity.setOutdater(null);
        return fxOutdateableEntity;
    }

    @Override
    public Object visitLetter(final ILetter letter) {
        final FXLetter fxLetter = (FXLetter) letter;

        fxLetter.getDocuments().forEach(document -> document.acceptNested(this));
        return super.visitLetter(fxLetter);
    }

}
