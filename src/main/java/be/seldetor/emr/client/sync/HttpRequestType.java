/*
 * Enumerates the four HTTP methods a queued request can carry: POST, PUT, DELETE and GET.
 */
package be.seldetor.emr.client.sync;

public enum HttpRequestType {

    POST,
    PUT,
    DELETE,
    GET;

}
