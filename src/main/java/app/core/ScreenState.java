/*
 * Holds a display source together with an event channel, which a kind 0 DisposeAction closes.
 */
package app.core;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelKt;

import kotlinx.coroutines.channels.Channel;

import display.DisplaySource;

public final class ScreenState {
    public final DisplaySource source;
    public final Channel<Object> events;

    public ScreenState(DisplaySource source) {
        this.source = source;
        // Capacity 0 gives a rendezvous channel where each send suspends until a receiver takes
        // the element; ElementCallback is passed as the handler for undelivered elements.
        Channel<Object> channel = ChannelKt.Channel(0, BufferOverflow.SUSPEND, new ElementCallback(0));
        this.events = channel;
    }
}
