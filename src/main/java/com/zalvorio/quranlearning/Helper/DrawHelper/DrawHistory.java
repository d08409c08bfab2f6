/*
 * Keeps one shared drawing history: the visible strokes as parallel path and color lists, plus
 * undo and redo stacks with matching color stacks. Each stack entry is a ValuePair tagged 'A' for
 * an added path or 'D' for an erased one. undo and redo move entries between the stacks and replay
 * them on the visible lists. pathUsage keeps every path still referenced by the visible list or
 * the history, so transformPaths reaches all of them. getInstance clears the button references, so
 * callers must call setFabs and setToolButton after it; every change then refreshes the buttons
 * and invalidates the DrawView.
 */
package com.zalvorio.quranlearning.Helper.DrawHelper;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.View;
import android.widget.Button;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import util.ValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DrawHistory {
    /**
     * Created on the first getInstance call and kept after that. Later calls only rebind the view,
     * so the history survives a new DrawView.
     */
    private static DrawHistory instance = null;
    /**
     * paths and colors are parallel lists: index i in each describes one visible stroke. Every add
     * or remove changes both at the same index.
     */
    private final List paths;
    private final List colors;
    /**
     * undoStack and undoStyles grow and shrink together, and so do redoStack and redoStyles. The
     * same index pairs a path entry with its color entry.
     */
    private final List<ValuePair> undoStack;
    private final List<ValuePair> undoStyles;
    private final List<ValuePair> redoStack;
    private final List<ValuePair> redoStyles;
    /**
     * Maps each Path to a count. addPath sets 1, eraseAt sets 2, and clearRedo lowers the count
     * and removes the key at 0.
     */
    private final HashMap pathUsage;
    private int strokeColor = Color.BLACK;
    private int strokeWidth = 10;
    /**
     * Mode 1 is draw and 2 is erase (see isDrawMode and isEraseMode). DrawView also registers a
     * tool under mode 0.
     */
    private int mode = 1;
    private DrawView drawView;
    private FloatingActionButton undoButton;
    private FloatingActionButton redoButton;
    private Button toolButton;
    private int topOffset;

    // Drops the redo history and releases the path references it held
    private void clearRedo() {
        // Example: a path is added (count 1), then undone, so it sits on the redo stack. Drawing a
        // new stroke calls clearRedo, the count drops to 0, and the path leaves pathUsage and is
        // no longer transformed.
        for (ValuePair entry : redoStack) {
            int remaining = (Integer) pathUsage.get(entry.second) - 1;
            if (remaining == 0) {
                pathUsage.remove(entry.second);
            } else {
                pathUsage.put(entry.second, remaining);
            }
        }
        redoStack.clear();
        redoStyles.clear();
    }

    public static DrawHistory getInstance(DrawView view) {
        if (DrawHistory.instance == null) {
            DrawHistory.instance = new DrawHistory(view);
        } else {
            DrawHistory.instance.setDrawView(view);
        }
        // Button references are always dropped here. Until setFabs or setToolButton is called
        // again, updateButtons skips those buttons.
        DrawHistory.instance.resetButtons();
        return DrawHistory.instance;
    }

    private void resetButtons() {
        redoButton = null;
        undoButton = null;
        toolButton = null;
    }
    public void setStrokeColor(int color) {
        strokeColor = color;
    }
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    private void updateButtons() {
        if (undoButton != null) {
            undoButton.setEnabled(undoStack.size() != 0);
        }
        if (redoButton != null) {
            redoButton.setEnabled(redoStack.size() != 0);
        }
        if (toolButton != null) {
            // The tool button shows only in erase mode while paths exist.
            toolButton.setVisibility(
                    ((mode != 2) || (paths.size() == 0) ? View.GONE : View.VISIBLE));
        }
        // Runs after every state change. It needs drawView, which the constructor and getInstance
        // set.
        drawView.invalidate();
    }
    private void setDrawView(DrawView view) {
        drawView = view;
    }
    private DrawHistory(DrawView drawView) {
        paths = new ArrayList();
        colors = new ArrayList();
        undoStack = new ArrayList();
        undoStyles = new ArrayList();
        pathUsage = new HashMap();
        redoStack = new ArrayList();
        redoStyles = new ArrayList();
        mode = 1;
        this.drawView = drawView;
    }
    /**
     * Keeps mode, stroke color, stroke width and top offset.
     */
    public void clearAll() {
        // All seven collections are cleared together, so the parallel lists stay aligned.
        pathUsage.clear();
        paths.clear();
        colors.clear();
        redoStack.clear();
        undoStack.clear();
        redoStyles.clear();
        undoStyles.clear();
        updateButtons();
    }
    public int getTopOffset() {
        return topOffset;
    }
    public int getStrokeColor() {

        return strokeColor;
    }
    public int getStrokeWidth() {
        return strokeWidth;
    }
    public List getColors() {
        // Read-only views: callers cannot edit the lists, but the views reflect later changes.
        return Collections.unmodifiableList(colors);
    }
    public List getPaths() {
        return Collections.unmodifiableList(paths);
    }
    public int getMode() {
        return mode;
    }
    public Iterator getPathIterator() {
        return pathUsage.keySet().iterator();
    }

    public boolean isDrawMode() {
        return this.mode == 1;
    }

    public boolean isEraseMode() {
        return this.mode == 2;
    }
    public void eraseAt(int i) {
        clearRedo();
        // The entry is recorded before removal so undo can restore it. undo appends the path at
        // the end, so a restored stroke is drawn on top rather than at its old index.
        undoStack.add(new ValuePair('D', this.paths.get(i)));
        undoStyles.add(new ValuePair('D', this.colors.get(i)));
        pathUsage.put(this.paths.get(i), 2);
        this.paths.remove(i);
        this.colors.remove(i);
        updateButtons();
    }

    public void addPath(Path path) {
        // Any new action discards the redo branch first.
        clearRedo();
        undoStack.add(new ValuePair('A', path));
        undoStyles.add(new ValuePair('A', this.strokeColor));
        paths.add(path);
        colors.add(this.strokeColor);
        pathUsage.put(path, 1);
        updateButtons();
    }
    public void redo() {
        int lastIndex = redoStack.size() - 1;
        if (lastIndex >= 0) {
            // 'A' re-appends the path and its color. Any other tag removes the path again at
            // whatever index it now has.
            if ((Character) redoStack.get(lastIndex).first == 'A') {
                paths.add((Path) redoStack.get(lastIndex).second);
                colors.add((Integer) redoStyles.get(lastIndex).second);
            } else {
                // Paths and colors are parallel lists, so remove both at the path's index
                int index = paths.indexOf(redoStack.get(lastIndex).second);
                if (index >= 0) {
                    paths.remove(index);
                    colors.remove(index);
                }
            }
            // The replayed entry returns to the undo stack, so it can be undone again.
            undoStack.add(redoStack.get(lastIndex));
            undoStyles.add(redoStyles.get(lastIndex));
            redoStack.remove(lastIndex);
            redoStyles.remove(lastIndex);
            updateButtons();
        }
    }

    public void transformPaths(Matrix matrix, Matrix preMatrix) {
        Iterator iterator = getPathIterator();
        while (iterator.hasNext()) {
            Path path = (Path) iterator.next();
            // Applies preMatrix, then matrix. The paths change in place, so history entries see the
            // same transform.
            path.transform(preMatrix);
            path.transform(matrix);
        }
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setMode(int m) {
        mode = m;
        updateButtons();
        // Makes the next onDraw clear the bitmap after a mode switch.
        drawView.requestClear();
    }

    public void undo() {
        int lastUndoIndex = undoStack.size() - 1;
        if (lastUndoIndex >= 0) {
            // Undoing an erase ('D') appends the path again. Undoing an add removes it.
            if ((Character) undoStack.get(lastUndoIndex).first == 'D') {
                this.paths.add((Path) undoStack.get(lastUndoIndex).second);
                this.colors.add((Integer) undoStyles.get(lastUndoIndex).second);
            } else {
                // Paths and colors are parallel lists, so remove both at the path's index
                int index = paths.indexOf(undoStack.get(lastUndoIndex).second);
                if (index >= 0) {
                    paths.remove(index);
                    colors.remove(index);
                }
            }
            redoStack.add(undoStack.get(lastUndoIndex));
            redoStyles.add(undoStyles.get(lastUndoIndex));
            undoStack.remove(lastUndoIndex);
            undoStyles.remove(lastUndoIndex);
            updateButtons();
        }
    }

    /**
     * Returns this for chaining. It does not call updateButtons, so the tool button's visibility
     * changes at the next update.
     */
    public DrawHistory setToolButton(Button toolButton) {
        this.toolButton = toolButton;
        return this;
    }

    public DrawHistory setFabs(
            FloatingActionButton undoButton,
            FloatingActionButton redoButton) {
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        updateButtons();
        return this;
    }


}
