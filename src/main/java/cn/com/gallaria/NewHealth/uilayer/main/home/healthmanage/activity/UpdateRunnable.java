/*
 * Runnable that moves the StartAssessActivity on to the next question each time it runs.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

class UpdateRunnable implements Runnable {
	@Override
	public void run() {
		activity.goNextQuestion();
	}

	final StartAssessActivity activity;

	UpdateRunnable(StartAssessActivity activity) {
		this.activity = activity;
	}
}
