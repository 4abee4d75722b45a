/*
 * Signals a failed sign-in: the reply has no code, or it could not be opened.
 */
package com.fm.jsonconnector;

public class JSONInvalidLoginOrPasswordException extends Exception {
}
