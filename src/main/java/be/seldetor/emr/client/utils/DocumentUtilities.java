/*
 * Returns the subtype of a media type, reading only the part before "; ", so "text/plain;
 * charset=UTF-8" gives "plain"; unparsable input comes back unchanged.
 */
package be.seldetor.emr.client.utils;

import jakarta.ws.rs.core.MediaType;

public class DocumentUtilities {

    public static String getSubTypeIfApplicable(String mediaType) {
        MediaType type = null;
        try {
            String[] mediaTypeArray = mediaType.split("; ");
            type = MediaType.valueOf(mediaTypeArray[0]);
        } catch (IllegalArgumentException e) { }
        if (type == null) {
            return mediaType;
        }
        return type.getSubtype();
    }
}
