/*
 * Thrown when the server's reply reports a wrong user id; the connector does not retry.
 */
package com.fm.jsonconnector;

public class JSONInvalidUserIdException extends Exception {
}
