/*
 * Read access to a stored object's size, content stream and metadata.
 */
package be.seldetor.commons.core.objectstore;

import java.io.InputStream;
import java.util.Map;

public interface ObjectEntry {

    long getSize();

    InputStream getInputStream();

    Map<String,String> getMetadata();

}
