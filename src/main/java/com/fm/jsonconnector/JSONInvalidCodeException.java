/*
 * Signals a rejected session code, found in a 403 header or a wrong-code reply.
 */
package com.fm.jsonconnector;

public class JSONInvalidCodeException extends Exception {
}
