/*
 * Adds listing of up to maxSize stored entries to the ObjectStore operations.
 */
package be.seldetor.commons.core.objectstore;

import java.util.Set;

public interface ListableObjectStore extends ObjectStore {

    Set<ObjectStoreEntry> listEntries(int maxSize);
}
