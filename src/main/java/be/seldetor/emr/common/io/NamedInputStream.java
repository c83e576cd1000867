/*
 * An input stream that carries the name of the file it reads, such as the file name a server
 * gives for a download.
 */
package be.seldetor.emr.common.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class NamedInputStream extends FilterInputStream {

    private final String name;

    public NamedInputStream(final InputStream in, final String name) {
        super(in);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
