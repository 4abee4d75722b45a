/*
 * Thrown when the server's reply reports a wrong time code, which makes the connector sign in
 * again.
 */
package com.fm.jsonconnector;

public class JSONCodeExpiredException extends Exception {
}
