/*
 * Names the three kinds of entity change recorded in history: creation, update and deletion.
 */
package be.quaromex.services.medicalrecord.api.datatype;

/**
 * History change types
 * <p>
 * This enumeration defines a list of possible history changes, used for documenting and storing entity changes.
 * </p>
 */
public enum HistoryChangeType {
    CREATE, UPDATE, DELETE
}
