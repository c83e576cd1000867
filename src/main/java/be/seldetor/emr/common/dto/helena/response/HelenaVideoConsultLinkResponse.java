/*
 * HelenaVideoConsultLinkResponse.
 */
package be.seldetor.emr.common.dto.helena.response;

/**
 * Carries one url as a plain String. Nothing here parses or checks it.
 */
public class HelenaVideoConsultLinkResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
