/*
 * Plain holder pairing a writer id with a message text.
 */
package com.renvanix.chat;

/**
 * KLASA ZBEDNA
 */
public class LastMsg {
	public int WriterId;
	public String Message;
}
