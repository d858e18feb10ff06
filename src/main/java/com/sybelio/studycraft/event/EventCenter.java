/*
 * Static event bus keyed by integer code. Subscribers register per code into a set under a lock on
 * the registry. dispatch calls them right away on the calling thread. post queues the event on a
 * Handler made in init, which later calls dispatch on the main thread. init must run on the main
 * thread before any post.
 */
package com.sybelio.studycraft.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

public class EventCenter {

	private static Handler handler;
	/**
	 * Maps each event code to its subscriber set; it also serves as the lock for every read and
	 * change.
	 */
	private static SparseArray<Set<EventSubscriber>> subscribers = new SparseArray<Set<EventSubscriber>>();
	
	/**
	 * Message type for queued events; EventHandler switches on the same value 0.
	 */
	private static final int MSG_EVENT = 0;
	
	public static class Event {
		public int code;
		public Object data;
		
		public Event(int code) {
			this(code, null);
		}
		
		public Event(int code, Object data) {
			this.code = code;
			this.data = data;
		}
		
	}
	
	public static interface EventSubscriber {
		public void onEvent(Event e);
	}
	
	/**
	 * Only the first call creates the handler, so later calls from any thread do nothing.
	 */
	public static void init() throws RuntimeException {
		if (handler == null) {
			if (Looper.myLooper() != Looper.getMainLooper())
				throw new RuntimeException("please init in main ui thread !");
			handler = new EventHandler();
		}
	}
	
	public static void dispatch(Event event) {
		if (event != null) {
			Set<EventSubscriber> subscribers = null;
			synchronized (EventCenter.subscribers) {
				// The cast holds because subscribe only ever stores HashSet instances.
				HashSet<EventSubscriber> s = (HashSet<EventSubscriber>) EventCenter.subscribers.get(event.code);
				if (s != null)
					subscribers = (Set<EventSubscriber>) s.clone();
			}
			if (subscribers != null) {
				for (EventSubscriber subscriber : subscribers)
					subscriber.onEvent(event);
			}
		}
	}
	
	/**
	 * Throws if init has not run; a null event is ignored before that check.
	 */
	public static void post(Event event) throws RuntimeException {
		if (event != null) {
			if (handler == null)
				throw new RuntimeException("please init first (initEventCenterManager()) !");
			handler.sendMessage(handler.obtainMessage(MSG_EVENT, event));
		}
	}
	
	public static void subscribe(int code, EventSubscriber subscriber) {
		if (subscriber != null) {
			synchronized (subscribers) {
				Set<EventSubscriber> s = subscribers.get(code);
				if (s == null) {
					s = new HashSet<EventSubscriber>();
					subscribers.put(code, s);
				}
				s.add(subscriber);
			}
		}
	}
	
	public static void unsubscribe(int code, EventSubscriber subscriber) {
		if (subscriber != null) {
			synchronized (subscribers) {
				// The set stays in the registry even when it becomes empty.
				Set<EventSubscriber> s = subscribers.get(code);
				if (s != null) {
					s.remove(subscriber);
				}
			}
		}
	}

	public static void clear() {
		synchronized (subscribers) {
			subscribers.clear();
		}
	}
	
}
