/*
 * Package-private enum of two formats whose toString gives the lowercase wire name instead of the
 * constant name, so JSON prints as "json".
 */
package be.seldetor.emr.client.strategy.eforms;

enum KVPairFormatType {

    FREE_TEXT("free_text"),
    JSON("json");

    private String type;

    private KVPairFormatType(final String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }

}
