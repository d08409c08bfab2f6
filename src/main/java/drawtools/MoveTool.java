/*
 * Turns each move event into a translation by how far the finger moved since the previous event,
 * and applies it through the history.
 */
package drawtools;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.zalvorio.quranlearning.Helper.DrawHelper.DrawHistory;

/**
 * Drags the whole drawing: every path, including those held by undo and redo, follows the finger.
 */
public class MoveTool extends DrawTool {

    /**
     * Never modified, so it stays the identity matrix for every call.
     */
    private final Matrix identity = new Matrix();
    private float lastX;
    private float lastY;

    public MoveTool(DrawHistory history) {
        super(history);
    }

    @Override
    public void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A down event only records where the finger landed, so the first move shifts from there
        // and not from where the last gesture ended.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Example: last (100,50) and now (110,45) shift every path by (10,-5).
            Matrix shift = new Matrix();
            shift.setTranslate(x - lastX, y - lastY);
            history.transformPaths(shift, identity);
        }
        lastX = x;
        lastY = y;
    }
}
