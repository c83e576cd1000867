/*
 * An ObjectEntry that also reports the key it was looked up under.
 */
package be.seldetor.commons.core.objectarchive;

import be.seldetor.commons.core.objectstore.ObjectEntry;

public interface ObjectArchiveEntry extends ObjectEntry {
  String getKey();
}
