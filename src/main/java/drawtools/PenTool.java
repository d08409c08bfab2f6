/*
 * Builds one Path per gesture. Down starts the path and registers it, moves extend it, and up
 * finishes it and drops the reference, so later events no longer touch that path.
 */
package drawtools;

import android.graphics.Path;
import android.view.MotionEvent;

import com.zalvorio.quranlearning.Helper.DrawHelper.DrawHistory;

/**
 * Draws a freehand stroke. The path is added to the history, in the current stroke color, when the
 * finger goes down and then grows with the gesture, so it shows while it is drawn.
 */
public class PenTool extends DrawTool {

    /**
     * The stroke in progress; null between gestures.
     */
    private Path path;
    private float lastX;
    private float lastY;

    public PenTool(DrawHistory history) {
        super(history);
    }

    @Override
    public void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                history.addPath(path);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down before it is ignored. Each move curves with the previous
                // point as control and ends at the midpoint: last (0,0) and now (10,4) end the
                // curve at (5,2).
                if (path != null) {
                    // Curves through the midpoints keep the stroke smooth.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    // A tap with no movement still leaves a dot.
                    path.lineTo(x, y);
                    // Clearing the reference ends the stroke; the path itself stays in the
                    // history.
                    path = null;
                }
                break;
            default:
                break;
        }
        // Saved after every action, so the next move curves from this point.
        lastX = x;
        lastY = y;
    }
}
