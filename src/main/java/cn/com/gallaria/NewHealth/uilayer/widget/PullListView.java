/*
 * ListView with an optional pull-to-refresh header, an optional load-more footer, and helpers that
 * swap in an empty-state view. The header is hidden by a negative top padding equal to its
 * measured height. onTouchEvent passes down, move and up events to recordPullStart, updatePull and
 * handleTouchUp, which change that padding and move headerState through normal, pull, release and
 * loading. Entering loading calls the RefreshListener, and the header stays open until
 * finishHeaderRefresh or resetHeader is called. The footer loads when clicked or when scrolling
 * settles on the last row, and it stays in loading until setFooterLoadFinished is called.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

public class PullListView extends ListView implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Starts at -1, so no pull can begin until onScroll has reported that the first row is
	 * visible.
	 */
	private int firstVisibleItem = -1;
	private int lastVisibleItem;
	/**
	 * Set at the first touch seen while the list is at its top, and cleared on up or cancel. While
	 * it is set, move events drive the header.
	 */
	private boolean isPulling = false;
	
	private int headerWidth;
	private int headerHeight;
	
	private ImageView arrowImageView;//箭头
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private TextView emptyTextView;
	
	private Animation pullAnimation;//反转动画
	private Animation releaseAnimation;//正方向动画
	
	private int pullStartY;
	private int currentY;
	private View headLineView;
	private View loadingLayout;

	private RefreshState headerState=RefreshState.LV_NORMAL;
	private LoadViewState footerState= LoadViewState.LV_NORMAL;
	private LoadMoreListener footerListener;
	private View loadMoreView;
	private RefreshListener headerRefreshListener;
	private TextView loadMoreTextView;
	/**
	 * Set when a drag moves back from release to pull, so that setHeaderState plays the arrow's
	 * reverse rotation once.
	 */
	private boolean isReadyToRefresh=false;
	private View headerView;
	private View footerView;
	private View emptyView;
	/**
	 * While this is false, touch events are reported as handled and never reach ListView
	 * scrolling.
	 */
	private boolean isScrollerActive=true;
	/**
	 * Cleared during a move once the pointer's raw X passes 420, and set again on the next down.
	 */
	private boolean isTouchAllowed=true;
	
	public PullListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}
	
	
	public PullListView(Context paramContext) {
		super(paramContext, null);
		init(paramContext);
	}

	/**
	 * Inflates a text-only empty layout and replaces the list's previous empty view with it inside
	 * the list's parent. The layout is then registered with setEmptyView. If the list has no
	 * parent, the view is registered but not attached. A NullPointerException anywhere here is
	 * printed and swallowed.
	 */
	public static void showEmptyView(Context paramContext,
			CharSequence paramCharSequence, ListView paramListView) {
		try {
			View view = LayoutInflater.from(paramContext).inflate(R.layout.activity_emptyview,
					null);
			assert view != null;
			((TextView) view.findViewById(R.id.emptyText))
					.setText(paramCharSequence);
			ViewGroup localViewGroup = (ViewGroup) paramListView.getParent();
			if (localViewGroup != null) {
				View localView = paramListView.getEmptyView();
				if (localView != null) {
					localViewGroup.removeView(localView);
				}
				((ViewGroup) paramListView.getParent()).addView(view);
			}

			paramListView.setEmptyView(view);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Performs the same swap as showEmptyView, using the layout that has an image. The flag either
	 * shows the image or removes it from the layout.
	 */
	public static void showEmptyViewWithIcon(Context paramContext,
			CharSequence paramCharSequence, boolean paramBoolean,
			AbsListView paramListView) {
		try {
			View localView = LayoutInflater.from(paramContext).inflate(
					R.layout.activity_pull_empty, null);
			assert localView != null;
			((TextView) localView.findViewById(R.id.emptyText))
					.setText(paramCharSequence);
			ImageView localImageView = (ImageView) localView
					.findViewById(R.id.emptyImage);
			if (paramBoolean) {
				localImageView.setVisibility(View.VISIBLE);
			} else {
				localImageView.setVisibility(View.GONE);
			}
			ViewGroup localViewGroup = (ViewGroup) paramListView.getParent();
			if (localViewGroup != null) {
				View localView2 = paramListView.getEmptyView();
				if (localView2 != null) {
					localViewGroup.removeView(localView2);
				}
				ViewGroup localViewGroup2 = (ViewGroup) paramListView
						.getParent();
				localViewGroup2.addView(localView);
			}
			paramListView.setEmptyView(localView);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Measures a view that has not been laid out yet, so its size can be read. A view without
	 * layout params is measured as full width and wrap-content height. A positive fixed height is
	 * used as the height spec size; otherwise a zero-size spec lets the view report its own
	 * height.
	 */
	private void measureView(View paramView) {
		ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
		if (localLayoutParams == null) {
			localLayoutParams = new ViewGroup.LayoutParams(-1, -2);
		}
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				localLayoutParams.width);
		if (localLayoutParams.height > 0) {
			paramView.measure(widthSpec, MeasureSpec.makeMeasureSpec(
					localLayoutParams.height, 1073741824));
		} else {
			paramView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, 0));
		}
	}

	/**
	 * Does nothing, and leaves footerState unchanged, until initFooter has created the footer
	 * views.
	 */
	private void setFooterState(LoadViewState paramLState) {
		if (loadingLayout == null) {
			return;
		}
		switch (paramLState) {
		case LV_LOADING:
			this.loadMoreTextView.setVisibility(GONE);
			this.loadingLayout.setVisibility(VISIBLE);
			break;
		case LV_NORMAL:
			this.loadingLayout.setVisibility(GONE);
			this.loadMoreTextView.setVisibility(VISIBLE);
			this.loadMoreTextView.setText("查看更多");
			break;
		case LV_OVER:
			this.loadingLayout.setVisibility(GONE);
			this.loadMoreTextView.setVisibility(VISIBLE);
			this.loadMoreTextView.setText("没有更多了");
			break;
		}
		footerState = paramLState;
	}

	/**
	 * Updates the arrow, spinner and tip text, and only then stores the new state. Each arrow
	 * change first clears any running animation so that rotations do not stack.
	 */
	private void setHeaderState(RefreshState paramIListViewState) {
		switch (paramIListViewState) {
		case LV_NORMAL:
			this.arrowImageView.clearAnimation();
			this.arrowImageView.setImageResource(R.drawable.pull_arrow);
			break;
		case LV_PULL_REFRESH:
			this.progressBar.setVisibility(GONE);
			this.arrowImageView.setVisibility(VISIBLE);
			this.tipsTextView.setText("下拉可以刷新");
			this.arrowImageView.clearAnimation();
			// Only a drag back from release plays the reverse rotation. Entering pull from normal
			// leaves the arrow unrotated.
			if(isReadyToRefresh){
				isReadyToRefresh=false;
				this.arrowImageView.clearAnimation();
				this.arrowImageView.startAnimation(releaseAnimation);
			}
			break;
		case LV_RELEASE_REFRESH:
			this.progressBar.setVisibility(GONE);
			this.arrowImageView.setVisibility(VISIBLE);
			this.tipsTextView.setText("松开获取更多");
			this.arrowImageView.clearAnimation();
			this.arrowImageView.startAnimation(pullAnimation);
			break;
		case LV_LOADING:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			this.progressBar.setVisibility(VISIBLE);
			this.arrowImageView.clearAnimation();
			this.arrowImageView.setVisibility(GONE);
			this.tipsTextView.setText("载入中...");
			break;
		default:
			return;
		}

		headerState = paramIListViewState;
	}

	private void initFooter(Context paramContext) {
		this.footerView = LayoutInflater.from(paramContext).inflate(
				R.layout.activity_pull_footer, null);
		this.loadMoreView = this.footerView.findViewById(R.id.load_more_view);
		this.loadMoreTextView = ((TextView) this.footerView
				.findViewById(R.id.load_more_tv));
		this.loadingLayout = ((LinearLayout) this.footerView
				.findViewById(R.id.loading_layout));
		this.loadMoreView.setOnClickListener(this);
		addFooterView(this.footerView);
	}

	/**
	 * Both rotations run for 250 ms at a linear pace and keep their end angle. The pull animation
	 * turns the arrow from 0 to -180 degrees, and the release animation turns it back from -180 to
	 * 0.
	 */
	private void initAnimations() {
		this.pullAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1,
				0.5F);
		this.pullAnimation.setInterpolator(new LinearInterpolator());
		this.pullAnimation.setDuration(250L);
		this.pullAnimation.setFillAfter(true);
		this.releaseAnimation = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1,
				0.5F);
		this.releaseAnimation.setInterpolator(new LinearInterpolator());
		this.releaseAnimation.setDuration(250L);
		this.releaseAnimation.setFillAfter(true);
	}

	private void initEmptyView(Context paramContext) {
		this.emptyView = LayoutInflater.from(paramContext).inflate(
				R.layout.activity_pull_empty, null);
		assert emptyView != null;
		this.emptyTextView = (TextView) this.emptyView
				.findViewById(R.id.emptyText);
	}

	/**
	 * Reached from a release in handleTouchUp and from clicks on the empty message through
	 * RefreshClickListener. It does nothing when no listener is set.
	 */
	final void notifyHeaderRefresh() {
		if (headerRefreshListener != null)
			headerRefreshListener.onRefresh();
	}

	/**
	 * Needs addHeader to have run first. It shifts the header up by its full height and returns it
	 * to the normal state.
	 */
	public void resetHeader() {
		this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);
		setHeaderState(RefreshState.LV_NORMAL);
	}

	/**
	 * The view is set to GONE first; setEmptyView then shows or hides it according to whether the
	 * adapter is empty. When the message is clickable, a tap on the text requests a header
	 * refresh.
	 */
	public void showEmptyMessage(int strRes, boolean paramBoolean) {
		this.emptyView.setVisibility(GONE);
		this.emptyTextView.setText(strRes);
		this.emptyTextView.setClickable(paramBoolean);
		if (paramBoolean) {
			this.emptyTextView.setOnClickListener(new RefreshClickListener(this));
		}
		ViewGroup localViewGroup = (ViewGroup) getParent();
		if (localViewGroup != null) {
			View localView = getEmptyView();
			if (localView != null) {
				localViewGroup.removeView(localView);
			}
			((ViewGroup) getParent()).addView(this.emptyView);
		}

		setEmptyView(this.emptyView);
	}


	public void init(Context context) {
		initEmptyView(context);
		setOnScrollListener(this);
	}

	/**
	 * Each call inflates and adds another header. The header is measured before it is added so
	 * that headerHeight is known. It is added as a non-selectable header and pushed out of sight.
	 */
	public void addHeader(Context paramContext, String paramString) {
		this.headerView = LayoutInflater.from(paramContext).inflate(
				R.layout.activity_pull_header, null);
		this.arrowImageView = ((ImageView) this.headerView
				.findViewById(R.id.head_arrowImageView));
		this.arrowImageView.setMinimumWidth(60);
		this.progressBar = ((ProgressBar) this.headerView
				.findViewById(R.id.head_progressBar));
		this.tipsTextView = ((TextView) this.headerView
				.findViewById(R.id.head_tipsTextView));
		this.headLineView = this.headerView.findViewById(R.id.head_horLineView);
		this.lastUpdatedTextView = ((TextView) this.headerView
				.findViewById(R.id.head_lastUpdatedTextView));
		this.lastUpdatedTextView.setText("最近更新:" + paramString);
		measureView(this.headerView);
		this.headerWidth = this.headerView.getMeasuredWidth();
		this.headerHeight = this.headerView.getMeasuredHeight();
		addHeaderView(this.headerView, null, false);
		this.headerView.setPadding(0, -1 * this.headerHeight, 0, 0);

		initAnimations();
	}

	/**
	 * A pull can start only while the first row is visible. A gesture that began lower down can
	 * still start a pull during a move once the list reaches its top.
	 */
	void recordPullStart(MotionEvent paramMotionEvent) {
		if ((!isPulling) && (firstVisibleItem == 0)) {
			pullStartY = ((int) paramMotionEvent.getY());
			isPulling = true;
		}

	}

	/**
	 * Call this when a header refresh is done. It updates the last-updated label, which is hidden
	 * if the text is null, and then closes the header.
	 */
	public void finishHeaderRefresh( CharSequence paramCharSequence) {
		setLastUpdated(paramCharSequence);
		resetHeader();
	}

	public void setFooterLoadFinished(boolean paramBoolean) {
		if (paramBoolean)
			setFooterState(LoadViewState.LV_OVER);
		else
			setFooterState(LoadViewState.LV_NORMAL);
	}

	/**
	 * The pull distance is half the finger's travel, which gives the drag its resistance. Example
	 * with headerHeight 80: moving 100 px down gives 50, a top padding of -30 and the pull state.
	 * Moving 200 px gives 100, which is more than 80, so the state switches to release.
	 */
	void updatePull(MotionEvent paramMotionEvent) {
		int j = 0;
		this.currentY = ((int) paramMotionEvent.getY());
		if ((!isPulling) && (firstVisibleItem == 0)) {
			pullStartY = ((int) paramMotionEvent.getY());
			isPulling = true;
		}
		// While a refresh is loading, moves no longer change the header.
		if (isPulling && headerState != RefreshState.LV_LOADING) {
			int startY = (currentY - pullStartY)/2;//加上阻力
			if (headerView != null) {

				switch (headerState) {
				case LV_NORMAL:
					if (startY > 0) {//向下移动
						this.headerView.setPadding(j,startY-headerHeight, j, j);
						setHeaderState(RefreshState.LV_PULL_REFRESH);
					}
					break;
				case LV_PULL_REFRESH:
				{
					// Keeps the list pinned at its first row while the header is being dragged.
					setSelection(j);
					
					this.headerView.setPadding(j, startY-headerHeight, j, j);
					
					// Dragging back above the start point returns the header to normal and turns
					// off ListView scrolling for the rest of this gesture.
					if (startY < 0) {
						isScrollerActive=false;
						setHeaderState(RefreshState.LV_NORMAL);
						
						Log.e("jj", "isScroller=" + isScrollerActive);
					} else if (startY > headerHeight) {
						setHeaderState(RefreshState.LV_RELEASE_REFRESH);
					}
					break;
				}
				case LV_RELEASE_REFRESH: {
					setSelection(j);
					headerView.setPadding(0, startY-headerHeight, 0, 0);
					// Falling back within the header height returns to pull with the reverse
					// rotation. Going above the start point returns to normal.
					if (startY >= 0 && startY <= headerHeight) {
						isReadyToRefresh=true;
						setHeaderState(RefreshState.LV_PULL_REFRESH);
					} else if (startY < 0) {
						setHeaderState(RefreshState.LV_NORMAL);
					}
					break;
				}
				}

			}
		}
	}

	public void setEmptyMessage(CharSequence paramCharSequence) {
		this.emptyView.setVisibility(GONE);
		this.emptyTextView.setText(paramCharSequence);
		ViewGroup localViewGroup = (ViewGroup) getParent();
		if (localViewGroup != null) {
			View localView = getEmptyView();
			if (localView != null) {
				localViewGroup.removeView(localView);
			}
			((ViewGroup) getParent()).addView(this.emptyView);
		}

		setEmptyView(this.emptyView);
	}
	
	public boolean isTouchAllowed(){
		return isTouchAllowed;
	}
	/**
	 * A gesture that ends in pull hides the header again. A gesture that ends in release opens the
	 * header fully, enters loading and calls the refresh listener. The normal and loading states
	 * are left unchanged.
	 */
	public void handleTouchUp(MotionEvent paramMotionEvent) {

		isPulling = false;
		isScrollerActive=true;
		isReadyToRefresh=false;
		if(headerState!=RefreshState.LV_LOADING){
			switch (headerState) {
			case LV_PULL_REFRESH:
				headerView.setPadding(0, -1*headerHeight, 0, 0);
				setHeaderState(RefreshState.LV_NORMAL);
				break;
			case LV_RELEASE_REFRESH:
				headerView.setPadding(0, 0, 0, 0);
				setHeaderState(RefreshState.LV_LOADING);
				notifyHeaderRefresh();
				break;
			}
		}
		
	}

	/**
	 * Exceptions thrown while drawing the children are printed and swallowed instead of
	 * propagating.
	 */
	protected void dispatchDraw(Canvas paramCanvas) {
		try {
			super.dispatchDraw(paramCanvas);
		} catch (IndexOutOfBoundsException localIndexOutOfBoundsException) {
			localIndexOutOfBoundsException.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * A click starts a load only in the normal state. Switching to loading first keeps a click and
	 * a scroll to the end from both starting a load.
	 */
	public void onClick(View paramView) {
		if ((this.footerListener != null)
				&& (footerState == LoadViewState.LV_NORMAL)) {
			setFooterState(LoadViewState.LV_LOADING);
			this.footerListener.onLoadMore();
		}
	}

	/**
	 * Example: with first visible row 5 and 4 visible rows, lastVisibleItem is 8.
	 */
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
		firstVisibleItem = paramInt1;
		lastVisibleItem = (paramInt2 + paramInt1 - 1);
	}

	/**
	 * The count includes the header and footer views, so this fires when the footer row is visible
	 * and scrolling becomes idle (state 0).
	 */
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		int i = paramAbsListView.getCount() - 1;
		if ((paramInt == 0) && (lastVisibleItem == i)
				&& (footerListener != null)
				&& (footerState == LoadViewState.LV_NORMAL)) {
			setFooterState(LoadViewState.LV_LOADING);
			this.footerListener.onLoadMore();
		}
	}

	/**
	 * Each event first goes to the pull logic. If scrolling has been turned off for this gesture,
	 * the event is reported as handled without reaching ListView.
	 */
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		boolean bool=true;
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float f1=paramMotionEvent.getRawX();
			System.out.println("down"+f1);
			isTouchAllowed=true;
			 isTouchAllowed();
			recordPullStart(paramMotionEvent);
			 
			break;
		case MotionEvent.ACTION_MOVE:
			
			// Raw X is compared against a fixed 420, not against the position of the down event.
			float f=paramMotionEvent.getRawX();
			float ttf = f - 0;

		System.out.println("diff " + ttf);
		System.out.println("move" + f);
		if (ttf > 420) {
			isTouchAllowed = false;
		}

		isTouchAllowed();

			updatePull(paramMotionEvent);
			
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("up");
			handleTouchUp(paramMotionEvent);
			break;
		// A cancelled gesture resets the flags and closes the header, unless a refresh is loading.
		case MotionEvent.ACTION_CANCEL:
			isPulling = false;
			isScrollerActive=true;
			isReadyToRefresh=false;
			if (headerView != null && headerState != RefreshState.LV_LOADING) {
				resetHeader();
			}
			break;
		}

		if (isScrollerActive)
			bool=super.onTouchEvent(paramMotionEvent);
		return bool;
	}

	public void setLastUpdated(CharSequence paramCharSequence) {
		if (paramCharSequence != null) {
			this.lastUpdatedTextView.setVisibility(VISIBLE);
			this.lastUpdatedTextView.setText(paramCharSequence);
		} else {
			this.lastUpdatedTextView.setVisibility(GONE);
		}
	}

	/**
	 * Each call inflates and adds another footer. The listener is stored first, so the footer can
	 * load as soon as it is added.
	 */
	public void setOnFooterRefreshListener(LoadMoreListener paramOnLoadMoreListener) {
		this.footerListener = paramOnLoadMoreListener;
		initFooter(getContext());
		
	}

	/**
	 * Adds the header with an empty last-updated text before storing the listener.
	 */
	public void setOnHeaderRefreshListener(RefreshListener paramIHeadListener) {
		addHeader(getContext(), "");

		this.headerRefreshListener = paramIHeadListener;
	}

	public void setShowHeaderLine(boolean paramBoolean) {
		try {
			if (this.headLineView != null) {
				if (paramBoolean) {
					this.headLineView.setVisibility(VISIBLE);
				} else {
					this.headLineView.setVisibility(GONE);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
