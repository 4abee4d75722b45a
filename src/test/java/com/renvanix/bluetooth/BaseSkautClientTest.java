/*
 * Builds recorder frames with frame() and feeds them to BaseSkautClient, mostly by calling
 * AnalizePacket directly. The output stream is a byte buffer, so an acknowledgement or ping the
 * client writes can be compared byte for byte with a frame built the same way.
 */
package com.renvanix.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.helpers.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recorder's frames as the client reads them: STX, LEN, SN, CTRL, TYPE, SEQ, command and body, CRC, ETX. */
@RunWith(RobolectricTestRunner.class)
public class BaseSkautClientTest {

	BaseSkautClient client = new BaseSkautClient();
	ByteArrayOutputStream sent = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		Config.Initialize(RuntimeEnvironment.getApplication());
		client.clientTCP = ClientTCP.getInstance();
		client.mmOutputStream = sent;
	}

	static byte[] frame(int group, int type, int seq, int cmd, byte[] body) {
		// Body plus 11: nine header bytes, CRC and ETX; LEN leaves out STX, its own two bytes, CRC
		// and ETX, so an empty body gives 11 bytes and LEN 6.
		byte[] f = new byte[body.length + 11];
		int len = f.length - 5;
		byte[] head = { 0x02, (byte) len, (byte) (len >> 8), 1, 1, (byte) group, (byte) type, (byte) seq, (byte) cmd };
		System.arraycopy(head, 0, f, 0, head.length);
		System.arraycopy(body, 0, f, 9, body.length);
		// CRC is the XOR of the bytes from index 3 up to its slot, so STX and LEN are left out;
		// the slot starts at 0.
		for (int i = 3; i < f.length - 2; i++)
			f[f.length - 2] ^= f[i];
		f[f.length - 1] = 0x03;
		return f;
	}

	static byte[] text(int seq, String s) throws Exception {
		return frame(3, 0x0A, seq, 0x50, s.getBytes("UTF-8"));
	}

	void analize(byte[] f) throws Exception {
		client.AnalizePacket(client.ConvertToInt(f), f.length);
	}

	@Test
	public void aTextFrameLongerThan255BytesIsReadAndAcknowledged() throws Exception {
		char[] a = new char[372];
		Arrays.fill(a, 'a');
		// LEN 384: 0x80, 0x01
		byte[] f = text(9, "372;" + new String(a) + "\r\n");
		client.mmInputStream = new InputStream() {
			boolean given;

			public int read() {
				return -1;
			}

			public int read(byte[] b, int off, int len) {
				if (!given) {
					given = true;
					System.arraycopy(f, 0, b, off, f.length);
					return f.length;
				}
				// After the frame, reads block for good instead of returning -1, so Read keeps
				// waiting rather than seeing the stream end.
				while (true)
					try {
						Thread.sleep(60000);
					} catch (InterruptedException e) {
					}
			}
		};
		Thread reader = new Thread(client::Read);
		reader.setDaemon(true);
		reader.start();
		long end = System.currentTimeMillis() + 3000;
		while (sent.size() == 0 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// The acknowledgement keeps group 3 and SEQ 9 of the text, with type 0x14, command 0x0B
		// and no body.
		assertArrayEquals(frame(3, 0x14, 9, 0x0B, new byte[0]), sent.toByteArray());
	}

	@Test
	public void aTextWithoutItsLengthIsDroppedAndTheNextIsReadAlone() throws Exception {
		// Unlike the 5; text after it, this one has no leading length.
		analize(text(1, "T;5;O\r\n"));
		analize(text(2, "5;hello\r\n"));
		assertEquals("", client.Frame);
	}

	@Test
	public void ecoDrivingCountersAreUnsigned() throws Exception {
		int[][] got = { null };
		client.ekoDrivingListener = v -> got[0] = v;
		byte[] body = new byte[19];
		body[0] = 0x51;
		// 200 is -56 as a signed byte, so a signed read would change the counters.
		body[1] = (byte) 200; // route
		body[13] = 50;
		body[15] = 30;
		body[17] = 20;
		analize(frame(0, 0x14, 3, 0x28, body));
		assertArrayEquals(new int[] { 60, 10 }, got[0]);
	}

	@Test
	public void aReplyThatCameAfterItsWaitIsNoAnswerToTheNextFrameWithItsSeq() throws Exception {
		analize(frame(3, 0x0A, 5, 0x0B, new byte[0]));
		// seq matches the stale reply's SEQ 5, yet SendPing must not take that reply as its
		// answer.
		client.seq = 5;
		assertFalse(client.SendPing());
	}
}
