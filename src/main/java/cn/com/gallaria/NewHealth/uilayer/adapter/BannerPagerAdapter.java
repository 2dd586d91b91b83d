/*
 * Supplies the pages of a banner ViewPager from a list of image URL strings, one page per entry.
 * Each page inflates an image layout and hands its image view to the shared Universal Image
 * Loader. It also attaches a new BannerLoadingListener bound to that page's own progress bar. The
 * inflated page view itself serves as the page key, so instantiateItem returns it,
 * isViewFromObject compares it by identity and destroyItem removes it.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List imageUrls;
	private LayoutInflater inflater;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	
	/**
	 * A null list is replaced by a one-entry list, so getCount returns 1. A non-null empty list is
	 * kept as given and yields zero pages.
	 */
	public BannerPagerAdapter(Context context, List urls) {
		// Without URLs a single bundled default image is shown
		if(urls == null) {
			urls = new ArrayList();
			urls.add("drawable://2130837566");
		}
		
		this.imageUrls = urls;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.displayOptions = StorageUtil.createRoundedOptions(0, 0, R.drawable.default_auth_image,
				R.drawable.default_auth_image, R.drawable.default_auth_image);
	}

	/**
	 * Delegates to PagerAdapter's default, which reports every page as unchanged, so
	 * notifyDataSetChanged does not rebuild pages already created.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.activity_home_header_item, view, false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.homeHeaderViewPagerImage);
		final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.imageLoadingPro);
		
		// List entries are raw Objects cast to String here, so every element must be a String.
		String url = (String) imageUrls.get(position);
		imageLoader.displayImage(url, imageView, displayOptions, new BannerLoadingListener(this, progressBar));
		
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so it can be removed from the
		// container directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

}
