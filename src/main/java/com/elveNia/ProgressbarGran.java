/*
 * Draws a horizontal progress bar whose filled part is a three-colour gradient, with a percentage
 * label above it. The constructor loads defaults, overrides them from the ProgressWithNum styled
 * attributes, and primes one shared Paint used for both the text and the lines. onMeasure fixes
 * the height from the text height and line thickness, and records the usable width that onDraw
 * scales progress against. setProgress keeps the last requested value so that onSizeChanged can
 * clamp it to 0..max and re-apply it after a resize.
 */
package com.elveNia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.cybeRel.cybeRel;
import com.zenvevan.xiaoming.R;

public class ProgressbarGran extends ProgressBar {

	/**
	 * Sizes are pixels and colours are ARGB ints; each starts from its DEFAULT_ value and may be
	 * replaced by an XML attribute.
	 */
	protected int textSize;
	protected int textColor;
	protected int lineHeight;
	protected int lineStartColor;
	protected int lineEndColor;
	protected int lineCenterColor;
	protected int bgLineColor;

	private static final int DEFAULT_TEXT_SIZE = 15;
	private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
	private static final int DEFAULT_LINE_HEIGHT = 10;
	private static final int DEFAULT_LINE_START_COLOR = 0xFFFF0000;
	private static final int DEFAULT_LINE_END_COLOR = 0xFF1DEA25;
	private static final int DEFAULT_LINE_CENTER_COLOR = 0xFFFFEB3B;
	private static final int DEFAULT_BG_LINE_COLOR = 0XFFC7C7C7;

	protected Paint mPaint = new Paint();
	/**
	 * Width between the paddings, set in onMeasure and read by onDraw, so it stays 0 until the
	 * first measure pass.
	 */
	private int progressBarWidth = 0;

	private Context mContext;

	public ProgressbarGran(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressbarGran(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		textSize = DEFAULT_TEXT_SIZE;
		textColor = DEFAULT_TEXT_COLOR;
		lineHeight = DEFAULT_LINE_HEIGHT;
		lineStartColor = DEFAULT_LINE_START_COLOR;
		lineEndColor = DEFAULT_LINE_END_COLOR;
		lineCenterColor = DEFAULT_LINE_CENTER_COLOR;
		bgLineColor = DEFAULT_BG_LINE_COLOR;

		mContext = context;
		this.setHorizontalScrollBarEnabled(true);

		obtainStyledAttributes(attrs);

		mPaint.setTextSize(textSize);
		mPaint.setColor(textColor);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void obtainStyledAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.ProgressWithNum);

		// getDimension returns pixels but hands back the fallback unchanged, so the defaults act
		// as raw pixels; the int cast truncates.
		textSize = (int) ta.getDimension(
				R.styleable.ProgressWithNum_progress_wnum_text_size,
				DEFAULT_TEXT_SIZE);
		textColor = ta.getColor(
				R.styleable.ProgressWithNum_progress_wnum_text_color,
				DEFAULT_TEXT_COLOR);
		lineHeight = (int) ta.getDimension(
				R.styleable.ProgressWithNum_progress_wnum_line_height,
				DEFAULT_LINE_HEIGHT);
		lineStartColor = ta.getColor(
				R.styleable.ProgressWithNum_progress_wnum_line_start_color,
				DEFAULT_LINE_START_COLOR);
		lineEndColor = ta.getColor(
				R.styleable.ProgressWithNum_progress_wnum_line_end_color,
				DEFAULT_LINE_END_COLOR);
		lineCenterColor = ta.getColor(
				R.styleable.ProgressWithNum_progress_wnum_line_center_color,
				DEFAULT_LINE_CENTER_COLOR);
		bgLineColor = ta
				.getColor(
						R.styleable.ProgressWithNum_progress_wnum_bg_line_color,
						DEFAULT_BG_LINE_COLOR);

		ta.recycle();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// ascent is negative, so descent plus ascent is minus the text box height, and abs turns
		// it positive.
		int textHeight = (int) (mPaint.descent() + mPaint.ascent());
		textHeight = Math.abs(textHeight);
		height = textHeight+cybeRel.dp2px(5f)+lineHeight+this.getPaddingTop()+this.getPaddingBottom()+5;

		progressBarWidth = width - this.getPaddingLeft() - this.getPaddingRight();
		// The height is forced EXACTLY, whatever height the parent offered.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clamps into 0..max, so with max 100 a stored 150 becomes 100 and -5 becomes 0.
		firstProgress = firstProgress > this.getMax() ? this.getMax()
				: (firstProgress < 0 ? 0 : firstProgress);
		super.setProgress(firstProgress);
	}

	int firstProgress = 0;

	// 0-18: 起始色,
	// 18-50: 中间色
	// 50以上: 结束色

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// Moves the origin to the left padding and the vertical middle of the line, so y = 0 below
		// is the line's centre.
		canvas.translate(this.getPaddingLeft(), this.getHeight()
				-lineHeight/2-this.getPaddingBottom());

		int progress = getProgress();

		float percent = progress * 1.0f / this.getMax();

		String text = ((int) (percent * 100)) + "%";

		float textWidth = mPaint.measureText(text);
		// Example: progress 40 of max 100 on a 300 px bar gives percent 0.4, radio 120 and text
		// "40%".
		float radio = percent * this.progressBarWidth;

		float startL = 0;

		mPaint.setColor(bgLineColor);
		mPaint.setStrokeWidth(this.lineHeight);

		// Ends are inset by lineHeight/2 because the ROUND cap reaches that far past each end
		// point; this grey part runs from the fill's end to the right edge.
		canvas.drawLine(radio - lineHeight / 2, 0, this.progressBarWidth-lineHeight/2,
				0, mPaint);

		if (radio > 0) {

			int[] colors = { lineStartColor, lineCenterColor, lineEndColor };

			Shader sd = mPaint.getShader();

			int color = (int) ((firstProgress < 18) ? (lineStartColor)
					: (firstProgress >= 18 && firstProgress <= 50) ? (lineCenterColor)
							: (lineEndColor));

			// The gradient spans only 0..radio, so all three colours are squeezed into the filled
			// length whatever the progress.
			LinearGradient mShader = new LinearGradient(0, 0, radio, 0, colors,
					null, Shader.TileMode.MIRROR);

			mPaint.setShader(mShader);
			mPaint.setStrokeWidth(lineHeight);

			canvas.drawLine(startL+lineHeight/2, 0, radio - lineHeight / 2, 0, mPaint);

			// Puts back the earlier shader so the label is drawn in plain textColor.
			mPaint.setShader(sd);
		}
		mPaint.setColor(textColor);
		// The label follows the fill unless it would overrun; with width 300, textWidth 40 and
		// radio 260, 260 + 48 >= 300, so it is right-aligned at x = 260.
		if (radio + textWidth * 1.2 < this.progressBarWidth) {

			mPaint.setAntiAlias(true);
			// A baseline of minus half the line height minus descent puts the text's lowest point
			// on the line's top edge.
			canvas.drawText(text, radio, -lineHeight / 2f - mPaint.descent(), mPaint);
		} else {
			mPaint.setAntiAlias(true);
			canvas.drawText(text, this.progressBarWidth - textWidth, -lineHeight / 2f - mPaint.descent(), mPaint);
		}
		canvas.restore();
	}

	@Override
	public void setProgress(int progress) {

		// Stored for onSizeChanged, which re-applies it clamped, and set on the bar at once.
		firstProgress = progress;
		super.setProgress(progress);
	}
}
