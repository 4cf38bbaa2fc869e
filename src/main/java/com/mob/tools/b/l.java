/*
 * Routes messages to callbacks on the main thread. Each public send wraps the caller's Message and
 * Handler.Callback in an a_2 envelope and posts it on a Handler bound to the main Looper. That
 * handler unwraps the envelope and calls the callback with the original Message. The handler is
 * created lazily on the first send, under a lock, and its creation also runs c once.
 */
package com.mob.tools.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.mob.tools.b_2;

import java.util.Random;

/**
 * 消息分发器，使用于{@link Message}对象。
 */
public class l {

	private static final String[] a = {"",
			"",
			""};
	
	private static Handler b;
	
	/**
	 * 首次使用时创建分发器，并输出一条日志。
	 */
	private static synchronized void a() {
		if (b == null) {
			b();
			c();
		}
	}
	
	/** 发送消息 */
	public static boolean a(int what, Handler.Callback callback) {
		a();
		return b.sendMessage(b(what, callback));
	}
	
	/** 延时发送消息 */
	public static boolean a(Message msg, long delayMillis, Handler.Callback callback) {
		a();
		return b.sendMessageDelayed(b(msg, callback), delayMillis);
	}
	
	/** 发送消息 */
	public static boolean a(Message msg, Handler.Callback callback) {
		a();
		return b.sendMessage(b(msg, callback));
	}
	
	/** 包装消息 */
	private static Message b(int what, Handler.Callback callback) {
		Message msg = new Message();
		msg.what = what;
		return b(msg, callback);
	}
	
	/** 包装消息 */
	private static Message b(Message msg, Handler.Callback callback) {
		// The caller's Message is not sent itself but rides in obj of a fresh wrapper, so its what
		// and other fields reach the callback unchanged while the wrapper's own fields stay
		// default.
		Message tempMsg = new Message();
		a_2 envelope = new a_2(msg, callback);
		tempMsg.obj = envelope;
		return tempMsg;
	}
	
	/** 创建消息分发器 */
	private static void b() {
		b = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				l.b(msg);
				// Returning false lets the Handler go on to its own handleMessage, and the return
				// value of the real callback is ignored.
				return false;
			}
		});
	}
	
	/** 分发消息 */
	private static void b(Message msg) {
		a_2 envelope = (a_2) msg.obj;
		Message realMessage = envelope.a;
		Handler.Callback callback = envelope.b;
		if (callback != null) {
			callback.handleMessage(realMessage);
		}
	}
	
	/** 随机解码一条消息并打印到日志 */
	private static void c() {
		try {
			Random random = new Random();
			// Picks one of the three entries of a at random and decodes it as Base64, then passes
			// the text with a leading newline to b_2.b().a. Any Throwable goes to b_2.b().b
			// instead.
			byte[] result = Base64.decode(a[Math.abs(random.nextInt()) % 3], Base64.NO_WRAP);
			b_2.b().a("\n" + new String(result, "utf-8"));
		} catch (Throwable t) {
			b_2.b().b(t);
		}
	}
	
	/**
	 * 信封。真实Message和Callback被装在了信封里
	 */
	private final static class a_2 {
		
		public final Message a;
		public final Handler.Callback b;

		public a_2(Message a, Handler.Callback b) {
			super();
			this.a = a;
			this.b = b;
		}
		
	}

}
