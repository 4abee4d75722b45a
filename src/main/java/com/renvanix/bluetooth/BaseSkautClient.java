/*
 * Talks to a device over a Bluetooth socket's streams in binary frames: STX 0x02, a two-byte
 * little-endian length, SN, CTRL, two TYPE bytes, SEQ, a command byte, payload, an XOR checksum
 * and ETX 0x03. Each Send method builds one frame and hands it to SendToSerwer, which writes it
 * and, except for ACKs, blocks until the Read loop has parsed a matching reply through
 * AnalizePacket into the response map. Incoming data frames are acknowledged, and their text is
 * rebuilt into lines by VerifyFrame and passed to clientTCP. The static IsConnect flag is cleared
 * on a NACK, a close, repeated failures or a stream error.
 */
package com.renvanix.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.fs.communal.activities.R;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Exceptions;
import com.renvanix.helpers.Helper;
import com.renvanix.widgets.MsgBox;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseSkautClient {

	BluetoothSocket socket = null;

	InputStream mmInputStream;
	OutputStream mmOutputStream;
	/**
	 * Number of bytes of the incoming frame gathered so far in Data; zero means Read is waiting
	 * for an STX.
	 */
	protected int Cntr = 0;
	/**
	 * Assembly buffer for one incoming frame, holding sign-extended byte values; its length of 512
	 * also caps the frame length Read accepts.
	 */
	int[] Data = new int[512];
	/**
	 * Replies keyed by the SEQ read back. Both sides come from sign-extended bytes, so a SEQ that
	 * wrapped past 127 still matches. The reader thread puts and the sending threads take, so the
	 * map is a concurrent one.
	 */
	Map<Integer, String> response = new ConcurrentHashMap<Integer, String>();
	/**
	 * Next SEQ to send; each request takes it with seq++, so as a byte it wraps from 127 to -128.
	 */
	byte seq = 0;
	/**
	 * Counts the 100 ms ticks of the current wait in WaitForResposne.
	 */
	public int time = 0;
	public String status = null;
	boolean connecting = false; 

	ClientTCP clientTCP = null;
	/**
	 * Consecutive failed sends; a reply other than NACK resets it.
	 */
	int timeOutCount = 0;
	/**
	 * Why the last send failed, "time out" or the reply text, kept for the log.
	 */
	String reason;

	/**
	 * Static, so the connection state is shared by every instance.
	 */
	public static boolean IsConnect = false;
	public static boolean isEnable = false;
	public OnSkautReceive receiveListener = null;
	public EkoDrivingListener ekoDrivingListener = null;
	MsgBox msg;

    void AddLog(int[] value)
    {
        if (ekoDrivingListener != null)
            ekoDrivingListener.OnReceive(value);
    }

	/**
	 * status is stored before the listener check, so it holds the last message even when no
	 * listener is set.
	 */
	void AddLog(String text) {
		this.status = text;
		if (receiveListener != null) {
			receiveListener.OnReceive(text);
		}
	}

	public boolean SendSynchronization() throws IOException {

		byte[] Data = new byte[12];
		Data[0] = 0x02; // STX
		Data[1] = 0x07; // LEN_L
		Data[2] = 0x00; // LEN_H
		Data[3] = 0x01; // SN
		Data[4] = 0x01; // CTRL (Req/Res)
		Data[5] = 0x03; // TYPE
		Data[6] = 0x14; // TYPE
		Data[7] = seq++; // SEQ
		Data[8] = 0x28; // CMD
		Data[9] = 0x0A; // IDENT

		// The checksum is the XOR of every byte from SN through the last byte before CRC; XORing
		// that span together with the CRC gives 0, which is the check AnalizePacket makes.
		int checksum = 0;
		for (int i = 3; i <= 9; i++) {
			checksum ^= Data[i];
		}

		Data[10] = (byte) checksum; // CRC

		Data[11] = 0x03; // ETX

		boolean sent = SendToSerwer(Data, 0, 12);
		if (sent)
			Log.d("SkautData", "Send synchronization SUCCESS");
		else
			Log.d("SkautData", "Send synchronization FAIL");

		return sent;
	}

	// Waits up to about 3 seconds for the response with the given sequence number
	String WaitForResposne(byte key) {
		time = 0;
		while (!response.containsKey((int) key) && time < 30) {
			try {
				Thread.sleep(100);
				time++;
			} catch (InterruptedException e) {
			}
		}
		// Removed once taken; a reply that comes after the wait is dropped by SendToSerwer when
		// this SEQ is sent again.
		String reply = response.get((int) key);
		response.remove((int) key);
		return reply;
	}

	/**
	 * Acknowledges a frame by echoing its SEQ instead of taking a new one; command 0x0B makes
	 * SendToSerwer return right after writing, without waiting.
	 */
	boolean SendACK(byte seq) throws IOException {

		byte[] Data = new byte[11];
		Data[0] = 0x02; // STX
		Data[1] = 0x06; // LEN_L
		Data[2] = 0x00; // LEN_H
		Data[3] = 0x01; // SN
		Data[4] = 0x01; // CTRL (Req/Res)
		Data[5] = 0x03; // TYPE
		Data[6] = 0x14; // TYPE
		Data[7] = seq; // SEQ
		Data[8] = 0x0B;
		byte checksum = 0;
		for (int i = 3; i <= 8; i++) {
			checksum ^= Data[i];
		}
		Data[9] = checksum; // CRC
		Data[10] = 0x03;

		boolean sent = SendToSerwer(Data, 0, Data.length);
		if (sent)
			Log.d("SkautData", "Send ACK SUCCESS");
		else
			Log.d("SkautData", "Send ACK FAIL");

		return sent;
	}

	public boolean SendConnect(String IP, int RemotePort) throws IOException {

		// IP must have four dot-separated decimal parts; fewer parts throw
		// ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException before
		// anything is sent.
		String[] ip = IP.split("\\.");
		byte[] Data = new byte[18];

		Data[0] = 0x02; // STX
		Data[1] = 0x0D; // LEN_L
		Data[2] = 0x00; // LEN_H
		Data[3] = 0x01; // SN
		Data[4] = 0x01; // CTRL (Req/Res)
		Data[5] = 0x03; // TYPE GROUP
		Data[6] = 0x14; // TYPE
		Data[7] = seq++; // SEQ
		Data[8] = 0x1E; // COMMAND

		// IP_PORT
		Data[9] = 0x46;
		// Each part is cast to a byte, so 192 goes on the wire as 0xC0.
		Data[10] = (byte) Integer.parseInt(ip[0]); // IP0
		Data[11] = (byte) Integer.parseInt(ip[1]); // IP1
		Data[12] = (byte) Integer.parseInt(ip[2]); // IP2
		Data[13] = (byte) Integer.parseInt(ip[3]); // IP3
		// The port goes little-endian: 8080 (0x1F90) becomes 0x90 then 0x1F.
		Data[14] = (byte) (RemotePort & (0xFF)); // PORT L
		Data[15] = (byte) (RemotePort >> 8 & (0xFF)); // PORT H
		// CRC
		int checksum = 0;
		for (int i = 3; i <= 15; i++) {
			checksum ^= Data[i];
		}
		Data[16] = (byte) checksum; // CRC
		Data[17] = 0x03; // ETX
		boolean sent = SendToSerwer(Data, 0, 18);
		if (sent)
			Log.d("SkautData", "Connect to IP SUCCESS");
		else
			Log.d("SkautData", "Connect to IP FAIL");

		return sent;

	}

	public boolean SendDisconnect() throws IOException {

		byte[] Data = new byte[12];
		Data[0] = 0x02; // STX
		Data[1] = 0x07; // LEN_L
		Data[2] = 0x00; // LEN_H
		Data[3] = 0x01; // SN
		Data[4] = 0x01; // CTRL (Req/Res)
		Data[5] = 0x03; // TYPE GROUP
		Data[6] = 0x14; // TYPE
		Data[7] = seq++; // SEQ
		Data[8] = 0x1E; // OPERATION
		Data[9] = 0x48; // REQ
		int crcc = 0;

		for (int i = 3; i <= 9; i++) {
			crcc ^= Data[i];
		}

		Data[10] = (byte) crcc;
		Data[11] = 0x03;
		boolean sent = SendToSerwer(Data, 0, Data.length);
		if (sent)
		{
            // On success the user is told data will go out once connected, and the status text is
            // updated.
            Helper.showToastAsync(Config.appContext.getString(R.string.willSendWhenConnected));
            AddLog(Config.appContext.getString(R.string.BTdisconnectToServer));
		}

        Log.d("SkautData", "SendDisconnect(), isConnect = false");
		// The flag is cleared whether or not the request was sent.
		IsConnect = false;
		return sent;
	}

	public boolean SendPing() throws IOException
    {
		byte[] Data = new byte[12];
		Data[0] = 0x02; // STX
		Data[1] = 0x07; // LEN_L
		Data[2] = 0x00; // LEN_H
		Data[3] = 0x01; // SN
		Data[4] = 0x01; // CTRL (Req/Res)
		Data[5] = 0x03; // TYPE GROUP
		Data[6] = 0x14; // TYPE
		Data[7] = seq++; // SEQ
		Data[8] = 0x1E; // OPERATION
		Data[9] = 0x49; // CMD
		int crcc = 0;
		for (int i = 3; i <= 9; i++) {
			crcc ^= Data[i];
		}
		Data[10] = (byte) crcc;
		Data[11] = 0x03;
		Log.d("SkautData", "SEND Ping");
		return SendToSerwer(Data, 0, Data.length);
	}

	/**
	 * Unboxes a byte list into an array of the same size and order.
	 */
	public byte[] toByteArray(List<Byte> in) {
		int n = in.size();
		byte ret[] = new byte[n];
		for (int i = 0; i < n; i++) {
			ret[i] = in.get(i).byteValue();
		}
		return ret;
	}

	public boolean SendFrame(String Frame) throws IOException {
		boolean answer = false;

		// Unless the frame contains INIT, nothing is sent while disconnected or connecting, and
		// false is returned.
		if (!IsConnect && !Frame.contains("INIT"))
        {
			keepAliveCount = 30;
			return answer;
		}

		if (connecting && !Frame.contains("INIT")) {
			keepAliveCount = 30;
			return answer;
		}

		int Len = 0;
		// The text gets a CRLF ending, is encoded as UTF-8 and is placed after the 9 header bytes.
		Frame += "\r\n";

		byte[] frameBytes = Frame.getBytes("UTF-8");

		byte[] Data = new byte[frameBytes.length + 11];

		for (Len = 0; Len < frameBytes.length; Len++) {
			Data[Len + 8 + 1] = frameBytes[Len];
		}

		Data[0] = 0x02; // STX
		Data[1] = 0x00; // LEN_L
		Data[2] = 0x00; // LEN_H

		Data[3] = 0x01; // SN
		Data[4] = 0x01; // CTRL (Req/Res)
		Data[5] = 0x03; // TYPE GROUP
		Data[6] = 0x14; // TYPE

		Data[7] = seq++; // SEQ
		Data[8] = 0x50;

		// LEN counts SN through the last payload byte, and the whole frame is LEN + 5: "PING"
		// becomes 6 bytes with CRLF, so LEN is 12 and the array 17 bytes.
		Data[1] = (byte) ((Len + 6) & (0xFF)); // LEN_L
		Data[2] = (byte) ((Len + 6) >> 8 & (0xFF)); // LEN_H

		byte crcc = 0;

		for (int i = 3; i <= Len + 8; i++) {
			crcc ^= Data[i];
		}

		Data[Len + 9] = crcc;
		Data[Len + 10] = 0x03;

        Log.d("SkautData", "TRY TO SEND: " + Frame);

		if (Frame.contains("INIT")) {
            Log.d("SkautData", "TRY TO SEND INIT: " + Frame);
			answer = SendToSerwer(Data, 0, Data.length);
		} else {
			answer = SendToSerwer(Data, 0, Data.length);
		}

		if (answer) {
            Log.d("SkautData", "SUCCESS SEND: " + Frame);
		} else {
            Log.d("SkautData", "FAIL SEND: " + Frame + "reason: " + reason);
		}

		keepAliveCount = 30;
		return answer;
	}

    /**
     * Asks for eco-driving data with TYPE GROUP 0x00 and TYPE 0x0A; AnalizePacket takes the answer
     * by TYPE GROUP 0, TYPE 0x14 and the same 0x28 0x51 command pair.
     */
    public boolean SendFMSDataReq() throws IOException{

        byte[] Data = new byte[12];
        Data[0] = 0x02; // STX
        Data[1] = 0x07; // LEN_L
        Data[2] = 0x00; // LEN_H
        Data[3] = 0x01; // SN
        Data[4] = 0x01; // CTRL (Req/Res)
        Data[5] = 0x00; // TYPE GROUP
        Data[6] = 0x0A; // TYPE
        Data[7] = seq++; // SEQ
        Data[8] = 0x28; // COMMAND
        Data[9] = 0x51; // CMD
        int crcc = 0;

        for (int i = 3; i <= 9; i++) {
            crcc ^= Data[i];
        }

        Data[10] = (byte) crcc;
        Data[11] = 0x03;
        boolean sent = SendToSerwer(Data, 0, Data.length);

        if (sent)
            Log.d("SkautData", "Success send EkoDriving Request");
        else
            Log.d("SkautData", "Fail send EkoDriving Request");

        return sent;
    }

	/**
	 * Text of the incoming line being built; an unterminated piece carries over to the next call
	 * of VerifyFrame.
	 */
	String Frame = "";
	int keepAliveCount;

	// Collects received text into complete "\r\n"-terminated frames of the form "length;message"
	private void VerifyFrame(String rozmowaBT) {
        Log.d("SkautData", "RECEIVED: " + rozmowaBT);
		// split drops trailing empty strings, so text ending in CRLF gets "_" appended:
		// "5;HELLO\r\n" splits into "5;HELLO" and "_", the first piece is then not the last and
		// gets its CRLF back, and the "_" is skipped.
		int lastBreak = rozmowaBT.lastIndexOf("\r\n");
		if (lastBreak == rozmowaBT.length() - 2)
			rozmowaBT += "_";
		boolean fullframes = false;

		if (rozmowaBT.endsWith("\r\n"))
			fullframes = true;

		String[] pieces = rozmowaBT.split("\r\n");
		for (int i = 0; i < pieces.length; i++) {
			if (!pieces[i].equals("_")) {
				Frame += pieces[i];
				if (i < (pieces.length - 1))
					Frame += "\r\n";
				else if (fullframes)
					Frame += "\r\n";
				// A line is complete once it holds CRLF; the part before the first ';' is the
				// stated length and the trimmed rest is the message, so "5;HELLO\r\n" gives "5"
				// and "HELLO".
				if (Frame.contains("\r\n")) {
                    Log.d("SkautData", "FULLFRAME: " + Frame);
					String length;
					String msgFromServer;
					// A line with no ';' makes substring throw; that line is dropped, and so is
					// any text after it in this call.
					try {
						length = Frame.substring(0, Frame.indexOf(";"));
						msgFromServer = Frame
								.substring(Frame.indexOf(";") + 1).trim();
					} catch (Exception ex) {
                        Log.d("SkautData", "Exception VerifyFrame: " + ex.getMessage());
						Frame = "";
						Exceptions.ToLog(this, ex);
						return;
					}
                    Log.d("SkautData", "TO JAN setMsgFromServer: " + msgFromServer);
					// The message is handed on before its length is checked; a mismatch is only
					// logged.
					clientTCP.setMsgFromServer(msgFromServer);

					if (!length.equals(String.valueOf(msgFromServer.length()))) {
						Log.d("SkautData", "Nieprawidlowa dlugosc ramki, powinno byc: " + length + " a jest: " + msgFromServer.length());
					}

                    Log.d("SkautData", "Frame OK");
					Frame = "";
				}
			}
		}
	}

	/**
	 * Returns true only when a reply other than NACK arrives for the frame's SEQ, or at once for
	 * an ACK (command byte 0x0B at index 8).
	 */
	boolean SendToSerwer(byte[] msg, int ofset, int length) {
		if (mmOutputStream == null)
			return false;
		String res = null;
		try {
			// A reply that came after an earlier wait for this SEQ timed out is no answer to this
			// frame; an ACK waits for nothing and leaves the map alone.
			if (msg[8] != 0x0B)
				response.remove((int) msg[7]);
			mmOutputStream.write(msg);

			if (msg[8] == 0x0B) {
				// jesli wysylalem ACKA to nie czekam na odpowiedz
				return true;
			}
			res = WaitForResposne(msg[7]);
			if (res == null || res.equals("NACK")) {
				reason = (res == null) ? "time out" : res;

				// IsConnect is cleared when the count reaches exactly 10 consecutive failures.
				timeOutCount++;
				if (timeOutCount == 10) {
                    Log.d("SkautData", "Isconnect = false, reason: 10 x timeout ");
					IsConnect = false;
				}

				return false;
			} else {
				timeOutCount = 0;
				return true;
			}
		} catch (Exception e) {
			Exceptions.ToLog(this, e);
			Exceptions.ToLog(this, e);
            Log.d("SkautData", "Isconnect = false " + e.getMessage());
			IsConnect = false;
		}

		reason = (res == null) ? "time out" : res;
		timeOutCount++;
		if (timeOutCount == 10) {
            Log.d("SkautData", "Isconnect = false, reason: 10 x timeout ");
			IsConnect = false;
		}

		return false;
	}

	/**
	 * Widens each byte with sign extension, so 0xC8 becomes -56; later code compensates with &
	 * 0xFF or the LEN_L check.
	 */
	int[] ConvertToInt(byte[] data) {
		int[] output = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			output[i] = data[i];
		}
		return output;
	}

	/**
	 * Loops without end, so it needs its own thread; while the input stream is null it sleeps 3 s
	 * and tries again, and a read error closes the socket, clears IsConnect and waits 3 s.
	 */
	public void Read() {
		int Len = 0;

		while (true) {
			try {
				byte[] rawBuffer = new byte[512];

				int lenght;

				try {
					if (mmInputStream == null) {
						Helper.Sleep(3000);
						continue;
					}

					lenght = mmInputStream.read(rawBuffer, 0, rawBuffer.length);

				} catch (Exception ex) {
					CloseSocket();
					IsConnect = false;
					Exceptions.ToLog(this, ex);
					Thread.sleep(3000);
					continue;
				}

				int[] Buffer = ConvertToInt(rawBuffer);
				// Bytes feed a state machine: before a frame only 0x02 is taken, the 2nd and 3rd
				// bytes give LEN, and byte LEN + 5 ends the frame. A read result of -1 skips this
				// loop.
				for (int i = 0; i < lenght; i++) {

					if (Cntr == 0) {
						if (Buffer[i] == 2) {
							Data[Cntr++] = Buffer[i];
						}
					} else {
						Data[Cntr++] = Buffer[i];

						if (Cntr == 2) {
							Len = Buffer[i];
						} else if (Cntr == 3) {
							Len += Buffer[i] * 256;

							// LEN_L is sign-extended. A negative LEN_L is lifted by 256, so 0xC8,
							// read as -56, becomes 200, and 0x80 0x01 is 384.
							if (Data[1] < 0) {
								Len += 256;
							}

							// A frame longer than Data or shorter than the 11-byte minimum (LEN
							// below 6) is dropped, and the search for STX starts again.
							if ((Len + 5) > Data.length || (Len + 5) < 11) {
								Cntr = 0;
							}

						} else if (Cntr == Len + 5) {

							// The frame goes to AnalizePacket only when its last byte is ETX.
							if (Buffer[i] == 3) {
								AnalizePacket(Data, Cntr);

								Cntr = 0;
							}
						}

					}
				}

			} catch (Exception ex) {

				Log.d("SkuatData", "B\u00b3\u00b9d w read: " + ex.getMessage());
				IsConnect = false;
				Cntr = 0;

				Exceptions.ToLog(this, ex);
			}
		}
	}

	String AnalizePacket(int[] Data, int Len) throws IOException {

		int crcc = 0;

		// The loop runs from SN through the received CRC at Len - 2, so a correct frame XORs to 0;
		// every branch below requires crcc == 0.
		for (int i = 3; i < Len - 1; i++) {
			crcc ^= Data[i];
		}

		// ACK
		if (Data[3] == 1 && Data[4] == 1 && Data[5] == 3 && Data[6] == 0x0A
				&& Data[8] == 0x0B && crcc == 0) {
			// Replies carry TYPE 0x0A; ACK and NACK store a result under the SEQ they answer,
			// which SendToSerwer's wait picks up.
			response.put(Data[7], "ACK");
			return "ACK";
		}
		// NACK
		else if (Data[3] == 1 && Data[4] == 1 && Data[5] == 3
				&& Data[6] == 0x0A && Data[8] == 0x0C && crcc == 0) {

			switch (Data[9]) {
			case 0x67:
				IsConnect = false;
				break;
			}
			// A NACK clears IsConnect whatever its reason byte.
			response.put(Data[7], "NACK");
            IsConnect = false;
			return "NACK";
		}
		// TCP close
		else if (Data[3] == 1 && Data[4] == 1 && Data[5] == 3
				&& Data[6] == 0x0A && Data[8] == 0x28 && Data[9] == 0x0A
				&& crcc == 0) {

			AddLog(Config.appContext.getString(R.string.connectIsClose));
			// A close from the other side is stored as a reply, acknowledged, and ends the
			// connection.
			response.put(Data[7], "CLOSE");
			SendACK((byte) Data[7]);
            Log.d("SkautData", "TCP CLOSE, isconnect = false");
			IsConnect = false;

			return "CLOSE";

		}
		// DATA
		else if (Data[3] == 1 && Data[4] == 1 && Data[5] == 3
				&& Data[6] == 0x0A && Data[8] == 0x50 && crcc == 0) {

			ArrayList<Byte> payload = new ArrayList<Byte>();

			// The payload spans index 9 up to the CRC at Len - 2; ETX sits at Len - 1.
			for (int i = 9; i < Len - 2; i++)
				payload.add((byte) Data[i]);

			// The data frame is acknowledged before its text is parsed.
			SendACK((byte) Data[7]);
			keepAliveCount = 30;
			VerifyFrame(new String(toByteArray(payload), "UTF-8"));

			return "DATA";
		}
		else if (Data[3] == 1 && Data[4] == 1 && Data[6] == 0x0A
				&& Data[8] == 0x50 && crcc == 0)
		{
			// Data frames with a TYPE GROUP other than 3 reach this branch and are only logged as
			// raw text.
			ArrayList<Byte> payload = new ArrayList<Byte>();
			for (int i = 9; i < Len - 2; i++)
				payload.add((byte) Data[i]);

            Log.d("RAW_SkautData", new String(toByteArray(payload), "UTF-8"));

			return null;
		}

		//EKO DRIVING ANSWER
        else if (Data[3] == 1 && Data[4] == 1 && Data[5] == 0 && Data[6] == 0x14
                && Data[8] == 0x28 && Data[9] == 0x51 && crcc == 0)
        {
            // The answer to SendFMSDataReq is stored under its SEQ like the other replies, then
            // acknowledged.
            response.put(Data[7], "FMS");
            // Two-byte little-endian unsigned counters read from fixed offsets.
            int route_now = (Data[10] & 0xFF) + (Data[11] & 0xFF) * 256;
            // For example, 0x10 then 0x27 read as 16 + 39 * 256 = 10000; & 0xFF undoes the sign
            // extension from ConvertToInt.
            int time1_now = (Data[22] & 0xFF) + (Data[23] & 0xFF) * 256;
            int time2_now = (Data[24] & 0xFF) + (Data[25] & 0xFF) * 256;
            int time3_now = (Data[26] & 0xFF) + (Data[27] & 0xFF) * 256;

            EkoDriving(time1_now, time2_now, time3_now, route_now);
            SendACK((byte) Data[7]);

            return null;
        }

		return null;
	}

    public void EkoDriving(int int_time_now, int over_time_now, int break_time_now, int route_now)
    {
        // A route of zero or less is skipped, which keeps the divisions below from dividing by
        // zero.
        if (route_now <= 0) {
            Log.d("fms", "route_now < 0: " + String.valueOf(route_now));
        } else {
            Log.d("fms", "time1_now: " + String.valueOf(int_time_now));
            Log.d("fms", "time2_now: " + String.valueOf(over_time_now));
            Log.d("fms", "time3_now: " + String.valueOf(break_time_now));

            // The percentages use integer division: route 1000, time1 200, time2 300 and time3 100
            // give iner_time 500, so 50 and 10 go to the listener.
            int iner_time = route_now - int_time_now - over_time_now;

            Log.d("fms", "iner_time: " + String.valueOf(iner_time));
            Log.d("fms", "route_now: " + String.valueOf(route_now));

            int iner_perc = 100 * iner_time / route_now;
            int break_perc = 100 * break_time_now / route_now;

            Log.d("fms", "iner perc: " + String.valueOf(iner_perc));
            Log.d("fms", "break perc: " + String.valueOf(break_perc));

            this.AddLog(new int[]{iner_perc, break_perc});
        }


    }

	/**
	 * Each close has its own try, so one failure does not stop the others; the streams are then
	 * nulled, so Read sleeps and SendToSerwer returns false until new streams are set.
	 */
	void CloseSocket() {
		try {
			if (mmOutputStream != null)
				mmOutputStream.close();
		} catch (Exception ex) {
			Exceptions.ToLog(this, ex);
		}

		try {
			if (mmInputStream != null)
				mmInputStream.close();
		} catch (Exception ex) {
			Exceptions.ToLog(this, ex);
		}

		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
			Exceptions.ToLog(this, e);
		} finally {
			socket = null;
			mmInputStream = null;
			mmOutputStream = null;
            Log.d("SkautData", "Socket Closed");
		}
	}
}
