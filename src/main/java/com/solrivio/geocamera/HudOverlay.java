/*
 * Draws a camera heads-up display: a centre reticle, a horizon mark shifted by pitch and tilted by
 * roll, a curved roll ruler left of centre, a vertical pitch ruler at the right edge, a heading
 * strip along the bottom, three text blocks along the top, and optional debug text. setCamera has
 * to come first, because onSizeChanged does nothing until camera and preview are set, and
 * drawOverlay does nothing without a camera. onSizeChanged then builds every size-dependent path,
 * text size and text layout from dimension resources. On each frame drawOverlay reads Roll, Pitch
 * and Azimuth from the shared sensor bundle, moves the origin to the view centre and uses
 * displayMode to choose what to draw. The setters store state and call invalidate so the next
 * onDraw shows it; in the layout editor a built-in sample bundle and an 800 by 480 size are used
 * instead.
 */
package com.solrivio.geocamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.text.DynamicLayout;
import android.text.Layout.Alignment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solrivio.geocoord.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class HudOverlay extends View {
	private static final DateFormat timeFormat = SimpleDateFormat.getTimeInstance();
	/**
	 * Bundle read by drawOverlay in the layout editor in place of sensorData; the static block
	 * fills it.
	 */
	private static final LazyBundle sampleData = new LazyBundle();
	/**
	 * Shared transform passed to setMatrix so that text and rulers can draw in plain view pixels
	 * despite the centring translate; every instance uses it, so it must stay unmodified.
	 */
	private static final Matrix identityMatrix = new Matrix();
	/**
	 * Heading labels keyed by whole-degree Float values. drawHeadingRuler looks them up with a
	 * rounded int cast to float, so only whole-number keys can ever match.
	 */
	private static final Map<Float, String> compassLabels = new HashMap<Float, String>();
	static {
		compassLabels.put(0f, "N");
		compassLabels.put(90f, "E");
		compassLabels.put(180f, "S");
		compassLabels.put(270f, "W");
		
		Location sampleLocation = new Location("gps");
		sampleLocation.setLatitude(43.5648);
		sampleLocation.setLongitude(27.8315);
		sampleLocation.setAltitude(215.5);
		Bundle sampleBundle = sampleData.getBundle();
		// Sample angles for the layout editor, stored under the same keys that drawOverlay reads
		// from live data.
		sampleBundle.putFloat("Roll", 3.45f);
		sampleBundle.putFloat("Pitch", 2.34f);
		sampleBundle.putFloat("Azimuth", 34.56f);
	}
	
	/**
	 * A null camera makes drawOverlay draw nothing and, together with preview, keeps onSizeChanged
	 * from building any geometry.
	 */
	private Camera camera;
	/**
	 * Shared sensor store whose bundle supplies Roll, Pitch and Azimuth in degrees on every draw.
	 */
	private LazyBundle sensorData;
	private GeoCameraPreview preview;
	
	/**
	 * Twice the camera's reported view angles, set in setCamera; only the vertical one is used,
	 * for verticalPixelsPerDegree.
	 */
	private float horizontalViewAngle;
	private float verticalViewAngle;
	private int viewWidth;
	private int viewHeight;
	
	private Paint indicatorBackgroundPaint;
	private Paint arrowPaint;
	private Paint tickPaint;
	private Paint outlinePaint;
	private Paint reticlePaint;
	private Paint shutterPaint;
	private TextPaint locationTextPaint;
	private TextPaint indicatorTextPaint;
	private TextPaint divisorTextPaint;
	private TextPaint labelTextPaint;
	private TextPaint debugTextPaint;
	private Paint divisorBigPaint;
	private Paint divisorSmallPaint;
	private Paint horizonReticlePaint;
	private Paint shadowPaint;

	private RectF locationBarBounds = new RectF();
	private RectF rollRulerBounds = new RectF();
	private RectF pitchRulerBounds = new RectF();
	private RectF headingRulerBounds = new RectF();
	private RectF horizonBubbleBounds = new RectF();
	private RectF elevationBubbleBounds = new RectF();
	private RectF headingBubbleBounds = new RectF();
	private Path locationBarPath;
	private Path rollRulerPath;
	/**
	 * Radial thickness of the roll band, taken from a dimension resource; it is also the length of
	 * the roll centre tick.
	 */
	private float rulerWidth;
	/**
	 * Heading scale, fixed at 4.8 dp per degree whatever the camera's view angle.
	 */
	private float horizontalPixelsPerDegree;
	/**
	 * Horizon-mark scale: view height over verticalViewAngle, e.g. 480 px over 90 degrees is about
	 * 5.33 px per degree.
	 */
	private float verticalPixelsPerDegree;
	/**
	 * Half the arrow triangle's height and width; the tip lies at (-arrowSize, 0), so callers
	 * rotate the canvas to aim it.
	 */
	private float arrowSize;
	private Path arrowPath;
	private Rect labelTextBounds = new Rect();
	private Rect indicatorTextBounds = new Rect();
	private Rect divisorTextBounds = new Rect();
	private float indicatorTextPadding;
	private Path indicatorBubblePath;
	private Path elevationBubblePath;
	private Path headingBubblePath;
	private Path reticleOutlinePath;
	private Path reticleCrossPath;
	private DynamicLayout sourceLayout;
	private DynamicLayout targetLayout;
	private DynamicLayout gpsLayout;
	/**
	 * One third of the padded width. It stays 0 until the first onSizeChanged, and the text
	 * setters test it before building a layout.
	 */
	private int textLayoutWidth;
	private Path pitchRulerPath;
	private Path headingRulerPath;
	private Path horizonReticlePath;

	/**
	 * Kept so onSizeChanged can rebuild the layouts at a new width; never null, because the
	 * setters turn null or empty input into an empty string.
	 */
	private CharSequence sourceText = "";
	private CharSequence targetText = "";
	private CharSequence gpsText = "";
	
	private Date lastUpdate = new Date();
	private int maxTextLength = 100;
	/**
	 * 0 draws no HUD items, 1 adds the reticle and horizon mark, 2 adds the top text and all three
	 * rulers; it starts at 2.
	 */
	private int displayMode = 2;
	private boolean debugVisible = false;
	/**
	 * While set, normal draws stroke a 5 px frame around the view.
	 */
	private boolean shutterActivated = false;

	/**
	 * Diagnostics shown while debugVisible is set; created empty on first read if it was never
	 * set.
	 */
	private Bundle debugData;

	public HudOverlay(Context context) {
        super(context);
        initPaints();
    }
	
    public HudOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HudOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
    /**
     * Sets up colours, styles and strokes that do not depend on size; text sizes, text shadows and
     * all geometry wait for onSizeChanged.
     */
    private void initPaints(){
    	// BlurMaskFilter, used by shadowPaint, is not applied under hardware acceleration, so the
    	// view renders in software.
    	setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Resources c = getResources();

        indicatorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Style.STROKE);
        outlinePaint.setStrokeJoin(Join.MITER);
        outlinePaint.setColor(c.getColor(R.color.cam_outline));
        // A stroke width of 0 draws a one-pixel hairline at any canvas scale.
        outlinePaint.setStrokeWidth(0f);
        
        reticlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reticlePaint.setStyle(Style.STROKE);
        reticlePaint.setStrokeJoin(Join.MITER);
        reticlePaint.setColor(c.getColor(R.color.cam_reticle));
        reticlePaint.setStrokeWidth(2f);
        
        shutterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shutterPaint.setStyle(Style.STROKE);
        shutterPaint.setStrokeJoin(Join.MITER);
        shutterPaint.setColor(c.getColor(R.color.cam_reticle));
        shutterPaint.setStrokeWidth(5f);
        
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Starts as a copy of reticlePaint, then becomes a fill whose OUTER blur paints a 16 px
        // glow only outside each shape; rulers and bubbles draw it before their fill and outline.
        shadowPaint.set(reticlePaint);
        shadowPaint.setStrokeWidth(0f);
        shadowPaint.setColor(c.getColor(R.color.cam_indicator_shadow));
        shadowPaint.setStyle(Style.FILL);
        if (!isInEditMode()){
        	shadowPaint.setMaskFilter( new BlurMaskFilter(16, Blur.OUTER));
        }
        
        indicatorBackgroundPaint.setStyle(Style.FILL);
        indicatorBackgroundPaint.setColor(c.getColor(R.color.cam_indicator_background));

        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setStyle(Style.FILL);
        arrowPaint.setColor(c.getColor(R.color.cam_arrow));
        
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Style.STROKE);
        tickPaint.setColor(c.getColor(R.color.cam_tick));
        tickPaint.setStrokeWidth(3f);
        
        divisorBigPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        divisorBigPaint.setStyle(Style.STROKE);
        divisorBigPaint.setStrokeJoin(Join.MITER);
        divisorBigPaint.setColor(c.getColor(R.color.cam_divisor_big));
        divisorBigPaint.setStrokeWidth(0f);
        
        divisorSmallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        divisorSmallPaint.setStyle(Style.STROKE);
        divisorSmallPaint.setStrokeJoin(Join.MITER);
        divisorSmallPaint.setColor(c.getColor(R.color.cam_divisor_small));
        divisorSmallPaint.setStrokeWidth(0f);

        horizonReticlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	horizonReticlePaint.setStyle(Style.STROKE);
    	horizonReticlePaint.setStrokeJoin(Join.MITER);
    	horizonReticlePaint.setColor(c.getColor(R.color.cam_horizon_reticle));
    	horizonReticlePaint.setStrokeWidth(3f);

        locationTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        indicatorTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        divisorTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        debugTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    	
    	// In the layout editor geometry is built at once for an 800 by 480 frame; onSizeChanged
    	// accepts this call because its camera check is waived in edit mode.
    	if (isInEditMode()){
        	onSizeChanged(800, 480, 0, 0);
        }
    	
    }
    
    /**
     * Stores the text and, once a size is known, rebuilds its layout at textLayoutWidth; before
     * that, onSizeChanged builds the layout from the stored text.
     */
    public void setGpsText(String text){
    	gpsText = TextUtils.isEmpty(text) ? "" : text;
        if (textLayoutWidth > 0) {
			gpsLayout = new DynamicLayout(gpsText, locationTextPaint,
					textLayoutWidth, Alignment.ALIGN_NORMAL, 1f, 0f, true);
		}
        invalidate();
    }
    
    /**
     * Same storage and rebuild rule as setGpsText, for the block anchored in the left third.
     */
    public void setSourceText(String text){
    	sourceText = TextUtils.isEmpty(text) ? "" : text;
        if (textLayoutWidth > 0) {
			sourceLayout = new DynamicLayout(sourceText, locationTextPaint,
					textLayoutWidth, Alignment.ALIGN_NORMAL, 1f, 0f, true);
		}
        invalidate();
    }
    
    /**
     * Same storage and rebuild rule as setGpsText, for the block anchored in the right third.
     */
    public void setTargetText(String text){
    	targetText = TextUtils.isEmpty(text) ? "" : text;
        if (textLayoutWidth > 0) {
			targetLayout = new DynamicLayout(targetText, locationTextPaint,
					textLayoutWidth, Alignment.ALIGN_NORMAL, 1f, 0f, true);
		}
        invalidate();
    }
    
    /**
     * Call before the view is sized, since onSizeChanged and drawOverlay check these references.
     * The camera must be non-null because its parameters are read here. The angles are read only
     * once, so a new camera needs another call and another size pass before the pitch scale
     * changes.
     */
    public void setCamera(Camera camera, LazyBundle sensorData, GeoCameraPreview preview) {
        this.camera = camera;
        this.sensorData = sensorData;
        this.preview = preview;
        this.horizontalViewAngle = this.camera.getParameters()
                .getHorizontalViewAngle() * 2;
        this.verticalViewAngle = this.camera.getParameters()
                .getVerticalViewAngle() * 2;
    }
    
    /**
     * Redraws only when the mode actually changes; drawOverlay treats any non-zero mode as showing
     * the reticle and only mode 2 as showing the rulers.
     */
    public void setDisplayMode(int mode){
    	if (mode != displayMode){
	    	displayMode = mode;
	    	invalidate();
    	}
    }
    
    public void setShutterActivated(boolean activated){
    	if (shutterActivated != activated){
	    	shutterActivated = activated;
	    	invalidate();
    	}
    }
    
    public int getDisplayMode(){
    	return displayMode;
    }
    
    /**
     * Steps 0, 1, 2 and back to 0, redrawing after each step.
     */
    public void cycleDisplayMode() {
		if (displayMode != 2)
			displayMode++;
		else 
			displayMode = 0;
		
		invalidate();
	}
    
    public void toggleDebugInfo(){
    	debugVisible = !debugVisible;
    	invalidate();
    }
    
    /**
     * Creates an empty bundle on demand so callers can put values into it directly; after
     * setDebugData(null), the next call starts a fresh bundle.
     */
    public Bundle getDebugData(){
    	if (debugData == null)
    		debugData = new Bundle();
    	
    	return debugData;
    }
    
    public void setDebugData(Bundle data){
    	debugData = data;
    	invalidate();
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	if ((camera == null || preview == null) && !isInEditMode())
    		return;
    	
        this.viewWidth = w;
        this.viewHeight = h;
        
        this.horizontalPixelsPerDegree = dpToPx(4.8f);
        this.verticalPixelsPerDegree = this.viewHeight / verticalViewAngle;

        Resources c = getResources();

        final float locationBarHeight = c.getDimensionPixelSize(R.dimen.cam_location_bar_width);
        final float locationBarWidth = this.viewWidth - getPaddingLeft() - getPaddingRight();
        final float pitchRulerWidth = c.getDimensionPixelSize(R.dimen.cam_pitch_ruler_width);
        // The pitch ruler spans a third of the height and the heading strip a quarter of the
        // width, e.g. 160 px and 200 px for an 800 by 480 view.
        final float pitchRulerHeight = this.viewHeight / 3;
        this.rulerWidth = c.getDimensionPixelSize(R.dimen.cam_roll_ruler_width);
        final float headingRulerHeight = c.getDimensionPixelSize(R.dimen.cam_heading_ruler_width);
        final float headingRulerWidth = this.viewWidth / 4;

        locationTextPaint
                .setTextSize(c.getDimension(R.dimen.cam_location_text_size));
        locationTextPaint.setColor(c
                .getColor(R.color.cam_location_text_foreground));
        locationTextPaint.setTextAlign(Align.RIGHT);
        locationTextPaint.setSubpixelText(true);
        if (!isInEditMode())
        	locationTextPaint.setShadowLayer(3f, 1f, 1f, c.getColor(R.color.cam_location_text_shadow));
        
        // Integer division, e.g. 800 px with no padding gives 266 px per block.
        textLayoutWidth = (this.viewWidth - getPaddingRight() - getPaddingLeft()) / 3;

        labelTextPaint.setTextSize(c.getDimension(R.dimen.cam_label_text_size));
        labelTextPaint.setColor(c
                .getColor(R.color.cam_label_text_foreground));
        labelTextPaint.setTextAlign(Align.CENTER);
        labelTextPaint.setSubpixelText(true);
        if (!isInEditMode())
        	labelTextPaint.setShadowLayer(3f, 1f, 1f, c.getColor(R.color.cam_label_text_shadow));
        
        // Measured once so each label can be lifted above its bubble by half this height.
        labelTextPaint.getTextBounds("BEARING", 0, "BEARING".length(), labelTextBounds);

        debugTextPaint.setTextSize(c.getDimension(R.dimen.cam_debug_text_size));
        debugTextPaint.setColor(c
                .getColor(R.color.cam_label_text_foreground));
        debugTextPaint.setTextAlign(Align.LEFT);
        debugTextPaint.setSubpixelText(true);
        if (!isInEditMode())
        	debugTextPaint.setShadowLayer(3f, 1f, 1f, c.getColor(R.color.cam_label_text_shadow));
        
        indicatorTextPaint.setTextSize(c
                .getDimension(R.dimen.cam_indicator_text_size));
        indicatorTextPaint.setColor(c
                .getColor(R.color.cam_indicator_text_foreground));
        indicatorTextPaint.setTextAlign(Align.CENTER);
        indicatorTextPaint.setSubpixelText(true);
        // This sample string sets the size of every value bubble and centres the value text
        // vertically, so real values of similar length fit inside the pill.
        indicatorTextPaint.getTextBounds("-123.4d", 0, "-123.4d".length(), indicatorTextBounds);

        divisorTextPaint
        .setTextSize(c.getDimension(R.dimen.cam_divisor_text_size));
        divisorTextPaint.setColor(c.getColor(R.color.cam_divisor_text_foreground));
        divisorTextPaint.setTextAlign(Align.CENTER);
        divisorTextPaint.setSubpixelText(true);
        divisorTextPaint.getTextBounds("-12.3d", 0, "-12.3d".length(), divisorTextBounds);
  

        RectF rect = new RectF(-locationBarWidth / 2, 0, locationBarWidth / 2,
                locationBarHeight);
        locationBarPath = new Path();
        locationBarPath.addRect(rect, Path.Direction.CW);

        // The roll band runs from w/2 - rulerWidth - paddingLeft out to that radius plus
        // rulerWidth, e.g. 360 to 400 px for w = 800, band 40, no padding; rulerInnerRect holds
        // the larger radius.
        final float rollRulerRadiusMin = (this.viewWidth / 2 - rulerWidth - getPaddingLeft());
        final float rollRulerRadiusMax = (rollRulerRadiusMin + rulerWidth);
        RectF rulerOuterRect = new RectF(-rollRulerRadiusMin, -rollRulerRadiusMin,
                rollRulerRadiusMin, rollRulerRadiusMin);
        RectF rulerInnerRect = new RectF(-rollRulerRadiusMax, -rollRulerRadiusMax,
                rollRulerRadiusMax, rollRulerRadiusMax);
        rollRulerPath = new Path();
        final float ALPHA = 45;
        // The arc at the larger radius runs from 157.5 to 202.5 degrees, the smaller one runs
        // back, and close() joins them into a 45 degree band centred on the negative x axis.
        rollRulerPath.arcTo(rulerInnerRect, 180 - ALPHA / 2, ALPHA);
        rollRulerPath.arcTo(rulerOuterRect, 180 + ALPHA / 2, -ALPHA);
        rollRulerPath.close();
        
        pitchRulerPath = new Path();
        // The rect starts at local x = 0 and is centred vertically, so drawPitchRuler only has to
        // place its left edge at mid-height.
        rect = new RectF(0, -pitchRulerHeight/2, pitchRulerWidth, pitchRulerHeight/2);
        pitchRulerPath.addRect(rect, Path.Direction.CW);

        headingRulerPath = new Path();
        // Centred on x = 0 with its top at y = 0; drawHeadingRuler moves it to the bottom centre.
        rect = new RectF(-headingRulerWidth / 2, 0, headingRulerWidth / 2, headingRulerHeight);
        headingRulerPath.addRect(rect, Path.Direction.CW);
 

        arrowSize = c.getDimensionPixelSize(R.dimen.cam_arrow_size);
        // Triangle with its base at x = arrowSize and its tip at (-arrowSize, 0).
        arrowPath = new Path();
        arrowPath.moveTo(arrowSize, -arrowSize);
        arrowPath.lineTo(arrowSize, arrowSize);
        arrowPath.lineTo(-arrowSize, 0);
        arrowPath.close();
        
        indicatorTextPadding = c.getDimensionPixelSize(R.dimen.cam_indicator_text_padding);
        // Each bubble is a pill: the text bounds plus padding, with a corner radius of half the
        // height so the ends are round. The three paths are identical, and their cached bounds are
        // used for placement.
        float indicatorHeight = indicatorTextBounds.height() + indicatorTextPadding;
        float indicatorWidth = indicatorTextBounds.width() + indicatorTextPadding;
        indicatorBubblePath = new Path();
        indicatorBubblePath.addRoundRect(new RectF(-indicatorWidth/2, -indicatorHeight/2, indicatorWidth/2, indicatorHeight/2), indicatorHeight/2, indicatorHeight/2, Direction.CW);
        elevationBubblePath = new Path();
        elevationBubblePath.addRoundRect(new RectF(-indicatorWidth/2, -indicatorHeight/2, indicatorWidth/2, indicatorHeight/2), indicatorHeight/2, indicatorHeight/2, Direction.CW);
        headingBubblePath = new Path();
        headingBubblePath.addRoundRect(new RectF(-indicatorWidth/2, -indicatorHeight/2, indicatorWidth/2, indicatorHeight/2), indicatorHeight/2, indicatorHeight/2, Direction.CW);
        

        float reticleSize = c.getDimensionPixelSize(R.dimen.cam_reticle_size);
        reticleSize = dpToPx(reticleSize);
        // Half of the reticle size after density scaling.
        float reticleRadius = reticleSize / 2;
        float reticleGap = 3;
        // cross-shaped backdrop behind the reticle lines
        reticleOutlinePath = new Path();
        // Plus-shaped outline with arms 2 * reticleGap = 6 px wide that reach reticleRadius + 3 px
        // from the centre, framing the cross drawn on top with a 3 px margin.
        reticleOutlinePath.moveTo(reticleGap, -reticleRadius - reticleGap);
        reticleOutlinePath.lineTo(reticleGap, -reticleRadius - reticleGap);
        reticleOutlinePath.lineTo(reticleGap, -reticleGap);
        reticleOutlinePath.lineTo(reticleRadius + reticleGap, -reticleGap);
        reticleOutlinePath.lineTo(reticleRadius + reticleGap, reticleGap);
        reticleOutlinePath.lineTo(reticleGap, reticleGap);
        reticleOutlinePath.lineTo(reticleGap, reticleRadius + reticleGap);
        reticleOutlinePath.lineTo(-reticleGap, reticleRadius + reticleGap);
        reticleOutlinePath.lineTo(-reticleGap, reticleGap);
        reticleOutlinePath.lineTo(-reticleRadius - reticleGap, reticleGap);
        reticleOutlinePath.lineTo(-reticleRadius - reticleGap, -reticleGap);
        reticleOutlinePath.lineTo(-reticleGap, -reticleGap);
        reticleOutlinePath.lineTo(-reticleGap, -reticleRadius - reticleGap);
        reticleOutlinePath.close();
        
        // Two strokes of length 2 * reticleRadius through the origin; the moveTo between them
        // keeps them from joining.
        reticleCrossPath = new Path();
        reticleCrossPath.moveTo(-reticleRadius, 0);
        reticleCrossPath.lineTo(reticleRadius, 0);
        reticleCrossPath.moveTo(0, -reticleRadius);
        reticleCrossPath.lineTo(0, reticleRadius);
        
        // The horizon mark is a square with side 1.6 * reticleRadius, with the same cross inside
        // it.
        float hclSize = reticleRadius*0.8f;
        RectF horizontalR = new RectF(-hclSize, -hclSize, hclSize, hclSize);
        horizonReticlePath = new Path();
        horizonReticlePath.addRect(horizontalR, Path.Direction.CW);
        horizonReticlePath.addPath(reticleCrossPath);
        
        // Bounds are cached so the draw code can place bubbles and read ruler sizes without
        // measuring paths each frame.
        locationBarPath.computeBounds(locationBarBounds, false);
        rollRulerPath.computeBounds(rollRulerBounds, false);
        pitchRulerPath.computeBounds(pitchRulerBounds, false);
        headingRulerPath.computeBounds(headingRulerBounds, false);
        indicatorBubblePath.computeBounds(horizonBubbleBounds, false);
        elevationBubblePath.computeBounds(elevationBubbleBounds, false);
        headingBubblePath.computeBounds(headingBubbleBounds, false);

        // Layouts are rebuilt for the new width; before the first size pass the setters only store
        // the text.
        gpsLayout = new DynamicLayout(gpsText, locationTextPaint,
				textLayoutWidth, Alignment.ALIGN_NORMAL, 1f, 0f, true);
        sourceLayout = new DynamicLayout(sourceText, locationTextPaint,
				textLayoutWidth, Alignment.ALIGN_NORMAL, 1f, 0f, true);
        targetLayout = new DynamicLayout(targetText, locationTextPaint,
				textLayoutWidth, Alignment.ALIGN_NORMAL, 1f, 0f, true);
        
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	drawOverlay( canvas, false );
    }
    
    /**
     * Draws the whole HUD onto the given canvas; when forceShutter is true, the shutter frame and
     * the debug text are left out. From the centring translate on, coordinates are relative to the
     * view centre, and any sub-draw that needs view pixels resets the matrix itself.
     */
    public void drawOverlay(Canvas canvas, boolean forceShutter){
    	if (camera == null && !isInEditMode())
    		return;
    	
    	// A missing key reads as 0, because Bundle.getFloat returns its default.
    	Bundle bundle = (isInEditMode() ? sampleData : sensorData).getBundle();
    	
        Float roll = bundle.getFloat("Roll");
        Float pitch = bundle.getFloat("Pitch");
        Float azimuth = bundle.getFloat("Azimuth");
        
        // normalize pitch and roll so that they fall in [-90, 90] degrees
        roll = roll < -90 ? (roll + 180) : (roll > 90 ? (roll - 180) : roll);
        // e.g. a pitch of 120 becomes -60 and a pitch of -100 becomes 80.
        pitch = pitch < -90 ? (pitch + 180)
                : (pitch > 90 ? (pitch - 180) : pitch);
        
        if (shutterActivated && !forceShutter){
	        // The 3 px inset keeps the 5 px stroke inside the view edges.
	        canvas.drawRect(3, 3, viewWidth - 3, viewHeight - 3, shutterPaint );
        }
        
        // translate canvas so that 0,0 is at the center
        canvas.translate(viewWidth / 2, viewHeight / 2);
        
        if (displayMode != 0){
        	drawHorizonMark(canvas, roll, pitch);
            drawPath(canvas,reticleOutlinePath, indicatorBackgroundPaint);
            drawPath(canvas,reticleCrossPath, reticlePaint);
        }
        if (displayMode == 2){
        	drawSourceText(canvas);
        	drawTargetText(canvas);
            drawGpsText(canvas);

            
            if (roll != null)
                drawRollRuler(canvas, roll);
            if (pitch != null)
                drawPitchRuler(canvas, pitch);
        	// Undoes the centring; the roll and pitch rulers restore their own saves, so the
        	// heading strip now works in view pixels from the top-left.
        	canvas.translate(-viewWidth / 2, -viewHeight / 2);
        	if (azimuth != null)
        		drawHeadingRuler(canvas, azimuth);
        }
        
        if (debugVisible){
    		// Resets to view pixels, because the debug block positions itself from the top-left.
    		canvas.setMatrix( identityMatrix );
    		if (!forceShutter){
    			drawDebugInfo(canvas, forceShutter);
    		}
        }

    }
    
    /**
     * Draws formatDebugData output with its first baseline a third of the width across and a
     * quarter of the height down.
     */
    private void drawDebugInfo(Canvas canvas, boolean forceHud) {
    	canvas.save(Canvas.MATRIX_SAVE_FLAG);
    	canvas.translate(viewWidth / 3, viewHeight / 4);

		String debugInfoString = formatDebugData( getDebugData());
		if (!TextUtils.isEmpty(debugInfoString))
		drawMultilineText(canvas, debugInfoString, 0, 0, debugTextPaint);

		canvas.restore();
	}

	/**
	 * Builds one key=value line for each known key that is present, in a fixed order, and ignores
	 * any other key; null or empty input gives an empty string. Float arrays print as [a, b, c]
	 * with two decimals in the default locale, e.g. [9.81, 0.12], and a null array prints as null.
	 */
	public static String formatDebugData(Bundle data){
    	String result = "";
		if (data == null || data.isEmpty()) {

		}else{
			StringBuilder sb = new StringBuilder();
			if (data.containsKey("fragmentResumed")){
				sb.append("fragmentResumed="
						+ data.getBoolean("fragmentResumed") + "\n");
			}
			if (data.containsKey("fragmentPaused")){
				sb.append("fragmentPaused="
						+ data.getBoolean("fragmentPaused") + "\n");
			}
			if (data.containsKey("sensorEventReceived")){
				sb.append("sensorEventReceived="
						+ data.getBoolean("sensorEventReceived") + "\n");
			}
			if (data.containsKey("sensorEventTimestamp")){
				// Turns a nanoTime-based timestamp into a clock time: now plus the nanosecond
				// difference in milliseconds, e.g. 2,000,000,000 ns before System.nanoTime() shows
				// as 2000 ms ago.
				sb.append("sensorEventTimestamp="
						+ new Date(new Date().getTime() + ((data.getLong("sensorEventTimestamp") - System.nanoTime()) / 1000000)) + "\n");
			}
			if (data.containsKey("sensorAccValues")){
				
				sb.append("sensorAccValues" + "=");
				float[] objValue = data.getFloatArray("sensorAccValues");
				if (objValue != null){
					sb.append("[");
					for (int i = 0; i < objValue.length; i++) {
						if (i != 0)
							sb.append(", ");
						
						sb.append( String.format( "%.2f", objValue[i]) );
					}
					sb.append("]");
				}
				else {
					sb.append("null");
				}
				sb.append("\n");
			}
			if (data.containsKey("sensorMagValues")){
				
				sb.append("sensorMagValues" + "=");
				float[] objValue = data.getFloatArray("sensorMagValues");
				if (objValue != null){
					sb.append("[");
					for (int i = 0; i < objValue.length; i++) {
						if (i != 0)
							sb.append(", ");
						
						sb.append( String.format( "%.2f", objValue[i]) );
					}
					sb.append("]");
				}
				else {
					sb.append("null");
				}
				sb.append("\n");
			}
			if (data.containsKey("accelerometerAccuracy")){
				sb.append("accelerometerAccuracy="
					+ data.getInt("accelerometerAccuracy") + "\n");
			}
			if (data.containsKey("magnetometerAccuracy")){
				sb.append("magnetometerAccuracy="
					+ data.getInt("magnetometerAccuracy") + "\n");
			}
			if (data.containsKey("rotationMatrixCalculated")){
				sb.append("rotationMatrixCalculated="
					+ data.getBoolean("rotationMatrixCalculated") + "\n");
			}
			if (data.containsKey("accelerometer")){
				sb.append("accelerometer=" + data.getString("accelerometer") + "\n");
			}
			if (data.containsKey("magnetometer")){
				sb.append("magnetometer=" + data.getString("magnetometer") + "\n");
			}
			result = sb.toString();
		}
		return result;
	}
	/**
	 * Each baseline sits one line height below the previous one, where the line height is -ascent
	 * + descent because ascent is negative, e.g. -10 and 3 give 13 px. String.split drops trailing
	 * empty strings, so a final newline adds no blank line.
	 */
	public void drawMultilineText(Canvas canvas, String str, int x, int y,
            Paint paint) {
        String[] lines = str.split("\n");
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += -paint.ascent() + paint.descent();
        }
	}

	/**
	 * Moves the mark down by pitch * verticalPixelsPerDegree and turns it by -roll, e.g. pitch
	 * 2.34 at 5.33 px per degree shifts it about 12.5 px. The save and restore keep the centred
	 * matrix for the reticle that follows.
	 */
	private void drawHorizonMark(Canvas canvas, float roll, float pitch) {
		canvas.save( Canvas.MATRIX_SAVE_FLAG);
		
        float ypos = pitch * verticalPixelsPerDegree;
        canvas.translate(0, ypos);
        canvas.rotate(-roll);
        drawPath(canvas,horizonReticlePath, horizonReticlePaint);
        
		canvas.restore();
	}
	
    /**
     * Draws in view pixels with the layout origin at the right edge of the first third of the
     * padded width; it is skipped in the layout editor and before the first size pass.
     */
    protected void drawSourceText(Canvas canvas)
    {
		if (!isInEditMode() && sourceLayout != null) {
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    	canvas.setMatrix( identityMatrix );
			canvas.translate(getPaddingLeft() + textLayoutWidth, getPaddingTop());

			sourceLayout.draw(canvas);
			
			canvas.restore();
		}

    }
    
    /**
     * The layout origin is the left edge of the last third of the padded width.
     */
    protected void drawTargetText (Canvas canvas )
    {
		if (!isInEditMode() && targetLayout != null) {
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    	canvas.setMatrix( identityMatrix );
			canvas.translate(viewWidth - getPaddingRight() - textLayoutWidth, getPaddingTop());

			targetLayout.draw(canvas);
			
			canvas.restore();
		}
    }
    
    /**
     * The layout origin is the right padding edge at the top padding.
     */
    protected void drawGpsText(Canvas canvas) {
		if (!isInEditMode() && gpsLayout != null) {
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    	canvas.setMatrix( identityMatrix );
			canvas.translate(viewWidth - getPaddingRight(), getPaddingTop());

			gpsLayout.draw(canvas);
			
			canvas.restore();
		}
    }
    
    /**
     * Draws the roll band, its ticks scrolled by roll, the arrows and tick that mark the current
     * value, and a value bubble with its label. It expects the centred canvas from drawOverlay and
     * balances every save and translate.
     */
    protected void drawRollRuler(Canvas canvas, float roll) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.save(Canvas.CLIP_SAVE_FLAG);

        drawPath(canvas,rollRulerPath, shadowPaint);
        drawPath(canvas,rollRulerPath, indicatorBackgroundPaint);
        drawPath(canvas,rollRulerPath, outlinePaint);

        // Whole-degree ticks run from 0.2 to 0.8 of the band width past the smaller radius, e.g.
        // -368 to -392 for radius 360 and band 40; half-degree ticks start at ex and run 0.4 band
        // widths toward the centre.
        final float rw = rulerWidth;
        final float ps = getPaddingLeft();
        final float radius = 0 + viewWidth / 2 - rw - ps;
        final float sx = -radius - rw * 0.2f;
        final float ex = sx - rw * 0.6f;

        // Ticks past the 45 degree band are cut off here, so the extra ticks from the rounded
        // start and stop never show.
        clipToPath(canvas,rollRulerPath);

        // the 45 degree arc shows 12 degrees of roll
        int viewAngle = 12;
        // viewAngle / 2 is integer division, giving 6; e.g. a roll of 3.45 gives start -3 and stop
        // 10.
        float start = (float)Math.floor(roll - viewAngle / 2);
        float stop = (float)Math.ceil(roll + viewAngle / 2);

        // --- draw ruler ---
        // rotate the canvas so that the first tick sits at its place on the arc
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        // Each degree of roll takes 45 / 12 = 3.75 degrees of arc, e.g. (-3 - 3.45) * 3.75 =
        // -24.19 degrees, which leaves the current roll on the negative x axis.
        canvas.rotate((start - roll) * (45f / viewAngle));
        
        // Half-degree steps: multiples of 5 get a label wrapped into [-180, 180], other whole
        // degrees get a long tick and half degrees a short one. The abs and the tolerance handle
        // negative remainders such as -3 % 5 = -3.
        for (double r = start; r <= stop; r+=0.5) {
        	if (Math.abs(r % 5f) < 0.0001) {
        		String spinText = formatSignedValue(wrapDegrees180((float)r));
        		
        		Rect textBound = new Rect();
        		divisorTextPaint.getTextBounds(spinText, 0, spinText.length(), textBound);
        		
        		// The label is centred between sx and ex, and its baseline is lowered by half the
        		// text height so it lines up with the tick axis.
        		canvas.drawText(spinText, (sx + ex)/2f, textBound.height() / 2, divisorTextPaint);
            } else if (Math.abs(r % 1f) < 0.0001) {
            	canvas.drawLine(sx, 0, ex, 0, divisorBigPaint);
            } else {
				canvas.drawLine(ex, 0, ex + rw * 0.4f, 0,
						divisorSmallPaint);
            }
        	
            // advance by half a degree of roll
            canvas.rotate(45f / viewAngle * 0.5f);
		}


        canvas.restore();

        // --- draw roll arrow ---
        canvas.translate(-radius, 0);
        drawPath(canvas,arrowPath, arrowPaint);

        // --- draw view center tick ---
        canvas.translate(-rw, 0);
		// The tick crosses the band from its larger to its smaller radius on the negative x axis,
		// marking the current roll.
		canvas.drawLine(0, 0, rw, 0, tickPaint);

        // --- draw opposing side arrow ---
        canvas.rotate(180);
        // After the half turn, this arrow sits on the outer edge with its tip pointing inward,
        // facing the first arrow.
        drawPath(canvas, arrowPath, arrowPaint);
        canvas.rotate(-180);

        // These two translates undo the earlier ones, returning the origin to the view centre.
        canvas.translate(rw, 0);
        
        canvas.translate(radius, 0);
        
        canvas.restore();
        
        // The bubble centre is one bubble height plus half a bubble width to the right of the
        // smaller radius, so the pill's left end clears the band by one bubble height.
        canvas.translate(-radius + horizonBubbleBounds.height() + horizonBubbleBounds.width() / 2, 0);

        // --- draw roll indicator ---
        String odegText = String.format("%.1f°", roll );
        drawPath(canvas, indicatorBubblePath, shadowPaint);
        drawPath(canvas, indicatorBubblePath, indicatorBackgroundPaint);
        drawPath(canvas, indicatorBubblePath, outlinePaint);
        // Lowering the baseline by half the sample text height centres the value in the pill.
        canvas.drawText(odegText, 0, indicatorTextBounds.height()/2, indicatorTextPaint);

        // The label baseline sits above the value by the padding plus half the label height.
        canvas.translate(0, -indicatorTextPadding - labelTextBounds.height() / 2 );
        canvas.drawText(getContext().getString(R.string.cam_horizon), 0, 0, labelTextPaint);
        canvas.restore();
    }
    
    /**
     * Draws the pitch ruler against the right padding edge at mid-height, in view pixels, then the
     * value bubble to its left. The first save lets the final restore return to the centred matrix
     * that drawOverlay set.
     */
    protected void drawPitchRuler(Canvas canvas, float pitch) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        // degrees of pitch shown over the height of the ruler
        float pitchAngle = 12f;

        float widt = pitchRulerBounds.width();
        float pirw = widt;
        float pirx = viewWidth;            

        // Whole-degree ticks span 0.2 to 0.8 of the ruler width, rounded to whole pixels, and
        // labels are centred between those two points.
        int smallIntX1 = (int)(pirw  * 0.2f  + 0.5f);
        int smallIntX2 = (int)(pirw * 0.8f + 0.5f);

        // translate so that 0,0 is the middle of the ruler's left edge
        float sx = pirx - getPaddingRight() - widt;
        float sy = viewHeight/2;

        canvas.setMatrix( identityMatrix );
        canvas.translate(sx, sy);

        drawPath(canvas,pitchRulerPath, shadowPaint);
        drawPath(canvas,pitchRulerPath, indicatorBackgroundPaint);
        drawPath(canvas,pitchRulerPath, outlinePaint);

        RectF rect = new RectF();
        pitchRulerPath.computeBounds(rect, false);


        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        // Replaces any earlier clip with the ruler rect in local coordinates, hiding ticks and
        // labels that fall outside it.
        canvas.clipRect(rect, Op.REPLACE);



        canvas.translate(widt, 0);
        // The arrow at the right edge points left into the ruler; after the half turn, the second
        // arrow at the left edge points right, so both mark the centre line.
        drawPath(canvas, arrowPath, arrowPaint);
        canvas.translate(-widt, 0);
        canvas.drawLine(0, 0, widt, 0, tickPaint);
        canvas.rotate(180f);
        drawPath(canvas, arrowPath, arrowPaint);
        canvas.rotate(-180f);

        // The scale covers 12 degrees over the ruler height; both ends are floored, e.g. pitch
        // 2.34 gives -4 to 8.
        float stop = (float)Math.floor((pitch + pitchAngle / 2));            
        float start = (float)Math.floor((pitch - pitchAngle / 2));            

        for (float r = start; r <= stop ; r += 0.5f) {

            // Pixel offset from centre, with larger values lower; e.g. a 160 px ruler gives 13.33
            // px per degree, so r = 5 at pitch 2.34 sits 35.5 px below centre.
            float ytick = (r - pitch) * (rect.height() / pitchAngle);

            if (Math.abs(r % 5f) < 0.0001f) {
                String spinText = formatSignedValue(r);
        		Rect textBound = new Rect();
        		divisorTextPaint.getTextBounds(spinText, 0, spinText.length(), textBound);
        		
        		canvas.drawText(spinText, (smallIntX1 + smallIntX2)/2, textBound.height() / 2 + ytick, divisorTextPaint);
                continue;
            }
            // Half-degree steps fail both tests and draw nothing.
            if (Math.abs(r % 1f) < 0.0001f) {
					canvas.drawLine(smallIntX1, ytick, smallIntX2, ytick,
							divisorSmallPaint);
            }
        }

            // These restores drop the clip and inner transforms, leaving the origin at the ruler's
            // left edge, mid-height.
            canvas.restore();
            canvas.restore();

            // draw current pitch indicator
            canvas.translate(-elevationBubbleBounds.height() - elevationBubbleBounds.width() / 2, 0);
            
            // The translate above puts the bubble centre one bubble height plus half a width left
            // of the ruler, so its right end clears the ruler by one height.
            String odegText = String.format("%.1f°", pitch);
            drawPath(canvas, elevationBubblePath, shadowPaint );
            drawPath(canvas, elevationBubblePath, indicatorBackgroundPaint );
            drawPath(canvas, elevationBubblePath, outlinePaint );
            canvas.drawText(odegText, 0, indicatorTextBounds.height()/2, indicatorTextPaint);

            canvas.translate(0, -indicatorTextPadding - labelTextBounds.height() / 2 );
            canvas.drawText(getContext().getString(R.string.cam_elevation), 0, 0, labelTextPaint);

            // Pops the first save, returning to the centred matrix.
            canvas.restore();
        }
        
    /**
     * Draws the heading strip centred on the bottom padding edge with a tick every 10 degrees
     * scrolled by azimuth, arrows at the top and bottom around a centre tick, and then the value
     * bubble. It expects drawOverlay to have put the origin back at the view's top-left.
     */
    protected void drawHeadingRuler(Canvas canvas, float angle) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.save(Canvas.CLIP_SAVE_FLAG);

        float recw = headingRulerBounds.width();
        float rech = headingRulerBounds.height();

        float sx =  viewWidth/2;
        float sy =  viewHeight - getPaddingBottom() - rech;

        canvas.translate(sx, sy);
        drawPath(canvas,headingRulerPath, shadowPaint);
        drawPath(canvas,headingRulerPath, indicatorBackgroundPaint);
        drawPath(canvas,headingRulerPath, outlinePaint);

        RectF rect = new RectF();
        headingRulerPath.computeBounds(rect, false);

        canvas.clipRect(rect, Op.REPLACE);

        // Brings the heading into [0, 360), e.g. -20 becomes 340.
        float nearestAngle = wrapDegrees360(angle);
        float largestStep = (int) 10f;
        // 10 degrees at 4.8 dp each gives 48 px at density 1.
        float stepWidth = largestStep * horizontalPixelsPerDegree;

        int smallTickY1 = (int) (rech * 0.2f + 0.5f);
        int smallTickY2 = (int) (rech * 0.8f + 0.5f);

        // Angles at the strip's edges, e.g. heading 34.56 on a 200 px strip at 4.8 px per degree
        // gives 13.73 to 55.39.
        float minAngle = nearestAngle - recw / 2 / horizontalPixelsPerDegree;
        float maxAngle = nearestAngle + recw / 2 / horizontalPixelsPerDegree;

        // The first tick is the left-edge angle rounded to a multiple of 10, e.g. 10, placed
        // (34.56 - 10) * 4.8 = 117.9 px left of centre.
        float spinAngle = Math.round(minAngle / largestStep) * largestStep;
        // x offset of the current tick relative to the ruler center
        float x2 = -(nearestAngle - spinAngle) * horizontalPixelsPerDegree;
        
        int tcy = 3;
    	
    	Rect textBound = new Rect();

        // Runs one step past each edge so partly visible ticks still draw, and the clip hides the
        // rest; in the example, ticks 10 through 60 are visited.
        for (; spinAngle >= minAngle - largestStep && spinAngle <= largestStep + maxAngle; spinAngle += largestStep) {
            // Wraps ticks below 0 or at 360 and above for labelling, e.g. -20 reads as 340; adding
            // 0.5 rounds to the nearest whole degree before the lookup.
            int tmpAngle = (int) (wrapDegrees360(spinAngle) + 0.5f);
        	String label = compassLabels.get((float)tmpAngle);
        	
        	// Compass letters take 0, 90, 180 and 270; other multiples of 30 show their number,
        	// and every other tick is unlabelled.
        	if (label == null && tmpAngle % 30 == 0)
        		label = String.valueOf(tmpAngle);

        	int tickX = (int) (0.5f + x2);
    		if (label != null) {
    			divisorTextPaint.getTextBounds(label, 0, label.length(),
						textBound);

    			canvas.drawText(label, (int) (0.5f + x2), rech / 2f + textBound.height() / 2, divisorTextPaint);

    	        // A labelled tick is split around its text: one segment runs from 3 px below the
    	        // top to 3 px above the text, the other from 3 px above the bottom to 3 px below
    	        // the text.
    	        float startY = (rech - textBound.height()) / 2f;

	        	canvas.drawLine(tickX, tcy, tickX, startY - tcy, divisorBigPaint);
	        	canvas.drawLine(tickX, rech - tcy, tickX, tcy + (rech - startY), divisorBigPaint);
    		}
    		else {
	            // Unlabelled ticks span 0.2 to 0.8 of the strip height.
	            canvas.drawLine(tickX, smallTickY1, tickX, smallTickY2, divisorBigPaint);
            } 

        	x2 += stepWidth;
        }

        canvas.translate(0,0+rech);
        // Turned 90 degrees at the bottom edge, the arrow's tip points up into the strip.
        canvas.rotate(90);
        // draw arrow
        drawPath(canvas,arrowPath, arrowPaint);
        canvas.rotate(-90);
        // draw tick
        canvas.translate(0,0-rech);
        canvas.drawLine(0, 0, 0, rech, tickPaint);            
        // draw arrow
        canvas.rotate(-90);
        
        
        // Turned -90 degrees at the top edge, this arrow points down into the strip, facing the
        // bottom arrow.
        drawPath(canvas,arrowPath, arrowPaint);
        canvas.rotate(90);
        // Moves the origin up from the strip's top centre by arrowSize plus half the strip height.
        canvas.translate(0,-arrowSize - rech / 2);

        canvas.restore();

        // draw heading text indicator
        String odegText = String.format("%.1f° ", nearestAngle );
        // Shows the wrapped heading rounded to one decimal, e.g. 34.56 becomes 34.6°.
        drawPath(canvas,headingBubblePath, shadowPaint);
        drawPath(canvas,headingBubblePath, indicatorBackgroundPaint);
        drawPath(canvas,headingBubblePath, outlinePaint);
        canvas.drawText(odegText, 0, indicatorTextBounds.height()/2, indicatorTextPaint);

        canvas.translate(0, -indicatorTextPadding - labelTextBounds.height() / 2 );
        canvas.drawText(getContext().getString(R.string.cam_heading), 0, 0, labelTextPaint);
        canvas.restore();
    }
    /**
     * Path drawing goes through here, so the layout editor renders with every path left out.
     */
    private void drawPath(Canvas canvas, Path path, Paint paint){
    	if (!isInEditMode()) 
    		canvas.drawPath(path, paint);
    }
    /**
     * In the layout editor no path clip is applied.
     */
    private void clipToPath(Canvas canvas, Path path){
    	if (!isInEditMode()) 
    		canvas.clipPath(path);
    }
    
    /**
     * Scales by display density, e.g. 4.8 dp at density 2 gives 9.6 px.
     */
    private float dpToPx(float dp) {
        Resources r = getContext().getResources();
        return dp * r.getDisplayMetrics().density;
    }
    
    /**
     * Java's % keeps the dividend's sign, so negative results are shifted up: -20 gives 340 and
     * 725 gives 5.
     */
    private static float wrapDegrees360(float angle) {
        angle = angle % 360.0f;
        if (angle < 0.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    /**
     * The double modulo gives [0, 360), then anything above 180 drops by 360, giving (-180, 180];
     * e.g. 190 gives -170 and -180 gives 180.
     */
    private static float wrapDegrees180(float angle) {
        angle = (angle % 360.0f + 360.0f) % 360.0f;
        if (angle > 180.0f) {
        	angle -= 360.0f;
        }
        return angle;
    }
    
    /**
     * Truncates toward zero, adds + or -, and pads magnitudes below 10 to two digits: 5 gives +05,
     * -12.7 gives -12, and 0 or 0.7 gives 00.
     */
    protected String formatSignedValue(float val) {
        StringBuilder builder = new StringBuilder();
        String.format("%02d", (int) val);

        if ((int) val > 0f) {
    		builder.append("+");
    	}
    	else if ((int) val < 0f) {
    		builder.append("-");
    	}
        
    	if ((int) val < 10 && (int) val > -10)
    		builder.append("0");
    		
        
        builder.append(Math.abs((int)val));
        
        return builder.toString();
    }

}
