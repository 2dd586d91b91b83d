/*
 * Plain View that hands its drawing and touch handling to an attached ScaleController. Without one
 * it draws nothing and leaves touches to default View handling; setScrollChart only stores the
 * controller, so it shows after the next redraw.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleView extends View{

    private ScaleController scrollChart;

    public ScaleView(Context context){
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){

    }

    public ScaleController getScrollChart(){
        return scrollChart;
    }

    @Override
    protected void onDraw(Canvas canvas){
        if(scrollChart != null){
            scrollChart.draw(canvas, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Falls back to View handling when no controller is set or it declines the event.
        if(scrollChart == null || !scrollChart.onTouchEvent(event)){
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setScrollChart(ScaleController scrollChart){
        this.scrollChart = scrollChart;
    }
}
