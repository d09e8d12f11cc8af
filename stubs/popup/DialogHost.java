/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): Compose's Android dialog host; declares only the members app/core/DisposeAction (kind 3) touches.
 */
package popup;

public abstract class DialogHost {
    public PopupView content;

    public abstract void dismiss();
}
