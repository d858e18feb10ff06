/*
 * Keeps, per event code, a set of listeners and the last event dispatched, and delivers events on
 * the main thread. initEventCenter must run first on the main thread: it creates the handler and
 * reloads persisted events from EventNotificationDao. postEvent queues an event to that handler,
 * which calls dispatchEvent to store the event, persist or delete its New state, and notify
 * listeners. addListener can queue a replay of the stored event to the new listener. Both maps are
 * static and are guarded by locking on themselves.
 */
package com.sybelio.studycraft.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.sybelio.studycraft.database.EventNotificationDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventNotificationManager {

	/**
	 * New marks an event as pending and Null clears it; the label is what is passed to the DAO.
	 */
	public static enum EventAction {
		Null("Null"), New("New");

		private String label;

		EventAction(String label) {
			setLabel(label);
		}

		/**
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * @param label
		 *            the label to set
		 */
		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * Matches case-insensitively; an unknown or null label yields Null.
		 */
		public static EventAction fromLabel(String label) {
			for (EventAction e : values()) {
				if (e.getLabel().equalsIgnoreCase(label)) {
					return e;
				}
			}
			return Null;
		}
	}

	public static class Event {
		public int code;
		public EventAction action;
		public Object data;
		/**
		 * The sender: dispatchEvent skips this listener, compared by reference, so it does not
		 * receive its own event.
		 */
		public EventListener listener;

		public Event(int code, EventAction action) {
			this(code, action, null);
		}

		public Event(int code, EventAction action, Object data) {
			this(code, action, data, null);
		}

		public Event(int code, EventAction action, EventListener listener) {
			this(code, action, null, listener);
		}

		public Event(int code, EventAction action, Object data,
				EventListener listener) {
			this.code = code;
			this.action = action;
			this.listener = listener;
			this.data = data;
		}
	}

	public static interface EventListener {
		public void onEvent(Event event);
	}

	static SparseArray<Set<EventListener>> listenersByType = new SparseArray<Set<EventListener>>();
	/**
	 * Last dispatched event per code, including Null ones, which addListener does not replay.
	 */
	static SparseArray<Event> eventsByType = new SparseArray<Event>();

	private static final int MSG_DISPATCH = 0;
	private static final int MSG_NOTIFY_LISTENERS = 1;
	private static Handler handler;

	/**
	 * Runs once, because later calls return as soon as handler is set. It throws off the main
	 * thread.
	 */
	public static void initEventCenter() throws RuntimeException {
		if (handler == null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				handler = new EventNotificationHandler();
				List<Event> events = EventNotificationDao.getInstance(1)
						.getAll();
				if (events != null) {
					for (int i = 0; i < events.size(); i++) {
						Event event = events.get(i);
						eventsByType.put(event.code, event);
					}
				}
			} else {
				throw new RuntimeException("please init in main ui thread !");
			}
		}
	}

	public static void dispatchEvent(Event event) {
		if (event != null) {
			synchronized (eventsByType) {
				eventsByType.put(event.code, event);

				// New saves the code's status and Null deletes it, so only pending events come
				// back in initEventCenter.
				if (event.action != null) {
					if (event.action == EventAction.New) {
						EventNotificationDao.getInstance(1).saveStatus(
								event.code, event.action.getLabel());
					} else if (event.action == EventAction.Null) {
						EventNotificationDao.getInstance(1).deleteById(
								event.code);
					}
				}
			}

			Set<EventListener> listeners = null;

			synchronized (listenersByType) {
				HashSet<EventListener> cls = (HashSet<EventListener>) listenersByType
						.get(event.code);
				if (cls != null) {
					// Listeners are iterated over a copy and outside the lock, so a callback may
					// add or remove listeners without breaking the loop.
					listeners = (Set<EventListener>) cls.clone();
				}
			}

			if (listeners != null) {
				for (EventListener listener : listeners) {
					if (event.listener != listener) {
						listener.onEvent(event);
					}
				}
			}
		}
	}

	/**
	 * Always dispatches later on the handler's thread, even when called from that thread. It
	 * throws if initEventCenter has not run.
	 */
	public static void postEvent(Event event) throws RuntimeException {
		if (event != null) {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_DISPATCH, event));
			} else {
				throw new RuntimeException(
						"please init first (initEventCenterManager()) !");
			}
		}
	}

	/**
	 * The replay is queued rather than called directly, so the listener receives it after the
	 * current message. This requires initEventCenter to have run.
	 */
	public static void addListener(int code, EventListener listener,
			boolean needNotifyCurrent) {
		if (listener != null) {
			synchronized (listenersByType) {
				Set<EventListener> listeners = listenersByType.get(code);
				if (listeners == null) {
					listeners = new HashSet<EventListener>();
					listenersByType.put(code, listeners);
				}
				listeners.add(listener);
			}

			if (needNotifyCurrent) {
				synchronized (eventsByType) {
					Event event = eventsByType.get(code);
					if (event != null) {
						if (event.action != EventAction.Null) {
							handler.sendMessage(handler.obtainMessage(
									MSG_NOTIFY_LISTENERS, code, 0, listener));
						}
					}
				}
			}
		}
	}

	public static void addListener(int code, EventListener listener) {
		addListener(code, listener, true);
	}

	/**
	 * Leaves an empty set under the code when its last listener is removed.
	 */
	public static void removeListener(int code, EventListener listener) {
		if (listener != null) {
			synchronized (listenersByType) {
				Set<EventListener> listeners = listenersByType.get(code);
				if (listeners != null) {
					listeners.remove(listener);
				}
			}
		}
	}

	public static void clearListeners() {
		synchronized (listenersByType) {
			listenersByType.clear();
		}
	}

	/**
	 * Clears in-memory and persisted events but keeps listeners.
	 */
	public static void clearEvents() {
		synchronized (eventsByType) {
			eventsByType.clear();
			EventNotificationDao.getInstance(1).clear();
		}
	}

}
