/*
 * Reads and updates synchronization profile rows through a DataSource bound to this class. It adds
 * two lookup helpers to the columns inherited from TableSynchronization_profiles.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Synchronization_profiles extends  TableSynchronization_profiles {
    public static List<Synchronization_profiles> getProfiles(int user_id, String terminalId){
        DataSource<Synchronization_profiles> data = new DataSource<Synchronization_profiles>(Config.appContext,Synchronization_profiles.class);
        // Matches rows whose user_id equals the argument or is '', '0' or null, and whose
        // terminal_id equals terminalId or is ''. For example, user 7 on terminal T1 gets rows
        // stored as (7,T1), (0,T1), (7,'') and ('','').
        return data.query("(user_id = ? or user_id = '' or user_id = '0' or user_id is null) AND (terminal_id = ? OR terminal_id = '')", new String[]{ String.valueOf(user_id), terminalId });
    }
    public static void setProfiles(int id, int minutes_past){
        DataSource<Synchronization_profiles> data = new DataSource<Synchronization_profiles>(Config.appContext,Synchronization_profiles.class);
        List<Synchronization_profiles> profile = data.query("id = ?", new String[]{ String.valueOf(id) });
        // With no row for that id nothing is written; otherwise only the first match is changed.
        if (profile.size() > 0) {
            profile.get(0).minutes_past = minutes_past;
            data.update(profile.get(0));
        }
    }
}
