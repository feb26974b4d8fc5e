/*
 * The one registry of screen subscribers: views whose windows the analytics walk covers, each with
 * the listener told when the screen turns on or off.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class ListenerRegistry {
    public static final ListenerRegistry instance = new ListenerRegistry();

    public final ArrayList<ScreenSubscriber> subscribers = new ArrayList<ScreenSubscriber>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public Collection<ScreenSubscriber> getSubscribers() {
        return subscribers;
    }
}
