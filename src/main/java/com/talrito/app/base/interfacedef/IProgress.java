/*
 * Pair of no-argument hooks that show progress and then finish it.
 */
package com.talrito.app.base.interfacedef;

public interface IProgress {
	public void showProgress();

	public void finishProgress();
}
