/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): Compose's Android dialog window (DialogWrapper); declares only the members app/core/DisposeAction (kind 2) touches.
 */
package overlay;

import popup.PopupView;

public abstract class SheetDialog {
    public PopupView content;

    public abstract void dismiss();
}
