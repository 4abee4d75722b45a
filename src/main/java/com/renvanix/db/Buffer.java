/*
 * Stores actions in the buffer table, and removes or lists those rows. The BufferClass overload
 * has the helper build a frame first. It then saves the action with that frame's number and the
 * helper's params, and gives the new row id back to the helper so the row can be deleted later.
 */
package com.renvanix.db;

import com.renvanix.clientTCP.Frame;
import com.renvanix.helpers.Config;

import java.util.List;

public class Buffer extends TableBuffer
{
	public static int save(String actionName, BufferClass bufClass, String param)
	{	
		Frame frame = bufClass.generateFrame(actionName, param);
		
		int id = Buffer.save(actionName, frame.getFrameNr(), bufClass.toParams(param));
		
		bufClass.setBufferRowId(id);
		
		return id;
	}
	
	public static int save(String actionName, int frameNr, String params)
	{
		Buffer buffer = new Buffer();
		
		// When no user is logged in, the row is saved with user_id -1.
		if (Config.currentUser == null)
			buffer.user_id = -1;
		else
			buffer.user_id = Config.currentUser.id;
		
		buffer.action_name = actionName;
		buffer.params = params;
		buffer.frame_nr = frameNr;
		
		DataSource<Buffer> bufferDataSource = new DataSource<Buffer>(Config.appContext, Buffer.class);
		
		// Returns the id that the DataSource assigns to the inserted row.
		return bufferDataSource.insert(buffer);
	}
	
	public static void delete(int id)
	{
		DataSource<Buffer> bufferDataSource = new DataSource<Buffer>(Config.appContext, Buffer.class);
		
		bufferDataSource.execute("DELETE FROM buffer WHERE id = '" + id + "';");
	}
	
	/**
	 * No user filter is applied here.
	 */
	public static List<Buffer> getBufferedActions()
	{
		DataSource<Buffer> bufferDataSource = new DataSource<Buffer>(Config.appContext, Buffer.class);
		return bufferDataSource.getAll();
	}
}
