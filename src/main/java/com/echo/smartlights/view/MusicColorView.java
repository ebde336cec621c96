/*
 * Paints eight coloured discs in a row across the view's middle, each on a grey ring, and animates
 * them by swapping colours that it looks up by resource name. setIndex picks a frame delay and
 * step count for a mode, loads the colours for step 0, and starts animationHandler when the delay
 * is positive. animationHandler's handleMessage then advances step, reloads the eight colours,
 * requests a redraw and sends itself the next message. onLayout calls initialize once the view has
 * a width; initialize measures the view, loads the colours and builds the rectangles that
 * onTouchEvent tests. Detaching from the window clears every pending animationHandler message.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.echo.smartlights.R;

import java.util.LinkedList;

/**
 * Draws eight LED circles in a row whose colours come from named resources in R.color,
 * stepping frame by frame for the mode given to setIndex. A tap in the centre is reported through
 * the handler set with setHandler.
 */
public class MusicColorView extends View {
    /**
     * Kept for the resource lookups in initialize, setIndex and animationHandler, and for opening
     * preferences.
     */
    Context context;
    /**
     * Set in initialize to width / 16, so the eight discs sit at centres 1, 3, 5 … 15 columns from
     * the left edge. For an 800-pixel width, columnWidth is 50, the centres are 50, 150 … 750 and
     * each disc has radius 25.
     */
    private int columnWidth;
    private Paint paint;

    /**
     * Only stores the context here, because getWidth is 0 before layout. Sizing and colour loading
     * wait for onLayout.
     */
    public MusicColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Angles in degrees that stepPaddle moves toward each other, 5 degrees per step.
     */
    private float targetAngle = 0.0F;
    private float currentAngle = 0.0F;
    private Matrix matrix = new Matrix();

    /**
     * Moves currentAngle 5 degrees toward targetAngle and reposts itself every 100 ms while they
     * differ. For up, a target above the current angle is first moved half a turn down; for down,
     * a target below it is moved half a turn up. Example: with action no, current 0 and target 10,
     * the angle goes 0, 5, 10 and then stops posting.
     */
    private void stepPaddle() {
        if (this.paddlingAction.equals(MusicColorView.PaddlingAction.up)) {
            if (this.currentAngle < this.targetAngle) {
                this.targetAngle -= 180.0F;
            }
        } else if (this.paddlingAction.equals(MusicColorView.PaddlingAction.down) && this.currentAngle > this.targetAngle) {
            this.targetAngle += 180.0F;
        }

        // These are two separate ifs rather than an else, so both can run in the same call.
        if (this.currentAngle < this.targetAngle) {
            this.currentAngle += 5.0F;
            // Posted on animationHandler, so the removeCallbacksAndMessages call in
            // onDetachedFromWindow also cancels this loop.
            this.animationHandler.postDelayed(this.paddleTask, 100L);
            this.requestRedraw();
        }

        if (this.currentAngle > this.targetAngle) {
            this.currentAngle -= 5.0F;
            this.animationHandler.postDelayed(this.paddleTask, 100L);
            this.requestRedraw();
        }

    }

    /**
     * Stays -1 until initialize copies the laid-out size.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    private Resources resources;
    private static int segmentCount = 16;
    public static int displayMode = 1;
    /**
     * Log tag used for the size message in initialize.
     */
    private static final String TAG=MusicColorView.class.getSimpleName();

    /**
     * Sets initialized first, so the check in onLayout runs this only once. The size, rectangles
     * and colours computed here are not recomputed when the view is later resized.
     */
    private void initialize() {
        this.initialized = true;

        // Each view keeps its own size.
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        Log.i(TAG, "screenWidth=" + this.screenWidth + "  screenHeight="
                + this.screenHeight);
        // Integer division: a 800-pixel width gives 50, and 790 gives 49. A width below 16 gives
        // 0, so every disc is drawn with radius 0.
        this.columnWidth = this.screenWidth / 16;

        // Opens the private preferences file named cookie and stores it in preferences.
        preferences = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);

