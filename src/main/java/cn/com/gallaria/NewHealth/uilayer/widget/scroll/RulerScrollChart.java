/*
 * Draws a horizontal ruler of evenly spaced ticks in a host view and turns scroll gestures into a
 * tick index. The offsetX inherited from ScaleController shifts every tick, and scrollTo,
 * positionToValue and draw use the same content-center x, so the tick under the center is the
 * selected one. A drag calls onScrollMove, which reports that index; onScrollEnd snaps to a whole
 * index through scrollTo, which redraws and notifies the listener.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;

public class RulerScrollChart extends ScaleController{

    protected int centerCircleRadius;//中心点圆的半径
    protected int majorTickLength;
    protected int mediumTickLength;
    protected int shortTickLength;

    protected int labelTextSize;//标签字体大小

    protected int labelColor;//标签字体的颜色

    protected int majorTickColor;//刻度颜色

    protected int mediumTickColor;
    protected int minorTickColor;

    protected int centerLineColor;//中心线颜色

    protected int centerCircleColor;//中心圆颜色

    protected int minValue = 20;//最小值
    protected int maxValue = 100;//最大值

    /**
     * Value step per tick: tick i stands for minValue + i * scale.
     */
    protected float scale = 1f;//刻度
    /**
     * Pixel distance between neighbouring ticks; initMetrics replaces this default.
     */
    protected int tickSpacing = 20;
    /**
     * Tick index to scroll to on the next draw; -1 means none.
     */
    protected int pendingPosition = -1;

    protected ScrollListener listener;
    protected Rect labelBounds;

    /**
     * 滑动到指定位置
     */
    @Override
    public void scrollTo(int position){
        super.scrollTo(position);
        // Puts tick position at the content center: with measured width 400, no padding and 20 px
        // spacing, the center is 200 and position 5 gives offsetX 200 - 100 = 100, so draw places
        // tick 5 at 20 * 5 + 100 = 200.
        offsetX = (int) ((hostView.getMeasuredWidth() - hostView.getPaddingLeft() - hostView.getPaddingRight()) / 2 + hostView.getPaddingLeft() + .5) - (tickSpacing * position + hostView.getPaddingLeft());
        hostView.invalidate();
        if(listener != null){
            listener.onScrollChanged(position);
        }
    }

    /**
     * Inverts scrollTo and returns a tick index: counts spacings from tick 0 to the center, clamps
     * to the ruler, then rounds up when position is positive and down otherwise; offsetX 90,
     * center 200 and 20 px spacing give 5.5, so 6 or 5.
     */
    public int positionToValue(float position){
        int centerX = (int) ((hostView.getWidth() - hostView.getPaddingLeft() - hostView.getPaddingRight()) / 2 + hostView.getPaddingLeft() + 0.5);
        float where = (centerX - offsetX - hostView.getPaddingLeft() - 0.0F) / tickSpacing;
        where = where > 0 ? where : 0;
        where = where >= (maxValue - minValue) / scale ? (maxValue - minValue) / scale : where;
        return ((int) ( position > 0 ? Math.ceil(where) : Math.floor(where)));
    }

    public int getValueCount(){
        // With the defaults 20, 100 and scale 1 this is 80 steps.
        return maxValue != 0 ? (int) ((maxValue - minValue) / scale) : 0;
    }

    //构造函数
    public RulerScrollChart(View selfView, Context context){
        super(selfView, context);
        initMetrics(context);
    }

    /**
     * Sizes are converted from dp or sp to pixels, and the later assignment leaves tickSpacing at
     * 10 dp; centered text alignment lets labels sit on their tick x.
     */
    protected void initMetrics(Context context){
        tickSpacing = DensityUtils.dpToPx(context, 20);
        majorTickLength = DensityUtils.dpToPx(context, 26);
        shortTickLength = DensityUtils.dpToPx(context, 5);
        mediumTickLength = DensityUtils.dpToPx(context, 12);
        tickSpacing = DensityUtils.dpToPx(context, 10);
        centerCircleRadius = DensityUtils.dpToPx(context, 5);

        labelTextSize = DensityUtils.spToPx(context, 14);
        labelColor = Color.argb(0xff, 0x59, 0x59, 0x59);
        labelBounds = new Rect();

        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
        paint.setTextSize(DensityUtils.dpToPx(context, 10));
        paint.setTextAlign(Paint.Align.CENTER);

        majorTickColor = Color.argb(255, 249, 148, 380);
        mediumTickColor = Color.argb(0xff, 0x8c, 0x8c, 0x8c);
        minorTickColor = Color.argb(0xff, 0x8c, 0x8c, 0x8c);
        centerLineColor = Color.argb(0xff, 0xea, 0x6a, 0x47);
        centerCircleColor = Color.argb(0xff, 0xea, 0x6a, 0x47);
    }

    @Override
    protected void onScrollBegin(float position){

    }

    @Override
    protected void onScrollMove(float position){
        // Reports the index under the center during a drag, without snapping.
        int value = positionToValue(position);
        if(listener != null){
            listener.onScrolling(value);
        }
    }

    @Override
    public void onScrollEnd(float where){
        // Snaps to the rounded index; scrollTo then redraws and calls onScrollChanged.
        int value = positionToValue(where);
        scrollTo(value);
    }

    @Override
    public void draw(Canvas canvas, int width, int height){
        // A pending position replaces painting for this frame; scrollTo invalidates the host, so
        // the next draw paints at the new offset.
        if(pendingPosition == -1){
            int xy = (int) offsetX;
            int leftPadding = hostView.getPaddingLeft();
            int rightPadding = hostView.getPaddingRight();
            int topPadding = hostView.getPaddingTop();
            int bottomPadding = hostView.getPaddingBottom();

            // Ticks that fit in the content width, so startIndex plus this is the last index that
            // can show.
            int minCount = (int) ((width - leftPadding - rightPadding) / tickSpacing + .5);
            // When the ruler is shifted left, skip ticks already off screen: offsetX -95 with 20
            // px spacing starts at index 4, whose x of -15 the padding check below then drops.
            int startIndex = xy / tickSpacing > 0 ? 0 : Math.abs(xy / tickSpacing);
            int endIndex = startIndex + minCount;
            int total = (int) ((maxValue - minValue) / scale);
            if(endIndex > total){
                endIndex = total;
            }

            //draw ticks
            for(int i = startIndex; i <= endIndex; i++){
                int value = 0;
                int startY = 0;
                int endY = 0;
                int startX = tickSpacing * i + xy + hostView.getPaddingLeft();
                if(startX < leftPadding){
                    continue;
                }
                value = (int) (minValue + i * scale);

                endY = height - bottomPadding;
                // Multiples of 10 get the long tick, multiples of 5 the medium one, others the
                // short one; all rise from the bottom padding edge.
                if(value % 10 == 0){
                    paint.setColor(majorTickColor);
                    startY = height - bottomPadding - majorTickLength;

                }else if(value % 5 == 0){
                    paint.setColor(mediumTickColor);
                    startY = height - bottomPadding - mediumTickLength;
                }else{
                    paint.setColor(minorTickColor);
                    startY = height - bottomPadding - shortTickLength;
                }

                if(startX <= width - rightPadding){
                    canvas.drawLine(startX, startY, startX, endY, paint);
                }else{
                    // x grows with i, so once a tick passes the right padding edge no later tick
                    // can be visible.
                    break;
                }
            }

            // Labels use their own text size; the previous size is restored after the loop.
            float defTextSize = paint.getTextSize();
            paint.setColor(labelColor);
            paint.setTextSize(labelTextSize);
            //draw 10 number
            for(int i = startIndex; i <= endIndex; i++){
                int value = 0;
                int startX = tickSpacing * i + xy + hostView.getPaddingLeft();
                if(startX < leftPadding){
                    continue;
                }

                value = (int) (minValue + i * scale);
                if(startX <= width - rightPadding){
                    if(value % 10 == 0){
                        int endY = height - bottomPadding - majorTickLength;
                        // The box reaches ten spacings either side of the tick and runs from the
                        // top padding down to the top of the major tick, so the label sits above
                        // it.
                        labelBounds.set(startX - tickSpacing * 10, topPadding, startX + tickSpacing * 10, endY);
                        int top = (int) LayoutUtils.getTextBaseline(labelBounds, paint.getFontMetrics());
                        canvas.drawText(value + "", labelBounds.centerX(), top, paint);
                    }
                }else{
                    break;
                }
            }
            paint.setTextSize(defTextSize);


            // Same center formula as scrollTo and positionToValue, so the marker lines up with the
            // selected tick; drawn last so it lies over the ticks.
            int centerX = (int) ((width - leftPadding - rightPadding) / 2 + leftPadding + .5);
            paint.setColor(centerLineColor);
            canvas.drawLine(centerX, topPadding, centerX, height - bottomPadding, paint);
            paint.setColor(centerCircleColor);
            canvas.drawCircle(centerX, height - bottomPadding, centerCircleRadius, paint);
        }else{
            scrollTo(pendingPosition);
            pendingPosition = -1;
        }
    }

    public void setListener(ScrollListener listener){
        this.listener = listener;
    }

    public float getScale(){
        return scale;
    }

    public int getMinValue(){
        return minValue;
    }

    /**
     * Takes effect on the next draw; the current offset is left as it is.
     */
    public void setMinValue(int minValue){
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue){
        this.maxValue = maxValue;
    }

    /**
     * Only stored; the next draw scrolls to it.
     */
    public void setPendingPosition(int pendingPosition){
        this.pendingPosition = pendingPosition;
    }
}
