/*
 * Reads and writes rows of the messages table through DataSource. Most queries match a pair of
 * user ids in both directions, so both sides of a conversation come back together. The results
 * feed per-day listings, unread counts and an unread-plus-today view. setAsRead writes
 * data_odczytu for one row, rereads the stored send date as text, then sends a READ_MSG notice
 * over ClientTCP on a background thread.
 */
package com.renvanix.db;

import android.content.ContentValues;

import com.renvanix.chat.LastMsg;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Messages extends TableMessages {
	
	/**
	 * Returns the conversation between the two ids, oldest first, keeping only rows whose
	 * data_wyslania text starts with prefixDate. A longer prefix narrows the match and a shorter
	 * one widens it. Any LIKE wildcard characters inside prefixDate still act as wildcards.
	 */
	public static List<Messages> getMessages(int wysylajacy, int odbierajacy, String prefixDate) {
		
		DataSource<Messages> mDS = new DataSource<Messages>(Config.appContext, Messages.class);
		return mDS.query("((odbiorca_id = ? AND nadawca_id = ?) OR (odbiorca_id = ? AND nadawca_id = ?)) AND data_wyslania LIKE ?", new String[] { String.valueOf(odbierajacy), String.valueOf(wysylajacy), String.valueOf(wysylajacy), String.valueOf(odbierajacy), prefixDate + "%" }, null, null, "data_wyslania asc", null);
	}

	/**
	 * Builds a map from day string to the newest message of that day. Rows arrive newest first, so
	 * the first row seen for a day is kept and older rows for the same day are skipped by the
	 * containsKey check. Sorting asc instead would keep the oldest.
	 */
	public static HashMap<String, LastMsg> GetDateSendMessages(int wysylajacy, int odbierajacy) {
		DataSource<Messages> mDS = new DataSource<Messages>(Config.appContext, Messages.class);
		List<Messages> messages = mDS.query("(odbiorca_id = ? AND nadawca_id = ?) OR (odbiorca_id = ? AND nadawca_id = ?)", new String[] { String.valueOf(odbierajacy), String.valueOf(wysylajacy), String.valueOf(wysylajacy), String.valueOf(odbierajacy) }, null, null, "data_wyslania desc", null);
		
		HashMap<String, LastMsg> output = new HashMap<String, LastMsg>();
		for (Messages m : messages) {
			if(output.containsKey(Helper.getDateString(m.data_wyslania))) {
				continue;
			}
			LastMsg last = new LastMsg();
			last.WriterId = m.nadawca_id;
			last.Message = m.message;
			output.put(Helper.getDateString(m.data_wyslania), last);
		}
		
		return output;
	}
	
	/**
	 * The given id is matched against odbiorca_id, so this counts messages from any sender to that
	 * user. Both null and empty data_odczytu count as unread, and every matching row is loaded
	 * just to take the list size.
	 */
	public static int getCountOfUnreadedMsgById(int wysylajacy) {
		DataSource<Messages> mDS = new DataSource<Messages>(Config.appContext, Messages.class);
		List<Messages> output = mDS.query("odbiorca_id = ? AND (data_odczytu is null OR data_odczytu = ?)", new String[] { Integer.toString(wysylajacy), ""}, null, null, null, null);
		return output.size();
	}
	
	/**
	 * Counts only one direction, from wysylajacy to odbierajacy, with the same null-or-empty rule
	 * for data_odczytu.
	 */
	public static int getCountOfUnreadedMsg(int wysylajacy, int odbierajacy) {
		DataSource<Messages> mDS = new DataSource<Messages>(Config.appContext, Messages.class);
		List<Messages> output = mDS.query("odbiorca_id = ? AND nadawca_id = ? AND (data_odczytu is null OR data_odczytu = ?)", new String[] { Integer.toString(odbierajacy), Integer.toString(wysylajacy), ""}, null, null, null, null);
		
		return output.size();
	}

	/**
	 * Returns, oldest first, the unread messages from wysylajacy to odbierajacy plus every message
	 * either way sent on the current day. The current time string is parsed to a Date and
	 * formatted back with Helper.getDateString so that it can be compared with
	 * DATE(data_wyslania).
	 */
	public static List<Messages> getUnreadedMessages(int wysylajacy, int odbierajacy) {
		DataSource<Messages> mDS = new DataSource<Messages>(Config.appContext, Messages.class);
		
		String dateStr = Config.GetCurrentTimeString();
		Date date = Helper.convertToType(dateStr, Date.class);
		
		return mDS.query("(odbiorca_id = ? AND nadawca_id = ? AND (data_odczytu is null OR data_odczytu = ?)) OR (((odbiorca_id = ? AND nadawca_id = ?) OR (odbiorca_id = ? AND nadawca_id = ?)) AND DATE(data_wyslania) = ?)", new String[] { Integer.toString(odbierajacy), Integer.toString(wysylajacy), "" , Integer.toString(odbierajacy), Integer.toString(wysylajacy), Integer.toString(wysylajacy), Integer.toString(odbierajacy), Helper.getDateString(date) }, null, null, "data_wyslania asc", null);
	}
	
	/**
	 * Stores wysylajacy as nadawca_id and odbierajacy as odbiorca_id. data_odczytu is not assigned
	 * here, so whether the new row counts as unread depends on that field's initial value.
	 */
	public static void saveMessages(int wysylajacy, int odbierajacy, String msg, Date dataWysl, Date dataOdb){
		DataSource<Messages> mDS = new DataSource<Messages>(Config.appContext, Messages.class);	

		Messages toAdd = new Messages();
		toAdd.nadawca_id = wysylajacy;
		toAdd.odbiorca_id = odbierajacy;
		toAdd.message = msg;
		toAdd.data_wyslania = dataWysl;
		toAdd.data_odbioru = dataOdb;
		
		mDS.insert(toAdd);
	}
	
	/**
	 * Reads data_wyslania for this row's id as stored text rather than as a Date. Returns null
	 * when the select gives nothing, no row matches or reading the column throws.
	 */
	public String getStringSendDate() {
		DBResultSet dbr = DataSource.select(Config.appContext, "SELECT data_wyslania FROM messages WHERE id = '" + id + "'", new Class[] { String.class });
		if(dbr != null) {
			dbr.moveToFirst();
			if(dbr.rowExists()) {
				try{
					return dbr.getString(0);
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * The read time is written first, matched by id only, and this object's data_odczytu field is
	 * left unchanged. Sender, receiver and send date are copied into finals so the thread sees
	 * fixed values. No notice is sent if the send date can't be read. The payload is
	 * sender;receiver;sendDate;readTime.
	 */
	public void setAsRead() {
		final String readTimeString = Config.GetCurrentTimeString();
		DataSource<Messages> mDS = new DataSource<Messages>(Config.appContext, Messages.class);
		ContentValues cValues = new ContentValues();
		cValues.put("data_odczytu", readTimeString);
		mDS.update(cValues, "id = '" + id + "'");

		final int currentSender = nadawca_id;
		final int currentReceiver = odbiorca_id;
		final String sendDate = getStringSendDate();
		
		if(sendDate != null){
			Thread threadRead = new Thread(new Runnable() {
				
				@Override
				public void run() {
					ClientTCP.getInstance().send("READ_MSG", String.valueOf(currentSender) + ";" + String.valueOf(currentReceiver) + ";" + sendDate + ";" + readTimeString, true);
				}
			});
			
			threadRead.start();
		}
	}
}