        // colour resources are looked up by name: "led" + led number + index (2 digits) + step (3 digits)
        try {
            // If setIndex has not run yet, index is -1 and the name becomes "led1-1000". No such
            // field exists, so the NoSuchFieldException is caught and led1Color keeps its default
            // 0. getInt ignores its argument for a static field such as an R.color entry.
            int colorId = R.color.class.getDeclaredField(
                    "led1" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led1Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            // Each LED has its own try. A missing entry for one LED leaves only that LED's colour
            // unchanged, and the rest are still loaded.
            e1.printStackTrace();
        }
        try {
            int colorId = R.color.class.getDeclaredField(
                    "led2" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led2Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            int colorId = R.color.class.getDeclaredField(
                    "led3" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led3Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            int colorId = R.color.class.getDeclaredField(
                    "led4" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led4Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            int colorId = R.color.class.getDeclaredField(
                    "led5" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led5Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            int colorId = R.color.class.getDeclaredField(
                    "led6" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led6Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            int colorId = R.color.class.getDeclaredField(
                    "led7" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led7Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            int colorId = R.color.class.getDeclaredField(
                    "led8" + String.format("%02d", new Object[]{Integer
                            .valueOf(this.index)}) + String.format("%03d",
                            new Object[]{Integer.valueOf(this.step)})).getInt(this);
            this.led8Color = this.context.getResources().getColor(colorId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Each rectangle spans the middle half of the view on both axes; for 800×200 that is (200,
        // 50, 600, 150). The other eight rectangles form a ring of regions around it. onTouchEvent
        // tests centerRect.
        this.centerRect = new Rect(this.screenWidth / 4,
                this.screenHeight / 4, this.screenWidth * 3 / 4,
                this.screenHeight * 3 / 4);
        this.topRect = new Rect(this.screenWidth * 3 / 8, 0,
                this.screenWidth * 5 / 8, this.screenHeight / 4);
        this.upperRightRect = new Rect(this.screenWidth * 5 / 8,
                this.screenHeight / 8, this.screenWidth * 7 / 8,
                this.screenHeight * 3 / 8);
        this.rightRect = new Rect(this.screenWidth * 3 / 4,
                this.screenHeight * 3 / 8, this.screenWidth,
                this.screenHeight * 5 / 8);
        this.lowerRightRect = new Rect(this.screenWidth * 5 / 8,
                this.screenHeight * 5 / 8, this.screenWidth * 7 / 8,
                this.screenHeight * 7 / 8);
        this.bottomRect = new Rect(this.screenWidth * 3 / 8,
                this.screenHeight * 3 / 4, this.screenWidth * 5 / 8,
                this.screenHeight);
        this.lowerLeftRect = new Rect(this.screenWidth / 8,
                this.screenHeight * 5 / 8, this.screenWidth * 3 / 8,
                this.screenHeight * 7 / 8);
        this.leftRect = new Rect(0, this.screenHeight * 3 / 8,
                this.screenWidth / 4, this.screenHeight * 5 / 8);
        this.upperLeftRect = new Rect(this.screenWidth / 8,
                this.screenHeight / 8, this.screenWidth * 3 / 8,
                this.screenHeight * 3 / 8);
        this.resources = this.context.getResources();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the circle edges are drawn smoothed.
        this.paint = new Paint(1);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // paint and the sizes exist only after initialize, so nothing is drawn before the first
        // layout with a positive width.
        if (this.initialized) {
            this.paint.setColor(Color.rgb(110, 110, 110));
            // The grey discs are columnWidth / 8 larger than the coloured discs drawn over them,
            // which leaves a ring. With columnWidth 50, the grey radius is 25 + 6 = 31 and the
            // coloured radius is 25. All discs are centred at half the view height.
            canvas.drawCircle(this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            canvas.drawCircle(3 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            canvas.drawCircle(5 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            canvas.drawCircle(7 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            canvas.drawCircle(9 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            canvas.drawCircle(11 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            canvas.drawCircle(13 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            canvas.drawCircle(15 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2 + this.columnWidth / 8, paint);
            // The coloured discs are drawn after all the grey ones, so each colour covers the
            // middle of its ring. A colour of 0 is fully transparent and leaves the grey showing.
            this.paint.setColor(this.led1Color);
            canvas.drawCircle(this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
            this.paint.setColor(this.led2Color);
            canvas.drawCircle(3 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
            this.paint.setColor(this.led3Color);
            canvas.drawCircle(5 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
            this.paint.setColor(this.led4Color);
            canvas.drawCircle(7 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
            this.paint.setColor(this.led5Color);
            canvas.drawCircle(9 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
            this.paint.setColor(this.led6Color);
            canvas.drawCircle(11 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
            this.paint.setColor(this.led7Color);
            canvas.drawCircle(13 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
            this.paint.setColor(this.led8Color);
            canvas.drawCircle(15 * this.columnWidth, this.screenHeight / 2,
                    this.columnWidth / 2, paint);
        }
    }

    /**
     * Runnable that stepPaddle reposts on animationHandler to drive its 100 ms angle steps.
     */
    Runnable paddleTask = new Runnable() {
        public void run() {
            MusicColorView.this.stepPaddle();
        }
    };

    /**
     * A view taken off its window runs no more frames: the frame loop, paddleTask and redrawTask
     * all stop here.
     */
    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every message and callback on animationHandler: the what=1 frame
        // messages, paddleTask and redrawTask. Runnables already posted on invalidateHandler by
        // requestRedraw are not on this handler.
        this.animationHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width check keeps initialize from running with a zero size. initialize would then
        // set columnWidth to 0 and build empty rectangles.
        if ((!this.initialized) && (getWidth() > 0))
            this.initialize();
    }

    /**
     * The eight colours read by onDraw. They start at 0, which is transparent, until a resource
     * lookup succeeds.
     */
    private int led1Color;
    private int led2Color;
    private int led3Color;
    private int led4Color;
    private int led5Color;
    private int led6Color;
    private int led7Color;
    private int led8Color;
    private Rect centerRect;
    private Rect topRect;
    private Rect upperRightRect;
    private Rect rightRect;
    private Rect lowerRightRect;
    private Rect bottomRect;
    private Rect lowerLeftRect;
    private Rect leftRect;
    private Rect upperLeftRect;
    /**
     * Receives an empty message with what 1 when a touch is released inside centerRect.
     */
    private Handler clickHandler;
    /**
     * Set when a touch goes down inside centerRect. It decides whether the matching release asks
     * for a redraw.
     */
    private boolean pressed = false;
    private int touchStartX = -1;
    private int touchEndX = -1;

    /**
     * Always returns true so the view keeps receiving the gesture after ACTION_DOWN. getAction is
     * unmasked, so secondary-pointer events fall to default.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int xPos = (int) event.getX();
        int yPos = (int) event.getY();
        switch (action) {
            // A press inside the centre sets pressed and breaks out to the redraw. A press
            // elsewhere returns without redrawing, and true still keeps the rest of the gesture
            // coming.
            case MotionEvent.ACTION_DOWN:
                if (this.centerRect.contains(xPos,
                        yPos)) {
                    this.pressed = true;
                    break;
                }
                return true;
            // The click message depends only on where the finger is lifted. It is sent even if the
            // press started outside the centre.
            case MotionEvent.ACTION_UP:
                if (this.centerRect.contains(xPos,
                        yPos) && this.clickHandler != null) {
                    this.clickHandler.sendEmptyMessage(1);
                }

                // pressed is cleared here and a redraw is requested only when the gesture began in
                // the centre.
                if (this.pressed) {
                    this.pressed = false;
                    break;
                }

                return true;
            default:
                return true;
        }

        // Reached only through the two break paths above.
        this.requestRedraw();
        return true;
    }

    /**
     * Posts invalidate through invalidateHandler instead of calling it directly. The invalidate
     * therefore runs on the looper of the thread that created this view, after the current message
     * finishes.
     */
    private void requestRedraw() {
        this.invalidateHandler.post(new Runnable() {
            public void run() {
                MusicColorView.this.invalidate();
            }
        });
    }

    /**
     * Reads the head of a static list that all instances share. LinkedList.getFirst throws
     * NoSuchElementException when the list is empty.
     */
    public Bitmap getFirstBitmap() {
        return bitmaps.getFirst();
    }

    public void setHandler(Handler handler) {
        this.clickHandler = handler;
    }

    /**
     * The colour table name used by animationHandler. It is -1 until setIndex runs, and setIndex
     * may remap it to another table.
     */
    private int index = -1;
    /**
     * Current frame, kept between 0 and stepCount - 1 by handleMessage.
     */
    private int step = 0;
    private int stepCount = 0;
    /**
     * Milliseconds between frames. At 0, setIndex does not start the frame loop.
     */
    private int delay = 0;
    private int previousIndex = -1;
    /**
     * Each what=1 message draws one frame and then queues the next one after delay, so the loop
     * runs until its messages are removed. step wraps at stepCount: with stepCount 4 it goes 0, 1,
     * 2, 3, 0. Before setIndex, stepCount is 0, so step stays 0.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (step < stepCount - 1) {
                step++;
            } else {
                step = 0;
            }


            try {
                // Uses the possibly remapped this.index, while the first frame in setIndex uses
                // the raw argument. After setIndex(179), frame 0 reads led1179000, and the later
                // frames read led1176001, led1176002 and so on. %02d only sets a minimum width, so
                // 179 stays "179".
                int colorId = R.color.class.getDeclaredField("led1" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led1Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int colorId = R.color.class.getDeclaredField("led2" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led2Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int colorId = R.color.class.getDeclaredField("led3" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led3Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int colorId = R.color.class.getDeclaredField("led4" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led4Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int colorId = R.color.class.getDeclaredField("led5" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led5Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int colorId = R.color.class.getDeclaredField("led6" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led6Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int colorId = R.color.class.getDeclaredField("led7" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led7Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int colorId = R.color.class.getDeclaredField("led8" + String.format("%02d", new Object[]{Integer.valueOf(MusicColorView.this.index)}) + String.format("%03d", new Object[]{Integer.valueOf(MusicColorView.this.step)})).getInt(this);
                MusicColorView.this.led8Color = MusicColorView.this.context.getResources().getColor(colorId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestRedraw();
            // Queuing the next frame here keeps the animation running. A new setIndex or detaching
            // the view removes it.
            animationHandler.sendEmptyMessageDelayed(1, delay);

        }
    };

    /**
     * Removing pending what=1 messages first ensures that only one frame loop runs when the mode
     * changes.
     */
    public void setIndex(int index) {
        this.animationHandler.removeMessages(1);
        this.index = index;
        Log.d("agui", "index:" + index);
        // frame delay and number of animation steps per mode
        switch (index) {
            case 0:
                this.delay = 300;
                this.stepCount = 100;
                break;
            case 1:
                this.delay = 300;
                this.stepCount = 97;
                break;
            case 175:
                this.delay = 200;
                this.stepCount = 4;
                break;
            case 176:
                this.delay = 500;
                this.stepCount = 8;
                break;
            case 177:
                this.delay = 400;
                this.stepCount = 8;
                break;
            case 178:
                this.delay = 300;
                this.stepCount = 2;
                break;
            case 179:
                this.delay = 700;
                this.stepCount = 8;
                // Modes 179 and 180 reuse colour table 176 with slower and faster timing. Mode 181
                // uses table 179 with 20 steps.
                this.index = 176;
                break;
            case 180:
                this.delay = 300;
                this.stepCount = 8;
                this.index = 176;
                break;
            case 181:

                this.delay = 500;
                this.stepCount = 20;
                this.index = 179;
                break;
            default:
                // Indexes 2 to 89 repeat a four-mode pattern. Index 7 gives (7 - 2) % 4 = 1, which
                // means 300 ms and 10 steps. Index 5 gives 3, which means delay 0 and one step, a
                // still frame. A negative index matches no case because Java's % keeps the sign,
                // so delay and stepCount keep their previous values.
                if (index < 90) {
                    switch ((index - 2) % 4) {
                        case 0:
                            this.delay = 120;
                            this.stepCount = 40;
                            break;
                        case 1:
                            this.delay = 300;
                            this.stepCount = 10;
                            break;
                        case 2:
                            this.delay = 120;
                            this.stepCount = 10;
                            break;
                        case 3:
                            this.delay = 0;
                            this.stepCount = 1;
                    }
                } else {
                    // Indexes 90 to 174 and any above 181 repeat a five-mode pattern. Index 94
                    // gives 4, which means 300 ms and 2 steps. Index 182 gives 92 % 5 = 2, which
                    // means 120 ms and 10 steps.
                    switch ((index - 90) % 5) {

                        case 0:
                            this.delay = 120;
                            this.stepCount = 40;
                            break;
                        case 1:
                            this.delay = 300;
                            this.stepCount = 10;
                            break;
                        case 2:
                            this.delay = 120;
                            this.stepCount = 10;
                            break;
                        case 3:
                            this.delay = 0;
                            this.stepCount = 1;
                            break;
                        case 4:
                            this.delay = 300;
                            this.stepCount = 2;
                    }
                }
        }
        // The reset makes both the first frame below and the next handleMessage start from step 0.
        this.step = 0;


        try {
            // The fixed "000" suffix is step 0. This lookup uses the argument, not the remapped
            // this.index.
            int e = R.color.class.getDeclaredField("led1" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);

            this.led1Color = this.context.getResources().getColor(e);
            // Only LED1's resource name is logged.
            Log.d("agui", "led1" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int e = R.color.class.getDeclaredField("led2" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);
            this.led2Color = this.context.getResources().getColor(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int e = R.color.class.getDeclaredField("led3" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);
            this.led3Color = this.context.getResources().getColor(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int e = R.color.class.getDeclaredField("led4" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);
            this.led4Color = this.context.getResources().getColor(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int e = R.color.class.getDeclaredField("led5" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);
            this.led5Color = this.context.getResources().getColor(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int e = R.color.class.getDeclaredField("led6" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);
            this.led6Color = this.context.getResources().getColor(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int e = R.color.class.getDeclaredField("led7" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);
            this.led7Color = this.context.getResources().getColor(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            int e = R.color.class.getDeclaredField("led8" + String.format("%02d", new Object[]{Integer.valueOf(index)}) + "000").getInt(this);
            this.led8Color = this.context.getResources().getColor(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        requestRedraw();
        // Modes with delay 0 show their first frame only and start no frame loop.
        if (this.delay > 0) {
            this.animationHandler.sendEmptyMessageDelayed(1, this.delay);
        }

    }

    public String getFirstItem() {
        // Reads the head of a static list that all instances share, and throws
        // NoSuchElementException when the list is empty.
        return items.getFirst();
    }

    /**
     * Created in the field initialiser, so it is bound to the looper of the thread that constructs
     * the view.
     */
    private Handler invalidateHandler = new Handler();


    /**
     * Invalidates the view and reposts itself every 200 ms on animationHandler, so
     * onDetachedFromWindow also cancels it.
     */
    Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            animationHandler.postDelayed(redrawTask, 200L);
        }
    };
    private SharedPreferences preferences;
    /**
     * These static lists belong to the class, so every instance shares them and they outlive any
     * single view.
     */
    private static LinkedList<Bitmap> bitmaps = new LinkedList();
    private static LinkedList<String> items = new LinkedList();
    private static LinkedList<Integer> indexes = new LinkedList();
    /**
     * Guards onDraw and makes onLayout call initialize only once.
     */
    private boolean initialized = false;
    private boolean enabled = true;
    /**
     * Starts at no. stepPaddle adjusts the target only for up and down.
     */
    private MusicColorView.PaddlingAction paddlingAction = MusicColorView.PaddlingAction.no;
    private Bitmap bitmapCache;
    private Bitmap bitmapBuffer;
    private Bitmap bitmapTemp;
    private Bitmap bitmapSpare;
    private Bitmap bitmapExtra;
    int[] colors = new int[]{Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.DKGRAY};

    /**
     * Direction that stepPaddle reads when it picks the half-turn target shift. It has no branch
     * for click or no.
     */
    enum PaddlingAction {
        no, up, down, click
    }
}
