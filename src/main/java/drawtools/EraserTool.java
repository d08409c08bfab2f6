/*
 * On a down or move event, scans the history's paths from last to first and removes the first
 * whose flattened outline comes within the radius of the touch point. Distance is measured to the
 * straight segments between consecutive approximated points, not only to the points themselves.
 */
package drawtools;

import android.graphics.Path;
import android.view.MotionEvent;

import com.zalvorio.quranlearning.Helper.DrawHelper.DrawHistory;

import java.util.List;

/**
 * Removes the path under the finger. A path is touched when a point along it lies within the
 * eraser radius, which matches the 25 px cursor DrawView shows in erase mode.
 */
public class EraserTool extends DrawTool {

    /**
     * In view pixels, the same units as the MotionEvent coordinates.
     */
    private static final float RADIUS = 25.0f;

    public EraserTool(DrawHistory history) {
        super(history);
    }

    @Override
    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // Up and cancel events erase nothing, so lifting the finger never removes a path.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return;
        }
        List paths = history.getPaths();
        // The last path is drawn on top, so it is the one erased first.
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (touches((Path) paths.get(i), event.getX(), event.getY())) {
                // Returning here means one event removes at most one path, even where several
                // overlap under the finger.
                history.eraseAt(i);
                return;
            }
        }
    }

    /**
     * Walks the path as straight pieces: approximate gives fraction, x and y for each point, and a
     * jump to a new contour repeats the fraction.
     */
    private boolean touches(Path path, float x, float y) {
        // An error of 0.5 px keeps the flattened points close to the curve; the array holds three
        // floats per point.
        float[] points = path.approximate(0.5f);
        for (int i = 0; i < points.length; i += 3) {
            float px = points[i + 1];
            float py = points[i + 2];
            // The first point, and any point that starts a new contour, has no segment before it,
            // so only its own distance counts. Every other point is measured as the segment from
            // the previous point.
            double distance = (i == 0 || points[i] == points[i - 3])
                    ? Math.hypot(px - x, py - y)
                    : distanceToSegment(x, y, points[i - 2], points[i - 1], px, py);
            if (distance <= RADIUS) {
                return true;
            }
        }
        return false;
    }

    private static double distanceToSegment(float x, float y, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        // t is where the touch point projects along the segment, 0 at the start and 1 at the end;
        // a zero-length segment uses its start. Example: segment (0,0)-(10,0) and touch (4,3) give
        // t = 40/100 = 0.4, nearest point (4,0), distance 3.
        float t = lengthSquared == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSquared;
        // Clamping keeps the nearest point on the segment: a touch at (15,0) gives t = 1.5,
        // clamped to 1, so the distance is 5.
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy));
    }
}
