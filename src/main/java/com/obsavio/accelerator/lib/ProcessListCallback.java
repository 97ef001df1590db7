/*
 * Called on the main thread with every running process, system ones included.
 */
package com.obsavio.accelerator.lib;

import java.util.List;

/**
 * Receives the running processes once ProcessListTask has listed them.
 */
public interface ProcessListCallback {

	void onProcessListLoaded(List list);
}
