/*
 * Stand-in for the phone's SMS network (a device): MicroEmulator opens "sms://" through
 * this class, ahead of microemu-jsr-120's own one, which opens nothing. send() delivers
 * to this machine: it prints the number and the text on standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		Connection conn = new Connection();
		conn.address = name.substring("sms://".length());
		return conn;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String address) {
		Text text = new Text();
		text.address = address;
		return text;
	}

	public void send(Message message) throws IOException {
		System.out.println("SMS to " + message.getAddress() + ":");
		System.out.println(((TextMessage) message).getPayloadText());
	}

	public void close() throws IOException {
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("no SMS network to receive from");
	}

	public void setMessageListener(MessageListener listener) throws IOException {
	}

	static class Text implements TextMessage {
		String address;
		String payload;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String text) {
			payload = text;
		}
	}
}
