/*
 * Holds the frame built for a buffered action and the buffer row id that Buffer.save assigns.
 * getFrame returns null until generateFrame has run, and each generateFrame call replaces the
 * previous frame.
 */
package com.renvanix.db;

import com.renvanix.clientTCP.Frame;

public abstract class BufferClass
{
	protected int bufferRowId;
	protected Frame frame = null;
	
	public abstract String toParams(String frameCode);
	
	public void setBufferRowId(int bufferRowId)
	{
		this.bufferRowId = bufferRowId;
	}
	
	public int getBufferRowId()
	{
		return bufferRowId;
	}
	
	public Frame generateFrame(String actionName, String params)
	{
		this.frame = new Frame('T', actionName, params, false);
		
		return this.frame;
	}
	
	public Frame getFrame()
	{
		return frame;
	}
}
