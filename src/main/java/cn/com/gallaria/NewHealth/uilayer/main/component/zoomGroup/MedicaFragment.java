/*
 * Displays one Medica item in the pager, inside a loading container that shows the content only
 * once the state becomes SCCESS. With the load type internet, the picture comes from a local file,
 * then the bitmap cache, then Universal Image Loader. Otherwise the item is shown from its local
 * path, either as a zoomable picture or, for voice items, as a play button that drives an
 * AudioPlayer. A loccal delete is done locally and any other type sends a server request; both end
 * in the activity's deleteCurrent.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.tools.BitmapCache;
import cn.com.gallaria.NewHealth.protocol.tools.image.zooming.PhotoView;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.audio.AudioPlayer;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadStatus;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadingFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MedicaFragment extends Fragment{
	/**
	 * Set by the constructor and set again from the arguments in onCreate.
	 */
	Medica medica;
	private PhotoView photoView;
	/**
	 * The page's index when it was created; onSelectionChanged compares it with the selected page.
	 */
	private int position;
	private View loadingView;
	private View contentView;
	private HttpTaskHelper httpClient;
	/**
	 * The instance from BitmapCache.getInstance, which ImageLoadListener also writes to under the
	 * medicaNote key.
	 */
	BitmapCache imageCache = BitmapCache.getInstance();
	/**
	 * Created on the first play tap, then stopped and released in onDestroy.
	 */
	AudioPlayer playController;
	ImageButton playButton;

	public MedicaFragment(){
	}

	public MedicaFragment(Medica medica,int index){
		this.medica = medica;
		this.position = index;
		// Kept as arguments as well, so that a page the system restores shows its item again.
		Bundle arguments = new Bundle();
		arguments.putParcelable("medica", medica);
		arguments.putInt("position", index);
		setArguments(arguments);
	}

	private void loadContent(){
		ImageZoomingGroupActivity activity = (ImageZoomingGroupActivity) getActivity();
		if(activity!=null){
			String loadType = activity.getLoadType();
			// Only the exact string internet takes the network path; any other value, including
			// loccal, shows the item from local files.
			if("internet".equals(loadType)){
				loadImage();
			}else{
				// Local items are marked SCCESS before their content is set, so the content view
				// is added at once.
				setLoadState(LoadStatus.SCCESS);
				File file = new File(medica.getName());
				// A getDosage of voice marks an audio item, so the picture is hidden and the play
				// button is shown instead.
				if("voice".equals(medica.getDosage())){
					photoView.setVisibility(View.INVISIBLE);
					playButton.setVisibility(View.VISIBLE);
					playButton.setImageResource(R.drawable.icon_start);
					playButton.setOnClickListener(new PlayClickListener(this));
				}else{
					// A missing file falls back to a default image rather than an empty view.
					if (file.exists()) {
						photoView.setImageDrawable(Drawable.createFromPath(medica
								.getName()));
					} else {
						photoView
								.setImageResource(R.drawable.default_auth_image);
					}
				}
			}
		}
	}
	
	/**
	 * 加载图片方法~
	 */
	final void loadImage(){
		String name = medica.medicaName;
		// Tries a local file named by medicaName, then the cache keyed by medicaNote, and finally
		// a download under the same key so that ImageLoadListener can cache the result.
		if (name != null && new File(name).exists()) {
			((ImageView) contentView.findViewById(R.id.fragment_zoom_iv))
					.setImageDrawable(new BitmapDrawable(getResources(), medica.medicaName));
			setLoadState(LoadStatus.SCCESS);
		} else if (imageCache.getBitmap(""+medica.medicaNote) != null) {
			((ImageView) contentView.findViewById(R.id.fragment_zoom_iv))
					.setImageBitmap(imageCache.getBitmap(medica.medicaNote));
			setLoadState(LoadStatus.SCCESS);
		} else {
			// The download runs asynchronously, and its listener sets the load state when it
			// finishes.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(

					"" + medica.medicaNote, (ImageView) contentView

					.findViewById(R.id.fragment_zoom_iv),new ImageLoadListener(this));

		}
	}
	
	private void bindViews(View rootView){
		playButton = (ImageButton) rootView.findViewById(R.id.fragment_medica);
		photoView = (PhotoView) rootView.findViewById(R.id.fragment_zoom_iv);
		photoView.setZoomable(true);
		photoView.setAllowParentInterceptOnEdge(true);
		// Content is loaded only after both views are bound, because loadContent uses them.
		loadContent();
	}
	
	void setLoadState(LoadStatus state){
		((LoadingFragment) loadingView).setState(state);
		// Only SCCESS attaches the content view to the loading container; the other states leave
		// it out.
		if(LoadStatus.SCCESS.equals(state)){
			((LoadingFragment) loadingView).addView(contentView);
		}
	}
	
	public void deleteMedica(){
		ImageZoomingGroupActivity activity = (ImageZoomingGroupActivity) getActivity();
		if(activity!=null){
			String loadType = activity.getLoadType();
			// Only loccal deletes at once; any other load type, including internet, asks the
			// server first.
			if ("loccal".equals(loadType)) {
				//直接删除当前对象~
				activity.deleteCurrent();
			} else {
				final ProgressDialog waitingBar = new ProgressDialog(activity);
				waitingBar.setMessage("删除中,请稍后 ... ");
				// The dialog cannot be cancelled, so it stays until DeleteRequestCallback
				// dismisses it when the request finishes.
				waitingBar.setCancelable(false);
				waitingBar.show();
				Map params = new HashMap();
				params.put("CheckID", medica.medicaId);
				params.put("ID", medica.medicaDate);
				httpClient.sendRequestWithParams(activity, "https://api.health.example/HealthArchive/DeleteCheckFile", params, 0, new DeleteRequestCallback(this,waitingBar,activity));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are built only once; when the pager asks again, the same loadingView is detached
		// from its old parent so it can be returned and attached anew.
		if(loadingView==null){
				contentView = View.inflate(getActivity(), R.layout.fragment_zoom,
						null);
				loadingView = new ZoomLoadingView(this, getActivity());
				((LoadingFragment)loadingView).setOnErrorLinstener(new RetryClickListener(this)); 
				// bindViews calls loadContent, so loading starts only on the first view creation.
				bindViews(contentView);
		}else{
			ViewGroup parent = (ViewGroup) loadingView.getParent();
			if(parent!=null){
				parent.removeView(loadingView);
			}
		}
		return loadingView;
	}

	public void onSelectionChanged(int curIndex) {
		// Every page other than the selected one resets its play button and pauses its audio, so
		// only the selected page can keep playing.
		if (position != curIndex) {
			if(playButton!=null){
				playButton.setImageResource(R.drawable.icon_start);
			}
			if(playController!=null){
				playController.pause();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the arguments restores medica and position when the system recreates the
		// fragment through the no-argument constructor.
		medica = getArguments().getParcelable("medica");
		position = getArguments().getInt("position");
		// Created per fragment and used only by deleteMedica.
		httpClient = new HttpTaskHelper(getActivity(), null);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a page whose audio was started has a player to stop and release.
		if(playController!=null){
			playController.stop();
			playController.release();
		}
	}
	
	public void resetZoom(){
		// Called from the activity's onDestroy for every page; pages whose views were never built
		// are skipped.
		if(photoView!=null && photoView.getAttacher()!=null){
			photoView.getAttacher().cleanup();
		}
	}
}
