package cn.com.gallaria.NewHealth.uilayer.widget.lock;

import java.util.List;

/**
 * Told about the pattern drawn on a LockPatternView. The lists hold LockPatternView.Cell items and
 * are copies, so they may be kept.
 */
public interface OnPatternListener {

	/** The first cell of a new pattern was touched. */
	public void onPatternStart();

	/** The previous pattern was removed by a new touch or a cancelled gesture. */
	public void onPatternCleared();

	/** A cell was added; the list is the pattern so far. */
	public void onPatternCellAdded(List pattern);

	/** The finger went up with at least one cell selected. */
	public void onPatternDetected(List pattern);

}
