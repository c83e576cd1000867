/*
 * Three-way outcome of asynchronous calls, keeping an error reported by the server apart from
 * failing to reach the server.
 */
package be.seldetor.emr.client;

public enum AsyncResult
{
	/** Return value for asynchronous calls when the execution went fine **/
	SUCCESS,
	/** Return value for asynchronous calls when the QuaroMex server returned an error **/
	FAILURE,
	/** Return value for asynchronous calls when there is an IO problem with the QuaroMex server **/
	CONNECTION_EXCEPTION
}
