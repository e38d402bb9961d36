/*
 * Draws a round connect button as two centred circular rings with a status label, and changes its
 * colours, text and animation with the connection state. init builds the child views and sets the
 * unconnected state. onMeasure then sizes the rings from the measured height, and
 * updateBackgrounds repaints them as circles from the shared size, stroke and colour fields.
 * setState picks the label and colours and repaints. In the authenticating state it swaps the ring
 * backgrounds for RingShape drawables driven by SweepAnimation, TrailAnimation and endless
 * rotations, and the animating flag stops onMeasure from painting over them.
 */
package co.jalvanor.ll.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.widget.connect.RingShape;
import app.ui.widget.connect.ReleaseListener;
import app.ui.widget.connect.OuterChainListener;
import app.ui.widget.connect.OuterReverseListener;
import app.ui.widget.connect.InnerChainListener;
import app.ui.widget.connect.InnerReverseListener;

import co.jalvanor.ll.R;

import io.github.inflationx.calligraphy3.TypefaceUtils;

/**
 * Listens to its own touches, so a press anywhere on the button drives the inner ring's scale
 * animations.
 */
public class ConnectButton extends RelativeLayout implements View.OnTouchListener {
    /**
     * Pixel sizes: innerSize and outerSize are ring diameters, padding is kept on each side of the
     * inner ring, and the outer ring is gap pixels smaller than the inner one.
     */
    public int innerSize,outerSize,gap, padding;
    /**
     * Ring stroke widths in pixels; init replaces these defaults with 1.2dp.
     */
    public int innerStroke = 1, outerStroke = 1;
    /**
     * The outer ring's stroke and pressed fill colour, and the inner ring's stroke colour;
     * reloaded from resources on every state change.
     */
    public int primaryColor, accentColor;
    /**
     * Shapes drawn while authenticating; the sweep and trail animations write their angle fields.
     */
    public RingShape outerRing, innerRing;
    public View outerView, innerView;
    /**
     * Label size in sp.
     */
    public int textSize = 18;

    /**
     * Both constructors run init after the parent is set up, so context and resources are ready.
     */
    public ConnectButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Kept as fields so onMeasure can resize the rings once the real height is known.
     */
    public FrameLayout outerContainer, innerContainer;
    public RelativeLayout.LayoutParams outerParams, innerParams;

