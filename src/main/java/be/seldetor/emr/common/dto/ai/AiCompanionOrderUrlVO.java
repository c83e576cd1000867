/*
 * AiCompanionOrderUrlVO.
 */
package be.seldetor.emr.common.dto.ai;

public class AiCompanionOrderUrlVO {

    /**
     * Null until setUrl is called; the setter stores any string unchecked.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
