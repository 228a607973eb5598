package com.beldavan.common.object2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.RectangleObject;

/**
 * While inactive, update and draw do nothing, but addPoint still queues points for when the meter
 * is active again.
 */
public class ImageMeter extends RectangleObject{
	/*
	 * 経験値表示クラス。
	 */

	private boolean activeFlg;
	private RectangleObject meter_back;
	private Drawable meter_image_back;
	private int meter = 0;// 本当の値
	private int meter_min = 0;
	private int meter_max = 100;// 最大値
	private int meter_diff = 1;// 1回の加算量
	private int meter_buffer = 0;// 加算待ちの値
	private RectangleObject meter_on;
	private RectangleObject meter_off;
	private Drawable meter_image_on;
	private Drawable meter_image_off;
	private String text;
	private Paint paint; // 文字用

	// コンストラクション
	public ImageMeter(float x, float y, float w, float h,
			Drawable meter_back_image,Drawable meter_on_image, Drawable meter_off_image,Typeface font,
			int a) {
		super(x, y, w, h, a);
		// 背景
		meter_back = new RectangleObject(x, y, w, h, 255);
		// 背景 image
		meter_image_back = meter_back_image;
		// メーター（空）
		meter_off = new RectangleObject(x, y, w * 0.8f, h * 0.6f, 255);
		// メーター（空） image
		meter_image_off = meter_off_image;
		// メーター（値）
		meter_on = new RectangleObject(x, y, w * 0.8f, h * 0.6f, 255);
		// メーター（値） image
		meter_image_on = meter_on_image;
		// 文字用の設定
		setPaint(new Paint());
		getPaint().setColor(Color.argb(255, 255, 255, 255));
		getPaint().setTextSize(geth() * 0.7f);
		getPaint().setAntiAlias(true);
		if (font != null) {
			getPaint().setTypeface(font);
		}
		setText(" ");
		setActiveFlg(true);
	}

	// setPoint
	public void setMeter(int nextPoint) {
		meter = nextPoint;
		// Scales the on-bar to the off-bar: width 80, max 100 and value 50 give 40. meter_max must
		// not be zero. A width above the off-bar is clamped only later, in draw.
		meter_on.setw(meter_off.getw() / meter_max * meter);
		// 0以下の場合は1に設定
		if (meter_on.getw() <= 0)
			meter_on.setw(1);
		// 左端に合わせる
		meter_on.setx(meter_off.getImagex() + meter_on.getw() * 0.5f);
	}

	public void setMeterMax(int Maxpoint) {
		meter_max = Maxpoint;
	}

	public void addPoint(int buffer) {
		meter_buffer = meter_buffer + buffer;
	}

	/**
	 * Each frame moves at most meter_diff from the buffer into meter. For example, buffer 25 with
	 * diff 10 adds 10, 10 and 5 over three frames. meter_diff must be positive, and only a
	 * positive buffer drains.
	 */
	public void update() {
		// The level wrap runs before the add. A value that reaches max shows a full bar for one
		// frame and wraps on the next. Max is subtracted only once per frame.
		if (isActiveFlg()) {
			// max確認（最大超えたら新しいLVにする）
			if (meter >= meter_max) {
				// 新しいlvに移動
				meter -= meter_max;
			}
			// 加算待ちの値がある場合
			if (meter_buffer > 0) {
				// point加算
				if (meter_diff < meter_buffer) {
					meter += meter_diff;
					meter_buffer -= meter_diff;
				} else {
					meter += meter_buffer;
					meter_buffer = 0;
				}
				// Width is recomputed only while points are pending. After a wrap with an empty
				// buffer, the bar keeps its previous width.
				meter_on.setw(meter_off.getw() * meter / meter_max);
				// 0以下の場合は0に設定
				if (meter_on.getw() <= 0)
					meter_on.setw(0);
				// 現経験値は大きい場合
				if (meter_on.getw() >= meter_off.getw()) {
					meter_on.setw(meter_off.getw());
				}
				// 左端に合わせる
				meter_on.setx(meter_off.getImagex() + meter_on.getw() * 0.5f);
			}
		}
	}

	public void draw(Canvas canvas) {
		if (isActiveFlg()) {
			// base
			meter_back.draw(canvas, meter_image_back);
			// meter_off
			meter_off.draw(canvas, meter_image_off);
			// meter_on
			meter_on.setxy(meter_off.getImagex() + meter_on.getw() / 2, meter_off
					.gety());
			if (meter_on.getw() > meter_off.getw()) {
				meter_on.setw(meter_off.getw());
			}
			meter_on.draw(canvas, meter_image_on);
			// 文字
			canvas.drawText(getText(), getx(), getImageh()
					- getPaint().getTextSize() / 3.0f, paint);
		}
	}

	public void setXY(float x, float y) {
		// meter_baseを設定
		meter_back.setxy(x, y);
		// meterを設定
		meter_off.setxy(x, y);
		// 本体
		setxy(x, y);
	}

	/**
	 * @return the activeFlg
	 */
	public boolean isActiveFlg() {
		return activeFlg;
	}

	/**
	 * @param activeFlg
	 *            the activeFlg to set
	 */
	public void setActiveFlg(boolean activeFlg) {
		this.activeFlg = activeFlg;
	}

	/**
	 * @return the meter_min
	 */
	public int getMeterMin() {
		return meter_min;
	}

	/**
	 * @param meterMin
	 *            the meter_min to set
	 */
	public void setMeterMin(int meterMin) {
		meter_min = meterMin;
	}

	/**
	 * @return the meter_max
	 */
	public int getMeterMax() {
		return meter_max;
	}

	/**
	 * @return the meter_diff
	 */
	public int getMeterDiff() {
		return meter_diff;
	}

	/**
	 * @param meterDiff
	 *            the meter_diff to set
	 */
	public void setMeterDiff(int meterDiff) {
		meter_diff = meterDiff;
	}

	/**
	 * @return the meter_buffer
	 */
	public int getMeterBuffer() {
		return meter_buffer;
	}

	/**
	 * @param meterBuffer
	 *            the meter_buffer to set
	 */
	public void setMeterBuffer(int meterBuffer) {
		meter_buffer = meterBuffer;
	}

	/**
	 * @return the paint
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * @param paint the paint to set
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the meter
	 */
	public int getMeter() {
		return meter;
	}
}
