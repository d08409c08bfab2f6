/*
 * A custom View that renders into its own off-screen bitmap. Each onDraw clears the bitmap unless
 * a touch has just drawn the cursor, then draws a dashed grid and every DrawHistory path in its
 * color, and copies the bitmap onto the screen shifted down by the history's top offset. Touches
 * go to the DrawTool registered for the history's current mode, after which the bitmap is cleared
 * and a cursor circle is drawn. setManager and initBitmap must both run before the first draw or
 * touch, because both paths use the manager, the canvas and the bitmap.
 */
package com.zalvorio.quranlearning.Helper.DrawHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import drawtools.DrawTool;
import drawtools.EraserTool;
import drawtools.MoveTool;
import drawtools.PenTool;

public class DrawView extends View {
    private final int blackColor = Color.BLACK;
    private final int whiteColor = Color.WHITE;
    private final int defaultStrokeWidth = 10;
    private final int initialMode;
    private final int gridSpacingStep = 5;
    private final int opaqueAlpha = 0xff;
    private final int gridAlpha = 0xa0;
    private final int gridCellCount = 30;
    private final int maxWidth = 0x870;
    private final int maxHeight = 0xf00;
    private int currentColor;
    private int backgroundColor;
    private int gridColor;
    private final boolean antiAliasEnabled = true;
    private final boolean ditherEnabled = true;
    private final boolean fillEnabled = false;
    /**
     * Filled by registerTools with mode numbers as keys, and looked up with the manager's current
     * mode on each touch.
     */
    private final Map tools;
    public Canvas canvas;
    /**
     * When false, the next onDraw skips clearing the bitmap, so the cursor drawn by onTouchEvent
     * stays visible. onDraw sets it back to true.
     */
    public boolean clearBackground;
    private DrawHistory manager;
    private final Paint strokePaint;
    private final Paint eraserPaint;
    private final Paint gridPaint;
    private final Paint cursorPaint;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    /**
     * Takes height first, and passes the values to createBitmap as width, height. The bitmap and
     * canvas replace any earlier ones.
     */
    public void initBitmap(int height, int width) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Called by DrawHistory.setMode.
     */
    protected void requestClear() {
        clearBackground = true;
    }


    private void drawCursor(Canvas canvas, float x, float y) {
        float brushSize = 5.0f;
        Paint paint = strokePaint;
        // Erase mode draws a 25 px dashed circle with cursorPaint, and other modes a 5 px circle
        // with strokePaint. requireNonNull throws if no tool is registered under 2, for example
        // before setManager.
        if (this.manager.isEraseMode()) {
            Objects.requireNonNull((EraserTool) tools.get(2));
            brushSize = 25.0f;
            paint = cursorPaint;
        }
        canvas.drawCircle(x, y, brushSize, paint);
    }

    private void drawGrid(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Spacing is the longer side divided by 30. For a 1080×1920 view that is 64, so 31 lines
        // in each direction run from 0 to 1920, even past the shorter side.
        float size = (float) Math.max(getMeasuredHeight(), getMeasuredWidth()) / gridCellCount;
        for (int i = 0; i <= Math.max(width, height); i += (int) size) {
            canvas.drawLine(0, i, width, i, gridPaint);
            canvas.drawLine(i, 0, i, height, gridPaint);
        }
    }
    private void drawPaths(Canvas canvas, Paint paint) {
        int index = 0;

        // index walks the colors list in step with the paths, relying on the two lists staying
        // parallel in DrawHistory.
        for (Path path : ((List<Path>) this.manager.getPaths())) {
            paint.setColor((Integer) this.manager.getColors().get(index));
            canvas.drawPath(path, paint);
            index ++;
        }

    }
    // Tools are keyed by the manager's mode
    private void registerTools() {
        tools.put(1, new PenTool(manager));
        tools.put(0, new MoveTool(manager));
        tools.put(2, new EraserTool(manager));
    }

    /**
     * Reads color and width from the history on every draw, so changes there apply at the next
     * redraw.
     */
    private void updateStrokeState() {
        currentColor = this.manager.getStrokeColor();
        strokePaint.setColor(currentColor);
        strokePaint.setStrokeWidth(this.manager.getStrokeWidth());
        backgroundColor = Color.WHITE;
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialMode = 1;
        manager = null;

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        // currentColor still holds its default 0 here. updateStrokeState sets the real color on
        // the first draw.
        strokePaint.setColor(currentColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(opaqueAlpha);
        strokePaint.setStrokeWidth(defaultStrokeWidth);

        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        eraserPaint.setDither(true);
        eraserPaint.setColor(blackColor);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setAlpha(opaqueAlpha);
        eraserPaint.setStrokeWidth(defaultStrokeWidth);

        gridColor = Color.GRAY;
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setColor(gridColor);
        gridPaint.setAlpha(gridAlpha);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0f);
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));

        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setDither(true);
        // updateStrokeState never updates cursorPaint, so its color stays 0. setAlpha(0xff) then
        // turns 0x00000000 into opaque black, 0xFF000000.
        cursorPaint.setColor(currentColor);
        cursorPaint.setAlpha(opaqueAlpha);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(5.0f);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setPathEffect(new DashPathEffect(new float[]{15.0f, 15.0f}, 0.0f));

        tools = new HashMap();
        clearBackground = true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateStrokeState();
        // After a touch the flag is false, so the cursor already on the bitmap is kept for this
        // one frame.
        if (clearBackground) {
            this.canvas.drawColor(backgroundColor);
        } else {
            clearBackground = true;
        }
        // Grid and paths are drawn onto the bitmap's canvas, and only the final bitmap goes to the
        // screen canvas, offset by topOffset.
        canvas.save();
        drawGrid(this.canvas);
        drawPaths(this.canvas, strokePaint);
        canvas.drawBitmap(bitmap, 0, manager.getTopOffset(), bitmapPaint);
        canvas.restore();
    }

    /**
     * The event is first handled by the tool for the current mode. The bitmap is then wiped, and
     * in draw or erase mode a cursor is drawn unless the pointer is lifting.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        ((DrawTool) tools.get(this.manager
                .getMode())).handleTouch(event);
        canvas.drawColor(backgroundColor);
        if ((this.manager.isEraseMode() || this.manager.isDrawMode())
                && (event.getAction() & MotionEvent.ACTION_MASK)
                != MotionEvent.ACTION_UP) {
            drawCursor(canvas, event.getX(), event.getY());
        }
        // Stops the coming onDraw from wiping the cursor drawn just above.
        clearBackground = false;
        invalidate();
        return true;
    }

    /**
     * Must run before any draw or touch. It binds the history and rebuilds the tools with it.
     */
    public void setManager(DrawHistory manager) {
        this.manager = manager;
        registerTools();
    }


}
