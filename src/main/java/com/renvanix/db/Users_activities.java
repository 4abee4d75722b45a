/*
 * Turns the stored activity flag of one user into a chat Contact.Status. The first
 * users_activities row with that user_id decides: is_active 1 gives Active, while 0, any other
 * value or no row at all gives Inactive.
 */
package com.renvanix.db;

import com.renvanix.chat.Contact;
import com.renvanix.helpers.Config;

import java.util.List;

public class Users_activities extends TableUsers_activities {

	public static Contact.Status getActivities(int usrID) {
		Contact.Status status = Contact.Status.Inactive;

		DataSource<Users_activities> uSource = new DataSource<Users_activities>(
				Config.appContext, Users_activities.class);

		List<Users_activities> users_activities = uSource.query(
				"user_id = ?", new String[] { String.valueOf(usrID) });

		if (users_activities.size() > 0) {

			switch (users_activities.get(0).is_active) {
			case 0:
				status = Contact.Status.Inactive;
				break;
			case 1:
				status = Contact.Status.Active;
				break;
			default:
				status = Contact.Status.Inactive;
			}
		} else {
			status = Contact.Status.Inactive;
		}

		return status;
	}
}