    // Throws a NullPointerException when no button is given
    public static void checkNotNull(ConnectButton button) {
        if (button == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Order matters: the label, containers and rings must exist before setState runs, and state
     * starting at -1 makes setState(STATE_UNCONNECTED) act rather than return early.
     */
    public final void init() {
        Context context = getContext();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // dp values become pixels and are truncated; at density 2, padding is 40px, gap 20px and
        // the 2.4px stroke becomes 2.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        outerStroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, metrics);
        innerStroke = outerStroke;
        primaryColor = getResources().getColor(R.color.unconnected_primary);
        accentColor = getResources().getColor(R.color.unconnected_accent);

        outerView = new View(context);
        innerView = new View(context);
        outerContainer = new FrameLayout(context);
        innerContainer = new FrameLayout(context);

        // Starting sizes only; onMeasure replaces both on the first measure pass.
        outerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41, metrics);
        outerParams = new RelativeLayout.LayoutParams(outerSize, outerSize);
        outerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        outerContainer.setLayoutParams(outerParams);

        innerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, metrics);
        innerParams = new RelativeLayout.LayoutParams(innerSize, innerSize);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        innerContainer.setLayoutParams(innerParams);

        innerView.setClickable(false);

        statusText = new TextView(context);
        // Full width and centred, with text centred horizontally, so the label sits in the middle
        // of both rings.
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        statusText.setLayoutParams(textLayout);
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        statusText.setGravity(Gravity.CENTER_HORIZONTAL);
        statusText.setTypeface(TypefaceUtils.load(getContext().getAssets(), "fonts/Merriweather-Regular.ttf"));

        // Clipping is off at each level so scaled or rotated rings can draw past their container
        // bounds.
        setClipChildren(false);
        outerContainer.setClipChildren(false);
        innerContainer.setClipChildren(false);

        innerContainer.addView(innerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        outerContainer.addView(outerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Added in this order, so the outer ring draws above the inner one and the label above
        // both.
        addView(innerContainer);
        addView(outerContainer);
        addView(statusText);

        this.setOnTouchListener(this);

        updateBackgrounds();

        outerRing = new RingShape(0, 0, outerStroke);
        innerRing = new RingShape(0, 0, innerStroke);
       setState(STATE_UNCONNECTED);
        requestLayout();
    }

    /**
     * Guards the one-time size calculation in onMeasure.
     */
    public boolean measured = false;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first pass derives sizes: with a measured height of 200px, padding 40px and gap
        // 20px, the inner ring gets 120px and the outer 100px. Later passes keep those sizes even
        // if the height changes.
        if (!measured) {
            innerSize = getMeasuredHeight() - (padding * 2);
            innerParams.height = innerSize;
            innerParams.width = innerSize;
            outerSize = getMeasuredHeight() - (padding * 2 + gap);
            outerParams.height = outerSize;
            outerParams.width = outerSize;
            measured = true;
        }
        // While authenticating, the ring views hold ShapeDrawables; repainting here would replace
        // them with the static circles.
        if (!animating) {
            updateBackgrounds();
        }
    }

    public StateListDrawable outerState;
    public StateListDrawable innerState;

    /**
     * Builds fresh drawables from the current sizes, strokes and colours. A corner radius of half
     * the size turns each square view into a circle, so this must run again after any of those
     * fields change.
     */
    public final void updateBackgrounds() {
        GradientDrawable outerStateUnpressed = new GradientDrawable();
        outerStateUnpressed.setColor(Color.TRANSPARENT);
        outerStateUnpressed.setCornerRadius(outerSize / 2.0f);
        outerStateUnpressed.setStroke(outerStroke, primaryColor);

        // When pressed, the outer ring is filled with the primary colour; otherwise it is only
        // outlined.
        GradientDrawable outerStatePressed = new GradientDrawable();
        outerStatePressed.setColor(primaryColor);
        outerStatePressed.setCornerRadius(outerSize / 2.0f);
        outerStatePressed.setStroke(outerStroke, primaryColor);

        outerState = new StateListDrawable();
        // The pressed entry is added before the wildcard because a StateListDrawable uses the
        // first matching entry; the wildcard matches every state.
        outerState.addState(new int[]{android.R.attr.state_pressed},
                outerStatePressed);
        outerState.addState(StateSet.WILD_CARD, outerStateUnpressed);

        GradientDrawable innerStateUnpressed = new GradientDrawable();
        innerStateUnpressed.setColor(Color.TRANSPARENT);
        innerStateUnpressed.setCornerRadius(innerSize / 2.0f);
        innerStateUnpressed.setStroke(innerStroke, accentColor);

        GradientDrawable innerStatePressed = new GradientDrawable();
        innerStatePressed.setColor(Color.TRANSPARENT);
        innerStatePressed.setCornerRadius(innerSize / 2.0f);
        innerStatePressed.setStroke(innerStroke, accentColor);

        innerState = new StateListDrawable();
        innerState.addState(new int[]{android.R.attr.state_pressed},
                innerStatePressed);
        innerState.addState(StateSet.WILD_CARD, innerStateUnpressed);

        // Replaces whatever background the views had, including the ring drawables used while
        // authenticating.
        outerView.setBackground(outerState);
        innerView.setBackground(innerState);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Animation scaleDown = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
                innerView.startAnimation(scaleDown);
                break;
            case MotionEvent.ACTION_UP:
                Animation scaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
                scaleUp.setAnimationListener(new ReleaseListener(ConnectButton.this));
                innerView.startAnimation(scaleUp);
                break;
        }
        return false;
    }

    /**
     * Grows the ring's sweep angle from startValue to endValue over the duration. From 0 to 360,
     * an interpolated time of 0.5 gives a 180-degree arc.
     */
    public static class TrailAnimation extends Animation {
        public View view;
        public RingShape ring;
        public float startValue;
        public float endValue;

        public TrailAnimation(RingShape ring, View view, int from,
                              int to, long time) {
            this.ring = ring;
            this.view = view;
            startValue = from;
            endValue = to;
            setDuration(time);
            setInterpolator(new DecelerateInterpolator());
        }

