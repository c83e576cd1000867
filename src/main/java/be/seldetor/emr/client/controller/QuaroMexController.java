/*
 * QuaroMex controller that is also Closeable, so owners must call close when done; close may
 * throw IOException.
 */
package be.seldetor.emr.client.controller;

import java.io.Closeable;

public interface QuaroMexController extends Controller, Closeable {
}
