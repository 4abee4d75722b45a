/*
 * Signals a failed request or unreadable reply, including any unexpected error while fetching.
 */
package com.fm.jsonconnector;

public class JSONConnectionException extends Exception {
}
