package com.renvanix.chat;

/**
 * KLASA ZBEDNA
 */
public class ChatRow {

}
