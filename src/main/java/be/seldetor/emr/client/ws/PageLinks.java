/*
 * The paging links (RFC 5988 Link header) of a REST response.
 */
package be.seldetor.emr.client.ws;

import jakarta.ws.rs.core.Link;
import jakarta.ws.rs.core.Response;

public class PageLinks {

    private final String next;

    public PageLinks(final Response response) {
        final Link link = response.getLink("next");
        this.next = link == null ? null : link.getUri().toString();
    }

    /** The url of the next page, or null on the last page. */
    public String getNext() {
        return next;
    }
}
