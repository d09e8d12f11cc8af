package app.core;

import builders.ChannelFactory;

import channels.EventChannel;

import display.DisplaySource;

public final class ScreenState {
    public final DisplaySource source;
    public final EventChannel events;

    public ScreenState(DisplaySource source) {
        this.source = source;
        // DisposeAction kind 0 closes this events channel when the screen's effect is disposed.
        EventChannel channel = ChannelFactory.create(0, null, new ElementCallback(0), 2);
        this.events = channel;
    }
}
