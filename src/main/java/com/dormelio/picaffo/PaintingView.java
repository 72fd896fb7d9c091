/*
 * Custom Android view for finger painting. Touch events build a Path that onDraw previews live.
 * When the finger lifts, the path is rendered into an off-screen, screen-sized bitmap that holds
 * the committed picture. Each finished gesture is stored in a history stack with a copy of its
 * Paint, and undo and redo rebuild the bitmap from the stack's base plus entries 0 through
 * historyCount. Public setters change one shared Paint, and setbrushTypeView maps a spinner
 * position to those settings plus a shape type handed to BrushTypes. A listener must be registered
 * before the first touch, undo, redo or clear, because those paths call it directly.
 */
package com.dormelio.picaffo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.example.utilities.BrushTypes;
import com.example.utilities.JsonUtils;
import com.example.utilities.PointBitmap;
import com.example.utilities.Pp;
import com.example.utilities.Stack;

import java.util.ArrayList;
import java.util.List;

public class PaintingView extends View {

    /**
     * Minimum movement in pixels on either axis before a move event extends the stroke; e.g. from
     * (100,100) a move to (102,103) is ignored, while (104,101) is accepted because dx reaches 4.
     */
    private final static float TOUCH_TOLERANCE = 4;
    /**
     * Static, so every instance shares them and each constructor overwrites them with the screen
     * size from JsonUtils; the canvas bitmap and history are sized from these, not from the view's
     * layout size.
     */
    private static int drawWidth, drawHeight;
    public int paintAlpha = 255;
    public int selectedcolor = Color.BLACK;
    public boolean isDraw = true;
    public boolean erase = false;
    public boolean isLine = false;
    private boolean isLineDraw = false;
    public int typepos = 0;
    public boolean isRainbow = false;
    public boolean isRandomColor = false;
    /**
     * Index of the history entry currently shown: -1 before the first storePp, 0 for the blank
     * baseline stored at setup and after clear, and one higher for each committed stroke; undo and
     * redo move it and redraw entries 0 through it.
     */
    public int historyCount;
    Point points;
    int[] rain;
    /**
     * True while the current gesture has produced no accepted movement, so touch_up turns it into
     * a dot.
     */
    boolean noMove = false;
    Bitmap bitmap;
    public MaskFilter mMaskFilter;
    public DashPathEffect mDash;
    public Path mPath;
    /**
     * mX/mY hold the last accepted touch point, mX1/mY1 the point where the gesture went down and
     * mX2/mY2 the latest move point; the last two pairs are the ends of the straight-line preview.
     */
    private float brushSize, mX, mY, mX1, mY1, mX2, mY2;

    private Bitmap mBitmap, mBitmapBrush;
    /**
     * Draws into mBitmap and is replaced together with it each time a new bitmap is made.
     */
    private Canvas mCanvas;
    private Paint mBitmapPaint, circlePaint1, circlePaint2, mPaint;
    BrushTypes mBrushTypes;
    private Stack history;
    /**
     * Set by touch_move when the latest move passed the tolerance and cleared when it did not, so
     * it reflects the last move event only; storePp ignores it when its argument is true.
     */
    private boolean somethingWasActuallyDrawn;
    private Vector2 mBitmapBrushDimensions;

    private PointBitmap pointBitmap;

    private Context context;
    JsonUtils util;

