/*
 * Shows the health task screen. onCreate sets the layout, registers the activity with
 * ActivityCollector, sets the title text, hides both title-bar buttons and attaches one shared
 * click listener to them.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;

public class HealthTaskActivity extends Activity {
    
	/**
	 * One listener instance, built with this activity, serves both title-bar buttons.
	 */
	private View.OnClickListener clickListener = new HealthTaskClickListener(this);

    private ImageButton leftButton;
    private ImageButton rightButton;
    
    private void initTitleBar() 
    {
        View titleView = findViewById( R.id.layout_title_bar);
        TextView textView = (TextView)titleView.findViewById(R.id.titleBarText);
        textView.setText(R.string.tabText3);
        leftButton = (ImageButton) titleView.findViewById(R.id.titleBarLeftImgBtn);
        leftButton .setVisibility(View.GONE);
        rightButton = (ImageButton) titleView.findViewById(R.id.titleBarRightImgBtn);
        rightButton.setVisibility(View.GONE);
    }
    
    private void bindListeners()
    {
    	// Both buttons are assigned in initTitleBar, so this method must run after it.
    	leftButton.setOnClickListener(clickListener);
    	rightButton.setOnClickListener(clickListener);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_task);
        ActivityCollector.getInstance().addActivity(this, false);
        
        // Title-bar setup comes before binding because bindListeners uses the buttons it finds.
        initTitleBar();
        bindListeners();
    }
    
}
