/*
 * Read-only contract shared by id-bearing domain model elements: identity, a selection flag and a
 * modification date, plus two visitor entry points through which traversal code dispatches on the
 * concrete type without casting.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

/**
 * Abstract interface for all domain model elements in an entity-element model
 * associated directly with an id
 * 
 */
public interface IAbstractEntity {

    /**
     * Accept interface for the visitor pattern
     * @param visitor   Visitor pattern visitor implementation
     * @return          visitor defined return type, can be Void
     */
    <T> T accept(Visitor<T> visitor);

    /**
     * Accepts the nested properties of an abstract entity using the visitor pattern
     * @param visitor   Visitor pattern visitor implementation
     * @return          visitor defined return type, can be Void
     */
    <T> T acceptNested(Visitor<T> visitor);

    /**
     * Boxed Long, so unlike the primitive long of getLocalId it can represent an absent id.
     */
    Long getId();

    long getLocalId();

    boolean getSelected();

    Date getLastModificationDate();

    String getCorilusId();
}