    public PaintingView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        util = new JsonUtils(c);
        
        
        drawWidth = util.getScreenWidth();
        drawHeight = util.getScreenHeight();
        setupDrawing();

    }

    private void setupDrawing() {

        // Software layer, because the blur and emboss mask filters and the shadow layer on
        // circlePaint1 are not drawn under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        history = new Stack(context, drawWidth, drawHeight);
        // Starts at -1 so the storePp call at the end of this method lands the blank baseline at
        // index 0.
        historyCount = -1;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(selectedcolor);
        mPaint.setAlpha(paintAlpha);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // brushSize is still 0 here; setBrushSize sets the real width later.
        mPaint.setStrokeWidth(brushSize);
        mPaint.setMaskFilter(mMaskFilter);
        mPaint.setPathEffect(mDash);

        circlePaint1 = new Paint();
        circlePaint1.setAntiAlias(true);
        circlePaint1.setDither(true);
        circlePaint1.setColor(Color.LTGRAY);
        circlePaint1.setAlpha(0xFF);
        circlePaint1.setStyle(Paint.Style.FILL);
        // mX and mY are still 0 at this point, so the shadow has blur radius 5 and no offset,
        // sitting evenly around the eraser cursor.
        circlePaint1.setShadowLayer(5.0f, mX, mY, Color.BLACK);

        circlePaint2 = new Paint();
        circlePaint2.setAntiAlias(true);
        circlePaint2.setDither(true);
        circlePaint2.setColor(Color.WHITE);
        circlePaint2.setAlpha(0xFF);
        circlePaint2.setStyle(Paint.Style.FILL);

        // Committed strokes live here; onDraw copies it to the screen and only draws the
        // in-progress path on top.
        mBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);

        mCanvas = new Canvas(mBitmap);

        mPath = new Path();

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mBrushTypes = new BrushTypes();

        // Stores an empty path with the initial paint as entry 0, the floor at which undo stops.
        storePp(true);
    }

    /**
     * Scales with independent x and y factors, so the aspect ratio is not kept: a 200x100 bitmap
     * resized to 100x100 uses factors 0.5 and 1.0. Filtering is off, so pixels are sampled without
     * smoothing.
     */
    public Bitmap getResizedBitmap(Bitmap bmp, int newWidth, int newHeight) {

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
    }

    /**
     * Starts a fresh transparent bitmap and an empty history, then stores the baseline again so
     * historyCount ends at 0 with undo and redo both disabled.
     */
    public void clearDrawing() {

        mBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mPath = new Path();
        historyCount = -1;
        history.clear();
        storePp(true);
        updateUndoRedo();
        isDraw = true;
        invalidate();
    }

    /**
     * Copies the current path and paint into the next history slot and advances historyCount. Both
     * are copied because mPath is reset after each gesture and mPaint keeps changing with later
     * settings; storing the live objects would make every entry redraw with the latest state. With
     * true as the argument the entry is stored even for an empty path.
     */
    public void storePp(boolean pathsGoBelowMiniPaintMenu) {
        if (somethingWasActuallyDrawn || pathsGoBelowMiniPaintMenu) {
            historyCount++;

            Paint paintClone = new Paint();
            paintClone.set(mPaint);
            // Past the depth the history bakes its oldest entry into its base, so the index is
            // capped only after the add.
            history.add(historyCount, new Pp(new Path(mPath), paintClone));
            if (historyCount > history.getDepth())
                historyCount = history.getDepth();
        }
    }

    /**
     * Steps back one entry and repaints from scratch: a copy of the history base, then every entry
     * up to the new index in order. For example, with historyCount at 2, undo sets it to 1 and
     * redraws entries 0 and 1. At 0 only the baseline is left, so a toast is shown instead.
     */
    public void undo() {
        if (historyCount > 0) {
            historyCount--;
            mBitmap = Bitmap.createBitmap(history.getBase());
            mCanvas = new Canvas(mBitmap);
            // Clears any unfinished path so onDraw does not show it over the rebuilt picture.
            mPath.reset();
            for (int i = 0; i <= historyCount; i++) {
                mCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
            }
            invalidate();

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.endundohistory),
                    Toast.LENGTH_SHORT).show();
        }
        updateUndoRedo();
    }

    /**
     * Redo is possible while entries exist beyond the shown one: with 3 stored entries and
     * historyCount 1, 3 > 2, so historyCount becomes 2 and entries 0 to 2 are redrawn on the base.
     */
    public void redo() {
        if (history.getSize() > historyCount + 1) {

            historyCount++;
            mBitmap = Bitmap.createBitmap(history.getBase());
            mCanvas = new Canvas(mBitmap);
            mPath.reset();
            for (int i = 0; i <= historyCount; i++) {
                mCanvas.drawPath(history.get(i).getPath(), history.get(i).getPaint());
            }
            invalidate();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.endredohistory),
                    Toast.LENGTH_SHORT).show();
        }
        updateUndoRedo();
    }

    /**
     * Pushes button state to the listener using the same tests as undo and redo, so each button is
     * enabled when the matching call would act rather than show a toast.
     */
    public void updateUndoRedo() {
        if (historyCount > 0) {
            mOnPaintTouchListener.updateUndo(true);
        } else {
            mOnPaintTouchListener.updateUndo(false);
        }
        if (history.getSize() > historyCount + 1) {

            mOnPaintTouchListener.updateRedo(true);
        } else {
            mOnPaintTouchListener.updateRedo(false);
        }
    }

    /**
     * Paints the committed bitmap, then the live layer on top: the in-progress path while
     * painting, or a two-ring cursor at the finger while erasing, since eraser strokes are written
     * into mBitmap during each move. With brushSize 24 the rings have radii 12 and 10 (24/2.4
     * rounded).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        for (Vector2 point : mPositions) {
        }

        if (erase == false) {
            canvas.drawPath(mPath, mPaint);
        } else {
            canvas.drawCircle(mX, mY, brushSize / 2, circlePaint1);
            canvas.drawCircle(mX, mY, Math.round(brushSize / 2.4), circlePaint2);
        }

        // The straight-line preview runs from the down point to the latest move point; it is on
        // only between a move and the lift or cancel.
        if (isLine == true && isLineDraw == true) {

            canvas.drawLine(mX1, mY1, mX2, mY2, mPaint);

        }
    }

    /**
     * Begins a gesture at (x, y). Rainbow and random color are picked here, once per gesture, so
     * the whole stroke shares them. Shapes 1 to 3 receive the down point mX1/mY1, which
     * onTouchEvent sets just before this call, plus a corner offset by brushSize; shapes 4 to 7
     * receive the size and the point. Type 0 starts with only the moveTo.
     */
    private void touch_start(float x, float y) {
        if (isRainbow) {
            rain = new int[] {
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FF7F00"),
                    Color.parseColor("#FFFF00"),
                    Color.parseColor("#00FF00"),
                    Color.parseColor("#0000FF"),
                    Color.parseColor("#4B0082"),
                    Color.parseColor("#9400D3")

            };

            // Seven colors at evenly spaced stops 0, 1/6 through 1, mirrored past the ends. The
            // gradient's start and end are random fractions of the touch point, and the end's y
            // gains an extra quarter of the screen height, so each stroke gets a different rainbow
            // direction.
            mPaint.setShader(new LinearGradient((int) (Math.random() * x), (int) (Math.random() * y),
                    (int) (Math.random() * x), (int) (drawHeight / 4 + Math.random() * y), rain,
                    new float[] {
                            0, (float) 1 / 6,
                            (float) 2 / 6, (float) 3 / 6,
                            (float) 4 / 6, (float) 5 / 6,
                            (float) 6 / 6
                    }, Shader.TileMode.MIRROR));
        }
        if (isRandomColor) {
            mPaint.setColor((int) (Math.random() * 0xFF000000) + 100); // set random color
        }
        mPath.reset();
        mPath.moveTo(x, y);
        // Each gesture starts as a tap; touch_move clears this once the finger really moves.
        noMove = typepos == 0;

        // Brush shapes are only added while isDraw is set; the path still starts at the touch
        // point either way.
        if (isDraw) {
            switch (typepos) {
                case 1:

                    mBrushTypes.addtype1(mPath, mX1, mY1, x + brushSize, y + brushSize);
                    break;

                case 2:

                    mBrushTypes.addtype2(mPath, mX1, mY1, x + brushSize, y + brushSize);
                    break;

                case 3:

                    mBrushTypes.addtype3(mPath, mX1, mY1, x + brushSize, y + brushSize);
                    break;

                case 4:

                    mBrushTypes.addtype4(brushSize, mPath, x, y);
                    break;

                case 5:
                    mBrushTypes.addtype5(brushSize, mPath, x, y);
                    break;

                case 6:

                    mBrushTypes.addtype6(brushSize, mPath, x, y);
                    break;

                case 7:

                    mBrushTypes.addtype7(brushSize, mPath, x, y);
                    break;

                default:

                    break;
            }
        }

        // Remembered as the last accepted point for the tolerance test and smoothing in
        // touch_move.
        mX = x;
        mY = y;
    }

    /**
     * Extends the stroke once the finger moves at least TOUCH_TOLERANCE on either axis. Type 0
     * smooths with a quadratic curve whose control point is the previous point and whose end is
     * the midpoint: from (100,100) to (110,120) it adds quadTo(100,100,105,110). In line mode the
     * path is not extended, but mX/mY still advance, so touch_up can finish the line at the last
     * accepted point.
     */
    private void touch_move(float x, float y) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            if (isDraw && !isLine) {
                switch (typepos) {
                    case 0:

                        mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                        break;

                    case 1:

                        mBrushTypes.addtype1(mPath, mX1, mY1, x, y);
                        break;
                    case 2:

                        mBrushTypes.addtype2(mPath, mX1, mY1, x, y);
                        break;

                    case 3:

                        mBrushTypes.addtype3(mPath, mX1, mY1, x, y);
                        break;

                    case 4:

                        mBrushTypes.addtype4(brushSize, mPath, x, y);
                        break;

                    case 5:

                        mBrushTypes.addtype5(brushSize, mPath, x, y);
                        break;

                    case 6:

                        mBrushTypes.addtype6(brushSize, mPath, x, y);
                        break;

                    case 7:

                        mBrushTypes.addtype7(brushSize, mPath, x, y);
                        break;

                    default:

                        break;

                }

            }

            mX = x;
            mY = y;

            somethingWasActuallyDrawn = true;

            noMove = false;
        } else {
            // A move inside the tolerance keeps a plain-brush gesture counted as a tap.
            if (typepos == 0) {
                noMove = true;
            }
            somethingWasActuallyDrawn = false;
        }
        // Erasing writes to mBitmap on every move, not just at the lift, so cleared pixels show at
        // once; the whole path from the down point is redrawn in clear mode each time.
        if (erase) {
            mPath.lineTo(mX, mY);
            mCanvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Commits the gesture to mBitmap, stores it in history and empties mPath for the next touch.
     */
    private void touch_up(float x, float y) {
        if (erase == false) {
            // For a tap, the zero-length quad plus, for type 0, a 0.001 px step give the round cap
            // a segment to draw, so a dot appears. In line mode the quad is skipped and only that
            // tiny step is added.
            if (noMove) {
                if (isLine == false) {
                    mPath.quadTo(x, y, x, y); // for drawing a point
                }
                if (typepos == 0) {
                    mPath.lineTo(mX + 0.001f, mY);
                }
                mCanvas.drawPath(mPath, mPaint);
                somethingWasActuallyDrawn = true;
            } else {
                // The smoothed curve ends at the midpoint of the last two points, so type 0 adds a
                // line to the last accepted point; in line mode this line from the down point is
                // the whole stroke.
                if (typepos == 0) {
                    mPath.lineTo(mX, mY); // for drawing line
                }
                mCanvas.drawPath(mPath, mPaint);
            }
        } else {
            // Adds the same tiny step at the last point so a tap with the eraser also clears a
            // dot.
            mPath.quadTo(mX, mY, mX + 0.001f, mY);
            mPath.lineTo(mX, mY);
            mCanvas.drawPath(mPath, mPaint);
        }
        // Always true, so every gesture, even an unmoved one, becomes a history entry.
        storePp(true);
        mPath.reset();
    }


    /**
     * Splits the gesture into touch_start, touch_move and touch_up, calling the listener on every
     * event before dispatch; coordinates come from the first pointer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        mOnPaintTouchListener.onPaintClickUpdate(); // call the update button
        // method

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                somethingWasActuallyDrawn = false;
                isLineDraw = false;
                // Stored before touch_start because brush shapes 1 to 3 read mX1/mY1 there.
                mX1 = event.getX();
                mY1 = event.getY();
                touch_start(mX1, mY1);
                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:

                // Latest point for the straight-line preview, recorded even if touch_move rejects
                // the move.
                mX2 = event.getX();
                mY2 = event.getY();

                touch_move(x, y);
                if (isLine) {
                    isLineDraw = true;
                }
                invalidate();

                break;
            case MotionEvent.ACTION_UP:

                // Preview off before the commit so onDraw shows only the line now drawn in
                // mBitmap.
                isLineDraw = false;
                touch_up(x, y);
                // Both listener calls follow touch_up so they see the stored entry and its new
                // historyCount.
                mOnPaintTouchListener.updateNewPath();
                invalidate();
                updateUndoRedo();

                break;
            case MotionEvent.ACTION_CANCEL:
                // A pinch took the gesture: the line preview goes with it.
                isLineDraw = false;
                invalidate();

                break;
        }
        // The gesture is claimed only for one finger with drawing on; returning false on
        // ACTION_DOWN, as happens when isDraw is off, means the view receives no further events
        // for that gesture.
        if (event.getPointerCount() == 1 && isDraw) {
            return true;
        } else
            return false;
    }

    /**
     * Callbacks to the hosting screen: onPaintClickUpdate on every touch event, updateUndo and
     * updateRedo with whether each action can run, and updateNewPath after each committed stroke.
     */
    public interface OnPaintTouchListener {
        public void onPaintClickUpdate();

        public void updateRedo(boolean state);

        public void updateUndo(boolean state);

        public void updateNewPath();
    }

    private OnPaintTouchListener mOnPaintTouchListener;
    private List<Vector2> mPositions = new ArrayList<Vector2>(100);

    public void setOnPaintTouchListener(OnPaintTouchListener listener) {
        mOnPaintTouchListener = listener;
    }

    /**
     * Drops any rainbow shader so the plain color takes effect; selectedcolor keeps the choice so
     * setPaintAlpha can reapply it.
     */
    public void setColor(int newColor) {
        invalidate();
        selectedcolor = newColor;
        mPaint.setColor(selectedcolor);
        mPaint.setShader(null);
    }

    /**
     * May differ from getPaintColorOnly after a random-color stroke, since touch_start writes
     * mPaint's color without updating selectedcolor.
     */
    public int getPaintColor() {
        return mPaint.getColor();
    }

    public int getPaintColorOnly() {
        return selectedcolor;
    }

    /**
     * brushSize keeps the raw value for shape offsets and the eraser cursor, while the stroke
     * width is capped for some types: 10 for type 4, 20 for type 6 and 15 for type 7, so a size of
     * 30 under type 6 strokes at 20. The cap depends on typepos at call time, so call this after
     * setbrushTypeView for the new type's cap to apply.
     */
    public void setBrushSize(float newSize) {

        brushSize = (newSize);

        if (typepos == 0) {
            mPaint.setStrokeWidth(brushSize);
        }

        if (typepos == 1) {
            mPaint.setStrokeWidth(brushSize);
        }
        if (typepos == 2) {
            mPaint.setStrokeWidth(brushSize);
        }
        if (typepos == 3) {
            mPaint.setStrokeWidth(brushSize);
        }
        if (typepos == 5) {
            mPaint.setStrokeWidth(brushSize);
        }
        if (typepos == 4) {
            if (brushSize <= 10) {
                mPaint.setStrokeWidth(brushSize);
            } else {
                mPaint.setStrokeWidth(10);
            }
        }
        if (typepos == 6) {
            if (brushSize <= 20) {
                mPaint.setStrokeWidth(brushSize);
            } else {
                mPaint.setStrokeWidth(20);
            }
        }
        if (typepos == 7) {
            if (brushSize <= 15) {
                mPaint.setStrokeWidth(brushSize);
            } else {
                mPaint.setStrokeWidth(15);
            }
        }
        invalidate();
    }

    /**
     * setColor resets alpha to the color's own, so the alpha must be applied after it.
     */
    public void setPaintAlpha(int newAlpha) {
        invalidate();
        paintAlpha = (newAlpha);
        mPaint.setColor(selectedcolor);
        mPaint.setAlpha(paintAlpha);

    }

    /**
     * Also kept in the field so setErase can restore it after erasing.
     */
    public void setMFilter(MaskFilter mf) {
        invalidate();
        mMaskFilter = mf;
        mPaint.setMaskFilter(mMaskFilter);
    }

    public void setDashEffect(DashPathEffect ef) {
        invalidate();
        mDash = ef;
        mPaint.setPathEffect(mDash);
    }

    public void setLine(boolean line) {
        invalidate();
        isLine = line;
    }

    public void setRainbow(boolean rainbow) {
        invalidate();
        isRainbow = rainbow;
    }

    public void setRandomColors(boolean randColor) {
        invalidate();
        isRandomColor = randColor;
    }

    /**
     * Eraser mode uses clear blending, which turns covered pixels in mBitmap transparent. Mask
     * filter and dash are dropped from the paint but kept in their fields, and leaving erase mode
     * puts them back. The brush type is forced to 0 and is not restored when erasing is turned
     * off.
     */
    public void setErase(boolean isErase) {

        erase = isErase;
        if (erase) {
            mPaint.setMaskFilter(null);
            mPaint.setPathEffect(null); // remove dash effect
            typepos = 0; // set it to normal brush type
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            mPaint.setMaskFilter(mMaskFilter);
            mPaint.setPathEffect(mDash);
            mPaint.setXfermode(null);
        }
        invalidate();
    }

    /**
     * Maps a spinner position to line mode, mask filter, dash and brush shape. Positions 0 to 11
     * use type 0, with 6 to 11 as straight lines; then 12 to 17 use type 1, 18 to 23 type 2, 24 to
     * 29 type 3, 30 to 34 type 4, 35 to 39 type 5, 40 to 44 type 6 and 45 to 49 type 7. Within a
     * group the order is plain, normal blur 10, inner blur 15, outer blur 20, emboss and, up to
     * position 29, dash. For example, position 31 gives type 4 with a radius-10 normal blur.
     */
    public void setbrushTypeView(int positionofSpinner) {

        switch (positionofSpinner) {

            case 0:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 0;
                break;
            case 1:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 0;
                break;
            case 2:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 0;
                break;
            case 3:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 0;
                break;
            case 4:
                setLine(false);
                // Emboss lit from direction (1,1,1), with ambient 0.4, specular 6 and blur radius
                // 3.5.
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 0;
                break;
            case 5:
                setLine(false);
                mMaskFilter = null;
                // Dashes 10 px on and 50 px off, with the pattern shifted by a phase of 1.
                mDash = new DashPathEffect(new float[] {
                        10, 50
                }, 1);
                typepos = 0;
                break;

            case 6:
                setLine(true);
                mMaskFilter = null;
                mDash = null;
                typepos = 0;
                break;
            case 7:
                setLine(true);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 0;
                break;
            case 8:
                setLine(true);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 0;
                break;
            case 9:
                setLine(true);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 0;
                break;
            case 10:
                setLine(true);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 0;
                break;
            case 11:
                setLine(true);
                mMaskFilter = null;
                mDash = new DashPathEffect(new float[] {
                        10, 50
                }, 1);
                typepos = 0;
                break;
            case 12:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 1;
                break;
            case 13:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 1;
                break;
            case 14:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 1;
                break;
            case 15:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 1;
                break;
            case 16:
                setLine(false);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 1;
                break;
            case 17:
                setLine(false);
                mMaskFilter = null;
                mDash = new DashPathEffect(new float[] {
                        10, 50
                }, 1);
                typepos = 1;
                break;
            case 18:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 2;
                break;
            case 19:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 2;
                break;
            case 20:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 2;
                break;
            case 21:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 2;
                break;
            case 22:
                setLine(false);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 2;
                break;
            case 23:
                setLine(false);
                mMaskFilter = null;
                mDash = new DashPathEffect(new float[] {
                        10, 50
                }, 1);
                typepos = 2;
                break;
            case 24:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 3;
                break;
            case 25:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 3;
                break;
            case 26:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 3;
                break;
            case 27:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 3;
                break;
            case 28:
                setLine(false);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 3;
                break;
            case 29:
                setLine(false);
                mMaskFilter = null;
                mDash = new DashPathEffect(new float[] {
                        10, 50
                }, 1);
                typepos = 3;
                break;

            case 30:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 4;
                break;
            case 31:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 4;
                break;
            case 32:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 4;
                break;
            case 33:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 4;
                break;
            case 34:
                setLine(false);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 4;
                break;
            case 35:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 5;
                break;
            case 36:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 5;
                break;
            case 37:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 5;
                break;
            case 38:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 5;
                break;
            case 39:
                setLine(false);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 5;
                break;
            case 40:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 6;
                break;
            case 41:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 6;
                break;
            case 42:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 6;
                break;
            case 43:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 6;
                break;
            case 44:
                setLine(false);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 6;
                break;
            case 45:
                setLine(false);
                mMaskFilter = null;
                mDash = null;
                typepos = 7;
                break;
            case 46:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                mDash = null;
                typepos = 7;
                break;
            case 47:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                mDash = null;
                typepos = 7;
                break;
            case 48:
                setLine(false);
                mMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                mDash = null;
                typepos = 7;
                break;
            case 49:
                setLine(false);
                mMaskFilter = new EmbossMaskFilter(new float[] {
                        1, 1, 1
                }, 0.4f, 6, 3.5f);
                mDash = null;
                typepos = 7;
                break;

        }
        // The switch only sets the fields; these calls push them into mPaint. A position outside 0
        // to 49 keeps the line flag and typepos and reapplies the current filter and dash.
        setMFilter(mMaskFilter);
        setDashEffect(mDash);
    }

    /**
     * Plain mutable pair of float coordinates.
     */
    private final static class Vector2 {
        public float x;
        public float y;

        Vector2(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
