/*
 * A stored object's content and metadata together with the id it is stored under.
 */
package be.seldetor.commons.core.objectstore;

public interface ObjectStoreEntry extends ObjectEntry {

    ObjectStoreId getObjectStoreId();


}
