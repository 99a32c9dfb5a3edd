/*
 * Callback for a two-choice dialog, one method per answer.
 */
package com.privilin.interfaces;

/**
 * 对话框选择回调
 */
public interface DialogSelect {

	void onYesPressed();

	void onNoPressed();
}
