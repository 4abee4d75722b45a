/*
 * Reads user records from the local database, both for login and for listing colleagues. login
 * matches this instance's login and haslo against rows of the fleet and company stored in Config,
 * and getUser looks a row up by id. Both getUsers overloads build a raw SQL select with flota_id
 * and firma_id written inline. Either overload can filter on typ, and the second also joins
 * through departments_users to one department. They then walk the DBResultSet column by column
 * into new Users objects, leaving out the row of Config.currentUser.
 */
package com.renvanix.db;

import android.content.Context;
import android.util.Log;

import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Users extends TableUsers {

    /**
     * The caller sets login and haslo on this instance first. The lookup also requires flota_id
     * and firma_id to equal the values in Config, so the same credentials under another fleet or
     * company return null. When several rows match, only the first is returned.
     */
    public Users login(Context context) {
        String flota_id = Config.GetValue("flota_id");
        String firma_id = Config.GetValue("firma_id");

        DataSource<Users> dSource = new DataSource<Users>(context, Users.class);
        // Arguments are bound in the order of the ? placeholders, so the array order must follow
        // the clause; the four trailing nulls leave the remaining query arguments unset.
        List<Users> users = dSource.query("login = ? AND haslo = ? AND flota_id = ? AND firma_id = ?",
                new String[]{this.login, this.haslo, flota_id, firma_id},
                null, null, null, null);

        // An empty result gives null rather than an exception, so callers must check for null
        // before using the user.
        return users.size() > 0 ? users.get(0) : null;
    }

    /**
     * This method takes its context from Config.appContext instead of a parameter, so that field
     * must be set before calling; an id with no row gives null.
     */
    public static Users getUser(int id) {
        DataSource<Users> dSource = new DataSource<Users>(Config.appContext, Users.class);
        List<Users> users = dSource.query("id = ?", new String[]{String.valueOf(id)});

        return users.size() > 0 ? users.get(0) : null;
    }

    /**
     * Columns are read back by position. The select list, the Class array and the indexes 0 to 11
     * in the loop must therefore stay in the same order, and changing one of them means changing
     * all three.
     */
    public static ArrayList<Users> getUsers(Context context, int flota_id,
                                            int firma_id, String usrType) {
        DBResultSet rsData = null;

        // An empty usrType means no filter on typ. A null usrType throws here, because equals is
        // called on it.
        if (usrType.equals("")) {
            rsData = DataSource
                    .select(context,
                            "select users.id, users.imie, users.nazwisko, users.typ, users.login, "
                                    + "users.haslo, users.flota_id, users.flota_user_id, "
                                    + "users.firma_id, users.last_active, users.lang_id, "
                                    + "users.phone_number from users where "
                                    + "users.flota_id = "
                                    + flota_id
                                    + " and "
                                    + "users.firma_id = "
                                    + firma_id + " order by users.imie, users.nazwisko",
                            new Class[]{Integer.class, String.class,
                                    String.class, String.class, String.class,
                                    String.class, Integer.class, Integer.class,
                                    Integer.class, Date.class,
                                    Integer.class, String.class});
        } else {
            // Single quotes in usrType are doubled so that the value stays inside its SQL string
            // literal; for example a'b is sent as 'a''b'. The int ids need no quoting.
            rsData = DataSource
                    .select(context,
                            "select users.id, users.imie, users.nazwisko, users.typ, users.login, "
                                    + "users.haslo, users.flota_id, users.flota_user_id, "
                                    + "users.firma_id, users.last_active, users.lang_id, "
                                    + "users.phone_number from users where "
                                    + "users.flota_id = "
                                    + flota_id
                                    + " and "
                                    + "users.firma_id = "
                                    + firma_id
                                    + " and users.typ = '" + usrType.replace("'", "''") + "' order by users.imie, users.nazwisko",
                            new Class[]{Integer.class, String.class,
                                    String.class, String.class, String.class,
                                    String.class, Integer.class, Integer.class,
                                    Integer.class, Date.class,
                                    Integer.class, String.class});
        }

        ArrayList<Users> outputList = new ArrayList<Users>();
        Users users;
        // The loop runs while the cursor points at a row, and every path through the body must
        // call next() to reach the end.
        while (rsData.rowExists()) {
            users = new Users();
            try {
                // The signed-in user is left out of the list, which requires Config.currentUser to
                // be set. The next() before continue is needed, because without it the loop would
                // test the same row forever.
                if (((Integer) rsData.get(0, Integer.class)).equals(Config.currentUser.id)) {
                    rsData.next();
                    continue;
                } else {
                    users.id = rsData.get(0, Integer.class);
                }

                users.imie = rsData.get(1, String.class);
                users.nazwisko = rsData.get(2, String.class);
                users.typ = rsData.get(3, String.class);
                users.login = rsData.get(4, String.class);
                users.haslo = rsData.get(5, String.class);
                users.flota_id = rsData.get(6, Integer.class);
                users.flota_user_id = rsData.get(7, Integer.class);
                users.firma_id = rsData.get(8, Integer.class);
                // Index 9 is read as Date because the Class array asks for Date.class at that
                // position, even though the column is created as text.
                users.last_active = rsData.get(9, Date.class);
                users.lang_id = rsData.get(10, Integer.class);
                users.phone_number = rsData.get(11, String.class);
            } catch (Exception e) {
                Log.d("EXC", e.getMessage());
            }
            // Each mapped row is appended in query order, so the list keeps the imie, nazwisko
            // sort from the SQL.
            outputList.add(users);
            rsData.next();
        }
        return outputList;
    }

    // Pobierz użytkowników posiadających role o podanym typie, przypisanych do określonego departamentu
    public static ArrayList<Users> getUsers(Context context, int flota_id,
                                            int firma_id, int department_id, String usrType) {
        // Works like the other overload, but keeps only members of department_id through the
        // departments_users join, and sorts by nazwisko then imie, the reverse of the other
        // overload's order.
        DBResultSet rsData = null;
        // An empty usrType skips the typ filter. The join has no distinct, so a user listed twice
        // for the same department in departments_users appears twice in the result.
        if (usrType.equals("")) {
            rsData = DataSource
                    .select(context,
                            "select users.id, users.imie, users.nazwisko, users.typ, users.login, "
                                    + "users.haslo, users.flota_id, users.flota_user_id, "
                                    + "users.firma_id, users.last_active, users.lang_id, "
                                    + "users.phone_number, users.synch_date from users join departments_users "
                                    + "on users.id = departments_users.user_id where "
                                    + "departments_users.department_id = " + department_id + " "
                                    + "and users.flota_id = "
                                    + flota_id
                                    + " and "
                                    + "users.firma_id = "
                                    + firma_id + " order by users.nazwisko, users.imie",
                            new Class[]{Integer.class, String.class,
                                    String.class, String.class, String.class,
                                    String.class, Integer.class, Integer.class,
                                    Integer.class, Date.class,
                                    Integer.class, String.class, Date.class});
        } else {
            // Single quotes in usrType are doubled here too, so that the value cannot end its
            // literal early.
            rsData = DataSource
                    .select(context,
                            "select users.id, users.imie, users.nazwisko, users.typ, users.login, "
                                    + "users.haslo, users.flota_id, users.flota_user_id, "
                                    + "users.firma_id, users.last_active, users.lang_id, "
                                    + "users.phone_number, users.synch_date from users join departments_users "
                                    + "on users.id = departments_users.user_id where "
                                    + "departments_users.department_id = " + department_id + " "
                                    + "and users.flota_id = "
                                    + flota_id
                                    + " and "
                                    + "users.firma_id = "
                                    + firma_id
                                    + " and users.typ = '" + usrType.replace("'", "''") + "' order by users.nazwisko, users.imie",
                            new Class[]{Integer.class, String.class,
                                    String.class, String.class, String.class,
                                    String.class, Integer.class, Integer.class,
                                    Integer.class, Date.class,
                                    Integer.class, String.class, Date.class});

        }

        // Rows are mapped exactly as in the other overload: Config.currentUser is skipped, the
        // cursor advances before each continue, and indexes 0 to 11 fill the fields by position.
        ArrayList<Users> outputList = new ArrayList<Users>();
        Users users;
        while (rsData.rowExists()) {
            users = new Users();
            try {
                // The current user is dropped even when they belong to the department, so a
                // department whose only member is the signed-in user yields an empty list.
                if (((Integer) rsData.get(0, Integer.class)).equals(Config.currentUser.id)) {
                    rsData.next();
                    continue;
                } else {
                    users.id = rsData.get(0, Integer.class);
                }

                users.imie = rsData.get(1, String.class);
                users.nazwisko = rsData.get(2, String.class);
                users.typ = rsData.get(3, String.class);
                users.login = rsData.get(4, String.class);
                users.haslo = rsData.get(5, String.class);
                users.flota_id = rsData.get(6, Integer.class);
                users.flota_user_id = rsData.get(7, Integer.class);
                users.firma_id = rsData.get(8, Integer.class);
                users.last_active = rsData.get(9, Date.class);
                users.lang_id = rsData.get(10, Integer.class);
                users.phone_number = rsData.get(11, String.class);
            } catch (Exception e) {
                Log.d("EXC", e.getMessage());
            }
            outputList.add(users);
            rsData.next();
        }
        return outputList;
    }

}
