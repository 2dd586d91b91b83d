/*
 * Runs AboutActivity.checkVersion on its own thread once started.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

class AboutUpdateThread extends Thread{
	final AboutActivity activity;
	AboutUpdateThread(AboutActivity activity){
		this.activity = activity;
	}
	@Override
	public void run()
	{
		activity.checkVersion();
	}
}
