/*
 * Copies whether a freezesync header is present into the shared LocalContext sync-frozen flag, but
 * only for requests whose path contains /secured/rs/, compared case-insensitively.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.di.LocalContext;

import jakarta.ws.rs.client.ClientRequestContext;
import jakarta.ws.rs.client.ClientResponseContext;
import jakarta.ws.rs.client.ClientResponseFilter;

import org.apache.commons.lang3.StringUtils;

public class FreezeSyncFilter implements ClientResponseFilter {
    private static final String FREEZE_SYNC_HEADER = "freezesync";

    private final LocalContext context;

    public FreezeSyncFilter(final LocalContext context) {
        this.context = context;
    }

    @Override
    public void filter(final ClientRequestContext requestContext, final ClientResponseContext responseContext) {

        if (StringUtils.containsIgnoreCase(requestContext.getUri().getPath(), "/secured/rs/")) {
            String freezeSync = responseContext.getHeaderString(FREEZE_SYNC_HEADER);
            // Only presence counts: any value, even an empty one, freezes sync. A secured response
            // without the header clears the flag, so the latest secured response decides.
            if (freezeSync != null) {
                context.setSyncFrozen(true);
            } else {
                context.setSyncFrozen(false);
            }
        }
    }


}
