/*
 * Base type for the tools: every subclass shares the one DrawHistory passed in and turns touch
 * events into changes to it.
 */
package drawtools;

import android.view.MotionEvent;

import com.zalvorio.quranlearning.Helper.DrawHelper.DrawHistory;

/**
 * A drawing-screen tool. DrawView hands each touch event to the tool of the current mode; the
 * tool changes the paths through DrawHistory, which keeps undo and redo.
 */
public abstract class DrawTool {

    protected final DrawHistory history;

    protected DrawTool(DrawHistory history) {
        this.history = history;
    }

    /**
     * Called for every event of a gesture; each subclass acts on the actions it needs and ignores
     * the rest.
     */
    public abstract void handleTouch(MotionEvent event);
}
