package cn.com.gallaria.NewHealth.uilayer.main.home;

/**
 * Shows a dossier page once the pager has laid out its first pages, so the page's fragment exists
 * when the tab change reaches it.
 */
class OpenPageTask implements Runnable {

	final NewHealthDossierActivity activity;
	final int page;

	OpenPageTask(NewHealthDossierActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		activity.viewPager.setCurrentItem(page);
	}
}
