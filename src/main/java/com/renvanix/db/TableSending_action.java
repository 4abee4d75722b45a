/*
 * Describes the autoincrement-keyed sending_action table. Each row holds an action code, a cmd,
 * method and method_before names, query text, user and pass text, a finished int, a date, a
 * user_id and a frame_nr.
 */
package com.renvanix.db;

class TableSending_action extends Table {

    public  TableSending_action() {
        this._autoIncrement = true;
        this._name = "sending_action";
    }

	public int action;
    public String cmd;
    public int finished;
    /**
     * date is a Date stored in a text column.
     */
    public java.util.Date date;
	public String method;
	public String user;
	public String pass;
	public String query; 
	public String method_before; 
    public int user_id;
    public int frame_nr;

    @Override
    public String getCreationSQL() {
        return getCreationPrefix() + ", "
                + "action int null, "
                + "cmd text null, "
                + "finished int null, "
                + "date text null, " // date
                + "method text null, "
                + "user text null, "
                + "pass text null, "
                + "query text null, "
                + "method_before text null, "
                + "user_id int null, "
                + "frame_nr int null);";
    }
}
