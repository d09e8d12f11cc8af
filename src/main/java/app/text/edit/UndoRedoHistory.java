package app.text.edit;

import snapshot.StateList;

import checks.Requirements;

import java.util.List;

public final class UndoRedoHistory {
    public final int capacity;
    public final StateList undoStack;
    public final StateList redoStack;

    public UndoRedoHistory(List initialUndo, List initialRedo, int i) {
        this.capacity = i;
        StateList undo = new StateList();
        undo.addAll(initialUndo);
        this.undoStack = undo;
        StateList redo = new StateList();
        redo.addAll(initialRedo);
        this.redoStack = redo;
        // Both stacks are filled before these checks. Their combined size must not exceed
        // capacity, for example capacity 10 allows 6 undo and 4 redo.
        if (i < 0) {
            Requirements.fail("Capacity must be a positive integer");
        }
        if (this.undoStack.size() + this.redoStack.size() <= i) {
            return;
        }
        Requirements.fail("Initial list of undo and redo operations have a size greater than the given capacity.");
    }
}
