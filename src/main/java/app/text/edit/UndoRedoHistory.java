/*
 * Holds undo and redo stacks as snapshot state lists, copied from the given lists and checked
 * against a capacity.
 */
package app.text.edit;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import checks.InlineChecks;

import java.util.List;

public final class UndoRedoHistory {
    public final int capacity;
    public final SnapshotStateList undoStack;
    public final SnapshotStateList redoStack;

    public UndoRedoHistory(List initialUndo, List initialRedo, int i) {
        this.capacity = i;
        SnapshotStateList undo = new SnapshotStateList();
        undo.addAll(initialUndo);
        this.undoStack = undo;
        SnapshotStateList redo = new SnapshotStateList();
        redo.addAll(initialRedo);
        this.redoStack = redo;
        // A negative capacity, or initial lists whose combined size exceeds it, is rejected after
        // both copies are made; e.g. capacity 3 accepts 2 undo plus 1 redo but not 2 plus 2.
        if (i < 0) {
            InlineChecks.throwIllegalArgument("Capacity must be a positive integer");
        }
        if (this.undoStack.size() + this.redoStack.size() <= i) {
            return;
        }
        InlineChecks.throwIllegalArgument("Initial list of undo and redo operations have a size greater than the given capacity.");
    }
}
