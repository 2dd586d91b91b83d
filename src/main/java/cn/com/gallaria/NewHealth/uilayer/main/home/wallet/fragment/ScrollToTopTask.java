/*
 * Runnable that scrolls InsuranceAccountFragment's root ScrollView back to the top after the
 * records load.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

class ScrollToTopTask implements Runnable {
	final InsuranceAccountFragment fragment;

	ScrollToTopTask(InsuranceAccountFragment insuranceAccountFragment) {
		fragment = insuranceAccountFragment;
	}

	public void run() {
		fragment.rootScrollView.scrollTo(0, 0);
	}
}
