/*
 * Animates the points circle by raising the fragment's animatedProgress one step every 100 ms
 * until it reaches currentScore; 40 points takes about four seconds.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

class PointProgressTask implements Runnable {
	final MemberCenterFragment fragment;

	PointProgressTask(MemberCenterFragment fragment) {
		this.fragment=fragment;
	}

	public void run() {
		while (this.fragment.animatedProgress < Integer.parseInt(this.fragment.currentScore)){
			this.fragment.animatedProgress=(1 + this.fragment.animatedProgress);
			this.fragment.pointsProgressView.setProgress(this.fragment.animatedProgress);
			try {
				Thread.sleep(100L);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
