/*
 * Draws a circular progress indicator with two modes: while spinning, a fixed-length arc moves
 * around the rim; otherwise an arc from twelve o'clock sweeps currentRotation degrees. Geometry
 * and paints are built in onSizeChanged through calculateBounds and setupPaints, so the size,
 * color and width setters only store values, and these reach the drawing when those two methods
 * run again. Animation is a message loop on spinHandler: startSpinning, setProgress and
 * incrementSpin post messages, and onDraw reads spinning and currentRotation to choose the arc.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.zalmevex.ocr.scanner.R;

public class ProgressWheel extends View {

	public int viewHeight = 0;
	public int viewWidth = 0;
	public int maxRadius = 100;
	public int circleRadius = 80;

	// Sizes (with defaults)
	public int barLength = 60;//转圈的弧象限长度
	public int barWidth = 20;//转圈的弧角宽度
	public int rimWidth = 20;//环宽
	public int textSize = 20;
	/**
	 * Stroke width of the two contour circles drawn along the rim's outer and inner edges.
	 */
	public float contourSize = 0;

	public int paddingTopOffset = 5;
	public int paddingBottomOffset = 5;
	public int paddingLeftOffset = 5;
	public int paddingRightOffset = 5;

	/**
	 * Paddings as given to the setters; calculateBounds adds the centering offsets to these to get
	 * the padding*Offset fields.
	 */
	private int basePaddingTop = 5;
	private int basePaddingBottom = 5;
	private int basePaddingLeft = 5;
	private int basePaddingRight = 5;


	// Colors (with defaults)
	public int barColor = 0xAA000000;//转圈弧颜色

	public int contourColor = 0xAA000000;
	public int circleColor = 0x00000000;//中央圆颜色
	public int rimColor = 0xAADDDDDD;//环颜色
	public int textColor = 0xFF000000;

	// Paints
	public Paint barPaint = new Paint();
	public Paint circlePaint = new Paint();
	public Paint rimPaint = new Paint();
	public Paint textPaint = new Paint();
	public Paint contourPaint = new Paint();

	// Rectangles
	public RectF outerBounds = new RectF();
	public RectF rimBounds = new RectF();
	public RectF contourOuterBounds = new RectF();
	public RectF contourInnerBounds = new RectF();

	// Animation
	// Degrees the bar advances on each spin step
	public int spinSpeed = 2;
	// The number of milliseconds to wait inbetween each draw
	public int delayMillis = 0;
	/**
	 * Each message triggers one redraw. While spinning, it advances spinSpeed degrees and queues
	 * the next step after delayMillis, looping until stopSpinning or detaching from the window
	 * removes pending messages.
	 */
	public Handler spinHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ProgressWheel.this.invalidate();

			if(ProgressWheel.this.spinning){
				ProgressWheel.this.currentRotation += ProgressWheel.this.spinSpeed;

				// Wraps only once the value goes past 360, so with spinSpeed 2 the steps run 358,
				// 360, then 362 becomes 0.
				if(ProgressWheel.this.currentRotation > 360){
					ProgressWheel.this.currentRotation = 0;
				}
				spinHandler.sendEmptyMessageDelayed(0, ProgressWheel.this.delayMillis);
			}
		}
	};

	/**
	 * Degrees: the start offset of the spinning arc, or the sweep of the static arc, which
	 * setProgress sets directly.
	 */
	public int currentRotation = 0;

	// Other
	//目前是否正在转圈
	public boolean spinning = false;
	public String text = "";
	public String[] splitText = {};

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Load attributes
		final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);

		// parseAttributes recycles the array, so it must be given a fresh TypedArray on each call.
		parseAttributes(attributes);
	}

	/**
	 * Each call posts one more message; the handler keeps rescheduling for as long as spinning
	 * stays true.
	 */
	public void startSpinning() {
		spinning = true;
		spinHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// spinning survives detaching, so reattaching restarts the loop; removing first leaves a
		// single pending message.
		if (spinning) {
			spinHandler.removeMessages(0);
			spinHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping queued messages stops the loop while the view is off screen, without clearing
		// spinning.
		spinHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public final void parseAttributes(TypedArray a) {

		barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth,
				barWidth);

		rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth,
				rimWidth);

		// spinSpeed is read as a dimension and truncated, so a dp value is scaled by density
		// before it becomes degrees per step.
		spinSpeed = (int) a.getDimension(R.styleable.ProgressWheel_spinSpeed,
				spinSpeed);

		delayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillis,
				delayMillis);
		// A negative delay is clamped to 0, which reposts each step with no wait.
		if (delayMillis < 0) {
			delayMillis = 0;
		}

		barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);

		barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength,
				barLength);

		textSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize,
				textSize);

		textColor = a.getColor(R.styleable.ProgressWheel_textColor,
				textColor);

		// Set only when the attribute is present, so otherwise text stays empty; setText also
		// splits it into lines.
		if (a.hasValue(R.styleable.ProgressWheel_text)) {
			setText(a.getString(R.styleable.ProgressWheel_text));
		}

		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);

		circleColor = a.getColor(R.styleable.ProgressWheel_circleColor,
				circleColor);

		contourColor = a.getColor(R.styleable.ProgressWheel_contourColor,
				contourColor);

		contourSize = a.getDimension(R.styleable.ProgressWheel_contourSize,
				contourSize);

		//Recycle
		a.recycle();
	}

	/**
	 * Clears the state and pending messages but does not invalidate, so the empty static arc
	 * appears only at the next redraw.
	 */
	public void stopSpinning() {
		spinning = false;
		currentRotation = 0;
		spinHandler.removeMessages(0);
	}

	/**
	 * Reset the count (in increment mode)
	 */
	public void resetToZero() {
		// Resets the rotation and sets the text to "0%", then redraws; spinning is left as it is,
		// so a running spin carries on from 0.
		currentRotation = 0;
		setText("0%");
		invalidate();
	}

	public int getBarColor() {
		return barColor;
	}

	public int getBarLength() {
		return barLength;
	}

	public int getBarWidth() {
		return barWidth;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public int getCircleRadius() {
		return circleRadius;
	}

	public int getDelayMillis() {
		return delayMillis;
	}

	/**
	 * The padding getters return the computed offsets, not the View's own padding. calculateBounds
	 * starts from the paddings last given to the setters.
	 */
	@Override
	public int getPaddingBottom() {
		return paddingBottomOffset;
	}

	@Override
	public int getPaddingLeft() {
		return paddingLeftOffset;
	}

	@Override
	public int getPaddingRight() {
		return paddingRightOffset;
	}

	@Override
	public int getPaddingTop() {
		return paddingTopOffset;
	}

	public int getRimColor() {
		return rimColor;
	}

	public Shader getRimShader() {
		return rimPaint.getShader();
	}

	public int getRimWidth() {
		return rimWidth;
	}

	public int getSpinSpeed() {
		return spinSpeed;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	//计算各个环线边界
	public final void calculateBounds(){
		// Centers a square in the view by splitting the longer side's surplus between its two
		// paddings. For 300×200 with base paddings 5, xOffset is 100, left and right become 55,
		// top and bottom stay 5, and outerBounds is the 190-pixel square (55, 5, 245, 195).
		int minValue = Math.min(this.viewWidth, this.viewHeight);

		int xOffset = this.viewWidth - minValue;
		int yOffset = this.viewHeight - minValue;

		ProgressWheel.this.paddingTopOffset = this.basePaddingTop + (yOffset / 2);
		ProgressWheel.this.paddingBottomOffset = this.basePaddingBottom + (yOffset / 2);
		ProgressWheel.this.paddingLeftOffset = this.basePaddingLeft + (xOffset / 2);
		ProgressWheel.this.paddingRightOffset = this.basePaddingRight + (xOffset / 2);


		// Right and bottom come from the size passed to onSizeChanged.
		this.outerBounds = new RectF(ProgressWheel.this.paddingLeftOffset,
				ProgressWheel.this.paddingTopOffset,
				this.viewWidth - ProgressWheel.this.paddingRightOffset,
				this.viewHeight - ProgressWheel.this.paddingBottomOffset);
		//圈代表百分比大圆
		this.rimBounds = new RectF(ProgressWheel.this.paddingLeftOffset + ProgressWheel.this.barWidth,
				ProgressWheel.this.paddingTopOffset + ProgressWheel.this.barWidth,
				this.viewWidth - ProgressWheel.this.paddingRightOffset - ProgressWheel.this.barWidth,
				this.viewHeight - ProgressWheel.this.paddingBottomOffset - ProgressWheel.this.barWidth);
		// The contour circles sit half a rim stroke plus half a contour stroke inside and outside
		// rimBounds, so they line the rim's inner and outer edges.
		this.contourInnerBounds = new RectF(rimBounds.left + rimWidth / 2.0f + contourSize / 2.0f, rimBounds.top + rimWidth / 2.0f + contourSize / 2.0f, rimBounds.right - rimWidth / 2.0f - contourSize / 2.0f, rimBounds.bottom - rimWidth / 2.0f - contourSize / 2.0f);
		this.contourOuterBounds = new RectF(rimBounds.left - rimWidth / 2.0f - contourSize / 2.0f, rimBounds.top - rimWidth / 2.0f - contourSize / 2.0f, rimBounds.right + rimWidth / 2.0f + contourSize / 2.0f, rimBounds.bottom + rimWidth / 2.0f + contourSize / 2.0f);
		//中央圆半径
		this.maxRadius = (this.viewWidth - this.paddingRightOffset - this.barWidth) / 2;
		this.circleRadius = maxRadius-barWidth+1;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Start angle 360 with sweep 360 draws the full rim ring, and both contour rings are drawn
		// over it.
		canvas.drawArc(rimBounds, 360, 360, false, rimPaint);

		canvas.drawArc(contourOuterBounds, 360, 360, false, contourPaint);
		canvas.drawArc(contourInnerBounds, 360, 360, false, contourPaint);

		// Angles start at three o'clock, so subtracting 90 puts 0 at twelve o'clock. Spinning
		// draws barLength degrees from there, while the static arc sweeps currentRotation degrees,
		// so setProgress(180) draws half a ring.
		if (this.spinning) {
			//转圈
			canvas.drawArc(rimBounds, currentRotation-90, this.barLength, false, barPaint);
		} else {
			//静态弧
			canvas.drawArc(rimBounds, -90, currentRotation, false, barPaint);

		}

		// Draw the inner circle
		canvas.drawCircle(rimBounds.width()/2.0f+ rimWidth + paddingLeftOffset,rimBounds.height()/2.0f+ rimWidth + paddingTopOffset, circleRadius, circlePaint);

		// Centers the glyph box on the view's middle: with ascent -30 and descent 8, textHeight is
		// 38 and the baseline lands 11 pixels below center.
		float textHeight = textPaint.descent() - textPaint.ascent();
		float verticalTextOffset = (textHeight / 2) - textPaint.descent();

		for (String line: splitText) {
		float horizontalTextOffset = textPaint.measureText(line)/2;
			canvas.drawText(line, this.getWidth() / 2 - horizontalTextOffset, this.getHeight() / 2 + verticalTextOffset, textPaint);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The new size feeds calculateBounds, and setupPaints runs before the redraw so the stroke
		// widths and colors match the current fields.
		this.viewWidth = w;
		this.viewHeight = h;

		calculateBounds();
		setupPaints();

		this.invalidate();
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
	}

	public void setBarLength(int barLength) {
		this.barLength = barLength;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
	}

	public void setDelayMillis(int delayMillis) {
		this.delayMillis = delayMillis;
	}

	/**
	 * Each padding setter updates both the live offset and the base that calculateBounds starts
	 * from; the centering offsets are added back the next time calculateBounds runs.
	 */
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottomOffset = paddingBottom;
		this.basePaddingBottom = paddingBottom;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeftOffset = paddingLeft;
		this.basePaddingLeft = paddingLeft;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRightOffset = paddingRight;
		this.basePaddingRight = paddingRight;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTopOffset = paddingTop;
		this.basePaddingTop = paddingTop;
	}

	/**
	 * Set the progress to a specific value
	 */
	public void setProgress(int i) {
		// Leaving spin mode also ends a running loop, because the handler reposts only while
		// spinning; the message posted here just triggers a redraw with the new sweep.
		spinning = false;
		currentRotation = i;
		spinHandler.sendEmptyMessage(0);
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
	}

	public void setRimShader(Shader shader) {
		this.rimPaint.setShader(shader);
	}

	public void setRimWidth(int rimWidth) {
		this.rimWidth = rimWidth;
	}

	public void setSpinSpeed(int spinSpeed) {
		this.spinSpeed = spinSpeed;
	}

	/**
	 * The text must be non-null because it is split on newlines; onDraw draws each resulting line.
	 */
	public void setText(String text) {
		this.text = text;
		this.splitText = this.text.split("\n");
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * Copies the current color and width fields into the five paints: the bar, rim and contour are
	 * strokes, and the inner circle and text are filled.
	 */
	public final void setupPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		contourPaint.setColor(contourColor);
		contourPaint.setAntiAlias(true);
		contourPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);
	}
	public boolean isSpinning() {
		return spinning ? true : false;
	}
	/**
	 * Advance the static progress by one step and redraw
	 */
	public void incrementSpin() {
		// Steps the static arc by one degree, wrapping to 0 after 360, and posts a redraw; any
		// running spin loop stops.
		spinning = false;
		currentRotation ++;
		if(currentRotation > 360){
			currentRotation = 0;
		}
		spinHandler.sendEmptyMessage(0);
	}

}
