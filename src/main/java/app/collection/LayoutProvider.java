/*
 * Supplies a LayoutResult on demand, read by logEvent only after throttling passes.
 */
package app.collection;

import app.selection.LayoutResult;

public interface LayoutProvider {
    LayoutResult getLayout();
}
