/*
 * Enumerates the eight standard HTTP request methods as plain constants with no extra data.
 */
package be.seldetor.emr.client.strategy.eforms;

public enum HttpMethod {

    GET,
    POST,
    HEAD,
    OPTIONS,
    PUT,
    PATCH,
    DELETE,
    TRACE

}
