package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test code only: MicroEmulator opens "sms://" through this class. Unless a test sets paid, it
 * refuses like the host; when paid, every send succeeds and is recorded.
 */
public class Connection implements ClosedConnection, MessageConnection {
	public static volatile boolean paid;
	public static final Vector<String> sent = new Vector<String>();
	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		if (!paid) {
			throw new ConnectionNotFoundException(name);
		}
		Connection connection = new Connection();
		connection.address = name;
		return connection;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) {
		sent.add(address + " " + ((Text) message).payload);
	}

	public void close() {
	}

	static final class Text implements TextMessage {
		String payload;

		public void setPayloadText(String data) {
			payload = data;
		}
	}
}
