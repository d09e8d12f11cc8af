/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): a Play services internal holding a handler and listener; declares only the members app/core/DisposeAction (kind 14) touches.
 */
package parcel;

public abstract class FlagParcelable {
    public Object handler;
    public Object listener;

    public abstract void reset();
}
