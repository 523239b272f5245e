package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the message-center socket service on 127.0.0.1:4888 (one JSON packet of string headers a line, as
 * the client stand-in com.jh.socketc.jni_socket_api writes them): registers clients by user and app (a second
 * registration of the same user and app answers XNS_ROUTER/REGISTER_CLIENT ret=2 to the first), delivers SEND_MSG
 * to the target user as XNS_CHAT_MSG/PUSH_MSG, answers GET_ONLINE_USER with the count of the app's users online,
 * takes receipts and RemoveApp, and pushes a message of any type to a user (push, the HTTP call message/push).
 */
public class MessageCenterService {
	public static final int PORT = 4888;
	private static final Gson gson = new Gson();
	/** Each packet received, in order. */
	public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();

	static class Client {
		Socket socket;
		String userId;
		String appId;
	}

	MessageCenterService() throws Exception {
		final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("message center") {
			public void run() {
				while (true) {
					try {
						final Client client = new Client();
						client.socket = server.accept();
						clients.add(client);
						new Thread("message center client") {
							public void run() {
								serve(client);
							}
						}.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** The users registered for the app, one entry a connection. */
	public List<String> online(String appId) {
		List<String> users = new ArrayList<String>();
		for (Client client : clients) {
			if (appId.equals(client.appId)) {
				users.add(client.userId);
			}
		}
		return users;
	}

	/** The open connections. */
	public int connections() {
		return clients.size();
	}

	/** Sends a message to each connection of the user in the app; gives their count. */
	public int push(String userId, String appId, Map<String, String> headers, String msg) {
		Map<String, String> packet = new HashMap<String, String>(headers);
		packet.put("xns", "XNS_CHAT_MSG");
		packet.put("cmd", "PUSH_MSG");
		packet.put("ret", "0");
		packet.put("reback", "1");
		packet.put("touid", userId);
		packet.put("appid", appId);
		if (!packet.containsKey("msgid")) {
			packet.put("msgid", UUID.randomUUID().toString());
		}
		packet.put("msg", msg);
		int count = 0;
		for (Client client : clients) {
			if (userId.equals(client.userId) && appId.equals(client.appId) && send(client, packet)) {
				count++;
			}
		}
		return count;
	}

	private void serve(Client client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				Map<String, String> packet = gson.fromJson(line, new TypeToken<Map<String, String>>() {
				}.getType());
				received.add(packet);
				answer(client, packet);
			}
		} catch (Exception e) {
			// the client went away
		}
		clients.remove(client);
	}

	private void answer(Client client, Map<String, String> packet) {
		String command = packet.get("xns") + "/" + packet.get("cmd");
		String userId = packet.get("fromuid");
		String appId = packet.get("appid");
		if (command.equals("XNS_ROUTER/REGISTER_CLIENT")) {
			for (Client other : clients) {
				if (other != client && userId.equals(other.userId) && appId.equals(other.appId)) {
					other.userId = null;
					other.appId = null;
					Map<String, String> elsewhere = new HashMap<String, String>();
					elsewhere.put("xns", "XNS_ROUTER");
					elsewhere.put("cmd", "REGISTER_CLIENT");
					elsewhere.put("ret", "2");
					send(other, elsewhere);
				}
			}
			client.userId = userId;
			client.appId = appId;
		} else if (command.equals("XNS_ROUTER/REMOVE_APP") && appId.equals(client.appId)) {
			client.userId = null;
			client.appId = null;
		} else if (command.equals("XNS_CHAT_MSG/SEND_MSG")) {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("fromuid", userId);
			headers.put("msgid", packet.get("msgid"));
			headers.put("msgtype", packet.containsKey("msgtype") ? packet.get("msgtype") : "USER_MSG");
			push(packet.get("touid"), appId, headers, packet.get("msg"));
		} else if (command.equals("XNS_CHAT_MSG/GET_ONLINE_USER")) {
			Map<String, String> reply = new HashMap<String, String>();
			reply.put("xns", "XNS_CHAT_MSG");
			reply.put("cmd", "GET_ONLINE_USER");
			reply.put("ret", "0");
			reply.put("msgtype", "USER_MSG");
			reply.put("appid", appId);
			reply.put("touid", userId);
			reply.put("msgid", UUID.randomUUID().toString());
			reply.put("msg", String.valueOf(online(appId).size()));
			send(client, reply);
		}
	}

	private boolean send(Client client, Map<String, String> packet) {
		try {
			synchronized (client) {
				OutputStream out = client.socket.getOutputStream();
				out.write((gson.toJson(packet) + "\n").getBytes("UTF-8"));
				out.flush();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
