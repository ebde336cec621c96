/*
 * An ImageView whose four corners are cut away along elliptical arcs with radii radiusX and
 * radiusY. draw renders the normal content into an offscreen ARGB bitmap. Each corner helper then
 * fills the region between the corner point and its arc with cornerPaint, whose DST_OUT mode
 * clears those pixels. The result is copied onto the real canvas. The radii come from the
 * roundWidth and roundHeight attributes; when there are no attributes, the default of 5 is scaled
 * by density.
 */
package com.echo.smartlights.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.echo.smartlights.R;

/**
 * 圆角图片控件
 **/
public class RoundAngleImageView extends ImageView {

	private Paint cornerPaint;  //圆角画笔

	private Paint clearPaint;  //清除遮罩层画笔

	/**
	 * Default used as the fallback for getDimensionPixelSize, unscaled, when the attribute is
	 * missing; with null attrs it is multiplied by density instead, e.g. 5 at density 2 gives 10
	 * px.
	 */
	private int radiusX = 5; // 圆角X轴方向半径

	private int radiusY = 5; // 圆角Y轴方向半径


	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}


	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}


	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			//从布局中读取圆角参数值
			radiusX = ta.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, radiusX);
			radiusY = ta.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, radiusY);
			// The TypedArray is returned to the framework once both radii are read.
			ta.recycle();
		} else {  //如果参数为空,就使用默认值
			float density = context.getResources().getDisplayMetrics().density;
			radiusX = (int) (radiusX * density);
			radiusY = (int) (radiusY * density);
		}
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// With DST_OUT, the opaque paint erases the destination where the path is filled, so the
		// color itself never appears; only its alpha matters.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		clearPaint = new Paint();
		// No transfer mode means normal source-over drawing, so the cleared corners stay
		// transparent and the parent shows through.
		clearPaint.setXfermode(null);
	}


	/**
	 * 绘制左上角遮罩层(等同于遮罩层画笔颜色)
	 */
	private void drawTopLeftCorner(Canvas canvas) {

		// The path runs (0,ry) to (0,0) to (rx,0), then an arc of the ellipse bounded by
		// (0,0,2rx,2ry) from its top point, -90 degrees, sweeping -90 to its left point (0,ry);
		// closing it encloses only the area outside the arc.
		Path path = new Path();
		path.moveTo(0, radiusY);  //移动到左上角下方
		path.lineTo(0, 0);        //移动到左上角
		path.lineTo(radiusX, 0);  //移动到左上角右侧
		//画左上角圆角形状
		path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}


	/**
	 * 绘制左下角遮罩层(等同于遮罩层画笔颜色)
	 */
	private void drawBottomLeftCorner(Canvas canvas) {

		Path path = new Path();
		path.moveTo(0, getHeight() - radiusY);    //移动到左下角上方
		path.lineTo(0, getHeight());              //移动到左下角
		path.lineTo(radiusX, getHeight());        //移动到左下角右侧
		//画左下角圆角形状
		path.arcTo(new RectF(0, getHeight() - radiusY * 2, radiusX * 2 + 0, getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}


	/**
	 * 绘制右下角遮罩层(等同于遮罩层画笔颜色)
	 */
	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth() - radiusX, getHeight());                   //移动到右下角左侧
		path.lineTo(getWidth(), getHeight());                             //移动到右下角
		path.lineTo(getWidth(), getHeight() - radiusY);                   //移动到右下角上方
		//画右下角圆角形状
		path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2, getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}


	/**
	 * 绘制右上角遮罩层(等同于遮罩层画笔颜色)
	 */
	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), radiusY);                     //移动到右上角下方
		path.lineTo(getWidth(), 0);                           //移动到右上角
		path.lineTo(getWidth() - radiusX, 0);                 //移动到右上角左侧
		// From -90 degrees the arc starts at (w-rx,0) and sweeps to (w,ry), closing the top-right
		// corner region.
		path.arcTo(new RectF(getWidth() - radiusX *2, 0, getWidth(), radiusY * 2 + 0),
				-90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	/**
	 * 重写绘图方法
	 */
	@Override
	public void draw(Canvas canvas) {
		// A fresh bitmap at the view's size is made on each draw, so the corner erasing never
		// touches the real canvas.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888); //创建同等大小的图片（state）
		Canvas canvasState = new Canvas(bitmap);
		super.draw(canvasState);  //先将控件内容绘制到该图片上
		drawTopLeftCorner(canvasState);
		drawTopRightCorner(canvasState);
		drawBottomLeftCorner(canvasState);
		drawBottomRightCorner(canvasState);
		//将去掉圆角外区域的图片绘制到画布上
		canvas.drawBitmap(bitmap, 0, 0, clearPaint);
		// The bitmap is made anew for every frame and is not needed after the copy, unless a
		// hardware canvas has only recorded it to draw later.
		if (!canvas.isHardwareAccelerated()) {
			bitmap.recycle();
		}
	}

}
