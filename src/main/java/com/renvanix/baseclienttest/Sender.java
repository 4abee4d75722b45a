/*
 * Holds one TCP connection that sends a text command and reads a single reply line. The
 * constructor connects immediately. SetCmd must be called before Start, which writes the command
 * as UTF-8 and puts the first reply line into Response prefixed with OK:. On failure Start puts
 * the error message prefixed with ER: into Response and clears IsConnected. CloseSender then
 * releases the reader, the stream and the socket.
 */
package com.renvanix.baseclienttest;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class Sender {
	private String cmd;
	private Socket socket = null;
	private PrintWriter pw = null;
	private BufferedReader br = null;
	private OutputStream os = null;
	private DataInputStream is = null;
	public boolean InProgress;
	public boolean IsConnected;
	public String Response;
	public static int senderCounter = 1;
	// takes the counter value from before this instance increments it
	public String senderName = "SENDER_" + senderCounter;

	public Sender(String cmd, String ip, int port) throws Exception {
		senderCounter++;

		Connect(ip, port);
	}

	/**
	 * IsConnected becomes true only after the socket and both streams exist; any failure is
	 * rethrown to the constructor's caller.
	 */
	private void Connect(String ip, int port) throws Exception {
		IsConnected = false;
		try {
			socket = new Socket(ip, port);
			os = socket.getOutputStream();
			br = new BufferedReader(new InputStreamReader(socket
					.getInputStream(), "UTF8"));
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
		IsConnected = true;
	}

	public void SetCmd(String cmd) {
		// Trimming before CRLF is appended keeps exactly one line ending on the command.
		cmd = cmd.trim();
		cmd += "\r\n";
		this.cmd = cmd;
	}

	public void Start() {
		StringBuilder result = new StringBuilder();

		// If UTF8 is not supported, the bytes in the platform default encoding are sent instead.
		byte[] cmdBytes = cmd.getBytes();
		try {
			cmdBytes = cmd.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {
			Log.d("EXC", "Sender.Start: " + e.getMessage());
		}

		try {
			os.write(cmdBytes);
			os.flush();
		} catch (Exception ex) {
			Log.d("EXC", "Sender: " + ex.getMessage());
			Response = "ER:" + ex.getMessage();
			IsConnected = false;
			return;
		}

		String line;
		try {
			// Only the first reply line is read. A null line means the stream ended and is
			// reported like an exception.
			line = br.readLine();
			if (line == null) {
				IsConnected = false;
				throw new Exception("Line from stream is null...");
			}
			result.append(line.trim());
		} catch (Exception ex) {
			Log.d("EXC", "Sender: " + ex.getMessage());
			Response = "ER:" + ex.getMessage();
			IsConnected = false;
			return;
		}
		InProgress = false;
		Response = "OK:" + result.toString();
	}

	/**
	 * Each resource is closed in its own try block, so one failure still lets the others close.
	 * Those errors are only logged.
	 */
	public boolean CloseSender() {
		boolean success = false;
		try {
			IsConnected = false;
			try {
				br.close();
			} catch (Exception ex) {
				Log.d("ERROR", "Cannot close sender! - BufferedReader");
				Log.d("MSG", ex.getMessage());
			}
			try {
				os.close();
			} catch (Exception ex) {
				Log.d("ERROR", "Cannot close sender! - OutputStream");
				Log.d("MSG", ex.getMessage());
			}
			if (socket != null) {
				try {
					socket.shutdownInput();
				} catch (Exception ex) {
					Log.d("ERROR",
							"Cannot close sender! - socket.shutdownInput");
					Log.d("MSG", ex.getMessage());
				}
				try {
					socket.shutdownOutput();
				} catch (Exception ex) {
					Log.d("ERROR",
							"Cannot close sender! - socket.shutdownOutput");
					Log.d("MSG", ex.getMessage());
				}
				try {
					socket.close();
				} catch (Exception ex) {
					Log.d("ERROR", "Cannot close sender! - socket.close()");
					Log.d("MSG", ex.getMessage());
				}
			}
			success = true;
		} catch (Exception ex) {
			Log.d("ERROR", "Cannot close sender!");
			Log.d("MSG", ex.getMessage());
		}
		return success;
	}
}