        /**
         * interpolatedTime has already passed through the DecelerateInterpolator, so the arc grows
         * fast and then slows. Only the shape's field is written and the Transformation is left
         * untouched, so the view itself does not move.
         */
        @Override
        public void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            float delta = endValue - startValue;
            ring.sweepAngle = startValue + (delta * interpolatedTime);
        }
    }

    /**
     * Moves the arc's start forward while shrinking its sweep, so start plus sweep stays at
     * startValue + endValue. From 0 to 360 at time 0.25, the arc starts at 90 and sweeps 270,
     * still ending at 360. It is paired with TrailAnimation, which grows the arc that this
     * animation closes.
     */
    public static class SweepAnimation extends Animation {
        public View view;
        public RingShape ring;
        public float startValue;
        public float endValue;

        public SweepAnimation(RingShape ring, View view, int from,
                              int to, long time) {

            this.ring = ring;
            this.view = view;
            startValue = from;
            endValue = to;
            setDuration(time);
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        public void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            float delta = endValue - startValue;
            ring.startAngle = startValue + (delta*interpolatedTime);
            ring.sweepAngle = endValue - (delta*interpolatedTime);
        }
    }

    /**
     * Connection states passed to setState; state starts at -1, so the first call always differs.
     */
    private static final int STATE_UNCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_AUTHENTICATING = 2;
    private static final int STATE_CONNECTED = 3;

    public int state = -1;
    /**
     * True only while the authenticating animations run; read by onMeasure.
     */
    public boolean animating = false;
    /**
     * Created on the constructing thread and used for the delayed re-enable in setState.
     */
    public Handler handler = new Handler();
    public TextView statusText;


    /**
     * Repeating the current state skips all visual work; only the delayed re-enable below still
     * runs. The button is disabled only while connecting.
     */
    public final void setState(int newState) {
        if (state != newState) {
            this.setEnabled(newState != STATE_CONNECTING);
            state = newState;
            // Stops any running ring animations, including the endless rotations, before the new
            // state's look is applied.
            innerContainer.clearAnimation();
            innerView.clearAnimation();
            outerContainer.clearAnimation();
            outerView.clearAnimation();
            statusText.setText(R.string.authenticating);
            // These colours feed updateBackgrounds just below; connecting and authenticating share
            // the same colour pair.
            if (newState == STATE_AUTHENTICATING) {
                statusText.setText(R.string.authenticating);
                primaryColor = getResources().getColor(R.color.authenticating_primary);
                accentColor = getResources().getColor(R.color.authenticating_accent);
            } else if (newState == STATE_CONNECTED) {
                statusText.setText(R.string.disconnect);
                primaryColor = getResources().getColor(R.color.connected_primary);
                accentColor = getResources().getColor(R.color.connected_accent);
            } else if (newState == STATE_CONNECTING) {
                statusText.setText(R.string.connecting);
                primaryColor = getResources().getColor(R.color.authenticating_primary);
                accentColor = getResources().getColor(R.color.authenticating_accent);
            } else {
                statusText.setText(R.string.connect);
                primaryColor = getResources().getColor(R.color.unconnected_primary);
                accentColor = getResources().getColor(R.color.unconnected_accent);
            }
            updateBackgrounds();


            // Authenticating replaces both ring backgrounds with RingShape drawables painted in
            // the new colours. Each ring then runs a sweep/trail pair, where each animation's
            // listener is given the other, plus an endless linear rotation of its container. The
            // inner ring runs at half the outer ring's speed.
            if (newState == STATE_AUTHENTICATING) {
                // configure & start the animations
                animating = true;

                // outer
                outerView.clearAnimation();
                innerView.clearAnimation();

                ShapeDrawable outerDrawable = new ShapeDrawable(outerRing);
                Paint outerPaint = outerDrawable.getPaint();
                outerPaint.setColor(primaryColor);
                outerView.setBackground(outerDrawable);

                // Both animations get this button as their view, while the sweep itself runs on
                // outerView.
                SweepAnimation outerSweep = new SweepAnimation(outerRing, ConnectButton.this, 0, 360, 1000);
                TrailAnimation outerTrail = new TrailAnimation(outerRing, ConnectButton.this, 0, 360, 1000);

                outerTrail.setAnimationListener(new OuterChainListener(ConnectButton.this, outerSweep));
                outerSweep.setAnimationListener(new OuterReverseListener(ConnectButton.this, outerTrail));

                outerView.startAnimation(outerSweep);

                // Turns around the container's centre once every 2 seconds, independent of the
                // 1-second sweep and trail timing.
                RotateAnimation outerRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                outerRotate.setInterpolator(new LinearInterpolator());
                outerRotate.setDuration(2000);
                outerRotate.setRepeatCount(Animation.INFINITE);

                outerContainer.startAnimation(outerRotate);

                // inner
                ShapeDrawable innerDrawable = new ShapeDrawable(innerRing);
                Paint innerPaint = innerDrawable.getPaint();
                innerPaint.setColor(accentColor);
                innerView.setBackground(innerDrawable);

                SweepAnimation innerSweep = new SweepAnimation(innerRing, ConnectButton.this, 0, 360, 2000);
                TrailAnimation innerTrail = new TrailAnimation(innerRing, ConnectButton.this, 0, 360, 2000);

                innerTrail.setAnimationListener(new InnerChainListener(ConnectButton.this, innerSweep));
                innerSweep.setAnimationListener(new InnerReverseListener(ConnectButton.this, innerTrail));

                innerView.startAnimation(innerSweep);

                RotateAnimation innerRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                innerRotate.setInterpolator(new LinearInterpolator());
                innerRotate.setDuration(4000);
                innerRotate.setRepeatCount(Animation.INFINITE);

                innerContainer.startAnimation(innerRotate);
            } else {
                animating = false;
            }
        }

        // This sits outside the state-change check, so every connecting call posts another
        // 20-second timer. The timer re-enables the button only if the state is still connecting
        // when it fires.
        if (newState == STATE_CONNECTING) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE_CONNECTING) {
                        ConnectButton.this.setEnabled(true);
                    }
                }
            },20000l);
        }
    }
}
