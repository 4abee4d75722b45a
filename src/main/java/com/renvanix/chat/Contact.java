/*
 * Contact entry for the chat list, with an unread count, a user and a status. compareTo puts
 * contacts with unread messages first, then Active before Inactive, then orders by the "first
 * last" name text.
 */
package com.renvanix.chat;

import com.renvanix.db.Users;

/**
 * KLASA ZBEDNA dla skaut - do sprawdzenia
 */
public class Contact implements Comparable<Contact> {
	public int countNewMsg;
	public Users user;

	/**
	 * New contacts start Inactive until set otherwise.
	 */
	public Status status = Status.Inactive;

	@Override
	public int compareTo(Contact another) {
		// Stays 1 when only the other contact has unread messages, placing this one after it.
		int result = 1;
		if (this.countNewMsg > 0 && another.countNewMsg > 0) {
			if (another.status == this.status) {
				String nameAnother = another.user.imie + " "
						+ another.user.nazwisko;
				String nameThis = this.user.imie + " " + this.user.nazwisko;
				result = nameThis.compareTo(nameAnother);
			} else {
				// With differing statuses, the Active one sorts first.
				if (another.status == Status.Active) {
					result = 1;
				} else {
					if (this.status == Status.Active) {
						result = -1;
					} else {
						result = 0;
					}
				}
			}

		} else {
			if (another.countNewMsg <= 0) {
				if (this.countNewMsg > 0) {
					result = -1;
				} else {
					if (another.status == this.status) {
						String nameAnother = another.user.imie + " "
								+ another.user.nazwisko;
						String nameThis = this.user.imie + " "
								+ this.user.nazwisko;
						result = nameThis.compareTo(nameAnother);
					} else {
						if (another.status == Status.Active) {
							result = 1;
						} else {
							if (this.status == Status.Active) {
								result = -1;
							} else {
								result = 0;
							}
						}
					}
				}
			}
		}

		return result;
	}

	public enum Status {
		Active, Inactive;
	}
}
