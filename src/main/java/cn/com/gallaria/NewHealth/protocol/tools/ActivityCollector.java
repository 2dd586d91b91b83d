package cn.com.gallaria.NewHealth.protocol.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 管理已打开的Activity，用于退出应用或关闭一组页面
 */
public class ActivityCollector {
	private static ActivityCollector instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityCollector() {
	}

	public static synchronized ActivityCollector getInstance() {
		if (instance == null) {
			instance = new ActivityCollector();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * The flag is kept by the callers' convention; every activity is collected the same way.
	 */
	public void addActivity(Activity activity, boolean flag) {
		addActivity(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every collected activity whose class is in the list.
	 */
	public void finishActivities(List classes) {
		if (classes == null) {
			return;
		}
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (classes.contains(activity.getClass()) && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every collected activity, then the given one.
	 */
	public void exitApp(Activity current) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
		current.finish();
	}
}
