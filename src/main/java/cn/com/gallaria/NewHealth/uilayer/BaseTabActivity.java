package cn.com.gallaria.NewHealth.uilayer;

import android.app.TabActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

/**
 * 带标题栏的TabActivity
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends TabActivity {
	/**
	 * 标题栏的id
	 */
	private int titleBarId = -1;

	/**
	 * 绑定titlebar: the left button calls onLeftClick, the right text button onRightButtonClick.
	 * Passing -1 leaves the bar unbound and makes the setters do nothing.
	 * 
	 * @param titleBarId
	 * @param callback
	 */
	protected void setTitleBarListener(int titleBarId, TitleBarCallback2 callback) {
		this.titleBarId = titleBarId;
		if (this.titleBarId != -1) {
			findViewById(this.titleBarId).findViewById(R.id.titleBarLeftImgBtn).setOnClickListener(new TabLeftClickListener(this, callback));
			findViewById(this.titleBarId).findViewById(R.id.titleBarRight).setOnClickListener(new TabRightTextClickListener(this, callback));
		}
	}

	/**
	 * 左边按钮: 结束activity时候加入动画效果
	 */
	public void onLeftClick() {
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	/**
	 * 设置右边的标准按钮
	 * 
	 * @param isVisible
	 * @param str
	 */
	protected void setTitleRightButton(boolean isVisible, String str) {
		if (this.titleBarId != -1) {
			findViewById(this.titleBarId).findViewById(R.id.titleBarRight).setVisibility(isVisible ? View.VISIBLE : View.GONE);
			((Button) findViewById(this.titleBarId).findViewById(R.id.titleBarRight)).setText(str);
		}
	}

	/**
	 * 设置标题文字
	 * 
	 * @param title
	 */
	protected void setTitleText(String title) {
		if (this.titleBarId != -1)
			((TextView) findViewById(this.titleBarId).findViewById(R.id.titleBarText)).setText(title);
	}
}
