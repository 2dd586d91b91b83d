package cn.com.gallaria.NewHealth.uilayer.widget.lock;

/**
 * How LockPatternView colours the current pattern.
 */
public enum DisplayMode {
	Correct, Wrong
}
