package com.jh.socketc;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.protocal.SocketApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the message-center client library (a native library in the original). Packets are string maps
 * behind handles; InitSocketEnv opens one connection to the message-center stand-in (stubs/standin/
 * MessageCenterService, one JSON packet a line) and registers the user and app; a reader thread turns each incoming
 * packet into a handle with its "objid" and hands it to the app as the library does.
 */
public class jni_socket_api {
	private static final Gson gson = new Gson();
	private static final Map<Long, Map<String, String>> packets = new ConcurrentHashMap<Long, Map<String, String>>();
	private static final Map<Long, Socket> sockets = new ConcurrentHashMap<Long, Socket>();
	private static final AtomicLong ids = new AtomicLong();
	private jni_socket_api callBack;
	private jni_socket_api logCallBack;

	public void SetCallBackLogClass(jni_socket_api logCallBack) {
		this.logCallBack = logCallBack;
	}

	public void SetCallBackClass(jni_socket_api callBack) {
		this.callBack = callBack;
	}

	/** Called for each incoming packet: a receipt when the message wants one, then the app takes it. */
	public void OnReceivePacket(long packetId) {
		if ("1".equals(GetCommand(packetId, "reback"))) {
			SocketApi.sendReceivePacket(packetId);
		}
		SocketApi.getInstance(AppSystem.getInstance().getContext()).executeGetMsgTask(packetId);
	}

	public void OnLog(String text) {
		Log.d("jni_socket_api", text);
	}

	/** Gives the connection's id; its thread connects, registers the user and app, then reads. */
	public long InitSocketEnv(final String ip, final int port, final String userId, final String appId) {
		final long objId = ids.incrementAndGet();
		new Thread("socket " + objId) {
			public void run() {
				try {
					Socket socket = new Socket(ip, port);
					sockets.put(objId, socket);
					write(objId, router("REGISTER_CLIENT", userId, appId));
					read(objId, socket);
				} catch (Exception e) {
					log("connect failed: " + e);
				}
			}
		}.start();
		return objId;
	}

	private void read(long objId, Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				Map<String, String> packet = gson.fromJson(line, new TypeToken<Map<String, String>>() {
				}.getType());
				packet.put("objid", String.valueOf(objId));
				long packetId = ids.incrementAndGet();
				packets.put(packetId, packet);
				if (callBack != null) {
					callBack.OnReceivePacket(packetId);
				}
			}
		} catch (Exception e) {
			log("connection " + objId + " ended: " + e);
		}
		CloseSocket(objId);
	}

	private void log(String text) {
		if (logCallBack != null) {
			logCallBack.OnLog(text);
		}
	}

	private static boolean write(long objId, Map<String, String> packet) {
		Socket socket = sockets.get(objId);
		if (socket == null || packet == null) {
			return false;
		}
		try {
			synchronized (socket) {
				OutputStream out = socket.getOutputStream();
				out.write((gson.toJson(packet) + "\n").getBytes("UTF-8"));
				out.flush();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static int SendHeartBeat(long objId) {
		Map<String, String> beat = new HashMap<String, String>();
		beat.put("xns", "XNS_ROUTER");
		beat.put("cmd", "HEART_BEAT");
		return write(objId, beat) ? 1 : 0;
	}

	public void RemoveApp(long objId, String userId, String appId) {
		write(objId, router("REMOVE_APP", userId, appId));
	}

	/** A router command of the user in the app. */
	private static Map<String, String> router(String cmd, String userId, String appId) {
		Map<String, String> packet = new HashMap<String, String>();
		packet.put("xns", "XNS_ROUTER");
		packet.put("cmd", cmd);
		packet.put("fromuid", userId);
		packet.put("appid", appId);
		return packet;
	}

	public void CloseSocket(long objId) {
		Socket socket = sockets.remove(objId);
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			log("close: " + e);
		}
	}

	public void CloseAllSocket() {
		for (Long objId : sockets.keySet()) {
			CloseSocket(objId);
		}
	}

	public long CreatePacket() {
		long packetId = ids.incrementAndGet();
		packets.put(packetId, new ConcurrentHashMap<String, String>());
		return packetId;
	}

	public String GetCommand(long packetId, String key) {
		Map<String, String> packet = packets.get(packetId);
		return packet == null ? null : packet.get(key);
	}

	public void SetCommand(long packetId, String key, String value) {
		Map<String, String> packet = packets.get(packetId);
		if (packet != null && key != null && value != null) {
			packet.put(key, value);
		}
	}

	public byte[] GetCommand_GBK(long packetId, String key) {
		String value = GetCommand(packetId, key);
		try {
			return value == null ? null : value.getBytes("GBK");
		} catch (Exception e) {
			return null;
		}
	}

	public void SetCommand_GBK(long packetId, String key, byte[] value) {
		try {
			SetCommand(packetId, key, new String(value, "GBK"));
		} catch (Exception e) {
			log("GBK: " + e);
		}
	}

	public int SendPacket(long objId, long packetId) {
		return write(objId, packets.remove(packetId)) ? 1 : 0;
	}
}
