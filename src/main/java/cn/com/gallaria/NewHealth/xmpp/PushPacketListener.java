package cn.com.gallaria.NewHealth.xmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Hands the body of each message from the push server (the JSON {alert, id, type}) to the service's
 * MessageHandler as what 1108.
 */
class PushPacketListener implements PacketListener {
	final MessageHandler handler;

	PushPacketListener(MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void processPacket(Packet packet) {
		handler.obtainMessage(1108, ((Message) packet).getBody()).sendToTarget();
	}
}
