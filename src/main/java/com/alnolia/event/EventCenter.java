/*
 * Keeps a list of listeners for each event name and delivers events to them. registerListener and
 * removeListener edit the shared map while holding its monitor. fireEvent snapshots one name's
 * list under that same monitor, then calls onEvent on each listener outside the lock, in
 * registration order, skipping the sender.
 */
package com.alnolia.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventCenter {

    /**
     * Created on the first getEventCenter call and reused after that.
     */
    private static EventCenter eventCenter;

    /**
     * Maps each event name to its listeners, and the map itself is the lock for the register,
     * remove and fire paths. A name with no listeners has no entry.
     */
    protected Map<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();

    public static EventCenter getEventCenter() {
        if (eventCenter == null) {
            eventCenter = new EventCenter();
        }
        return eventCenter;
    }

    public void fireEvent(Object information, String event) {
        StringBuilder sb = new StringBuilder();
        // information must not be null, because toString is called on it before any listener
        // lookup.
        sb.append(information.toString()).append(" fires event: ").append(event);
        List<EventListener> listenersCopy = null;
        synchronized (listeners) {
            List<EventListener> listener = listeners.get(event);
            if (listener == null) {
                return;
            }
            // The copy lets listeners register or remove themselves, even for this event, from
            // inside onEvent without altering the list being iterated.
            listenersCopy = new ArrayList<EventListener>(listener);
        }

        for (EventListener l : listenersCopy) {
            // 不向自己发事件
            if (l != information) {
                l.onEvent(information, event);
            }
        }
    }

    public void registerListener(EventListener listener, String event) {
        synchronized (listeners) {
            List<EventListener> listenerList = listeners.get(event);
            if (listenerList == null) {
                listenerList = new LinkedList<EventListener>();
                listeners.put(event, listenerList);
            }
            // contains uses equals, so registering the same listener twice for one name adds it
            // only once.
            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
            }
        }
    }

    public void registerListener(EventListener listener, String[] events) {
        for (String event : events) {
            registerListener(listener, event);
        }
    }

    public void removeListener(EventListener listener, String event) {
        synchronized (listeners) {
            List<EventListener> listenerList = listeners.get(event);
            if (listenerList == null) {
                return;
            }
            listenerList.remove(listener);
            // Dropping the empty list makes a later fireEvent for this name return early.
            if (listenerList.size() == 0) {
                listeners.remove(event);
            }
        }
    }

    public void removeListener(EventListener listener, String[] events) {
        for (String event : events) {
            removeListener(listener, event);
        }
    }

    /**
     * Removes every registration for every event name, so fireEvent delivers nothing until
     * listeners register again.
     */
    public void clear() {
        listeners.clear();
    }

}
