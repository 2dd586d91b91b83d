/*
 * Draws a round progress indicator: a filled disc with an outline ring, a full track circle just
 * outside it, a clockwise progress arc from twelve o'clock over that track, and the progress
 * number in bold at the centre. Sizes and colours are read once from styled attributes in the
 * constructor, and the paints are built once from them. setProgress stores the value and schedules
 * a redraw, and onDraw recomputes the centre from the current size on every pass.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

public class CircleProgressView extends View {
    private Paint fillPaint;
    private Paint progressPaint;// 画进度条
    private Paint trackPaint;
    private Paint ringPaint;
    private Paint textPaint;
    /**
     * Denominator of the sweep; a progress equal to it gives a full circle.
     */
    private int totalProgress = 100;
    private int progress;
    private int centerX;
    private int centerY;
    private float radius;
    private float strokeWidth;
    private float ringStrokeWidth;
    private int fillColor;
    private int progressColor;
    private int trackColor;
    private int ringColor;
    private int textColor;
    private float textWidth;
    /**
     * Full ascent-to-descent height of the text, fixed once in initPaints and used in onDraw to
     * move the baseline down.
     */
    private float textHeight;
    /**
     * Radius of the line that runs down the middle of the track and progress strokes.
     */
    private float arcRadius;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: initPaints reads the colours, stroke widths and radius that
        // readAttributes sets, so reversed, every paint would get zero values.
        readAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // The text size scales with the disc: the default radius of 80 px gives 60 px.
        textPaint.setTextSize((radius / 4) * 3);
        textPaint.setFakeBoldText(true);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressView, 0, 0);
        // Indices must follow the order of R.styleable.CircleProgressView. Defaults are in pixels.
        radius = typedArray.getDimension(0, 80f);
        strokeWidth = typedArray.getDimension(1, 10);
        fillColor = typedArray.getColor(2, 0xFFFFFFFF);
        progressColor = typedArray.getColor(3, 0xFFFFFFFF);
        ringColor = typedArray.getColor(6, 0xFFFFFFFF);
        textColor = typedArray.getColor(5, 0xFFFFFFFF);
        trackColor = typedArray.getColor(4, 0xFFE5E5E5);
        ringStrokeWidth = typedArray.getDimension(7, 3);
        // Puts the stroke centre half a stroke outside the disc so the stroke's inner edge meets
        // the disc: radius 80 and stroke 10 give arcRadius 85, with the stroke covering 80 to 90.
        arcRadius = radius + strokeWidth / 2;
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(centerX, centerY, radius, ringPaint);

        RectF r = new RectF();
        r.left = centerX - arcRadius;//左上角x
        r.top = centerY - arcRadius;//左上角y
        r.right = centerX - arcRadius + arcRadius * 2; //右下角x
        r.bottom = centerY - arcRadius + arcRadius * 2;//右下角y
        canvas.drawArc(r, -90, 360, false, trackPaint);//绘制背景轨迹

        // A negative progress hides both the arc and the number; zero still draws the number.
        if (progress >= 0) {
            RectF mOval = new RectF();
            mOval.left = centerX - arcRadius;//左上角x
            mOval.top = centerY - arcRadius;//左上角y
            mOval.right = centerX - arcRadius + arcRadius * 2; //右下角x
            mOval.bottom = centerY - arcRadius + arcRadius * 2;//右下角y

            // Start -90 is twelve o'clock and the sweep runs clockwise: progress 25 of 100 sweeps
            // 90 degrees and ends at three o'clock. A sweep of 360 or more draws the whole circle.
            canvas.drawArc(mOval, -90, 360 * ((float) progress / totalProgress), false, progressPaint); // 根据进度画圆弧

            String textString = "" + progress;
            textWidth = textPaint.measureText(textString, 0, textString.length());//measureText方法是float类型的，所以无需向int转换，这样精度高
            // Centres the text horizontally by its measured width; adding a quarter of the text
            // height to the centre line lowers the baseline so the digits sit roughly mid-disc.
            canvas.drawText(textString, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
        }
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Unlike invalidate, postInvalidate may be called from any thread.
        postInvalidate(); // 刷新View
    }

    /**
     * 设置总进度
     */
    public void setmTotalProgress(int totalProgress) {
        // Requests no redraw; the new total appears on the next draw, for example after
        // setProgress.
        this.totalProgress = totalProgress;
    }

}
