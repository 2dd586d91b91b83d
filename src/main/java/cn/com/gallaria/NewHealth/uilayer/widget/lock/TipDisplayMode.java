package cn.com.gallaria.NewHealth.uilayer.widget.lock;

/**
 * How LockPatternTipView colours the pattern it shows.
 */
public enum TipDisplayMode {
	Correct, Wrong
}
