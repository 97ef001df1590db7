/*
 * Refreshes CleanPhone's memory display, then posts phone.cleanRunnable on phone.handler to run
 * five seconds later.
 */
package com.obsavio.accelerator;

class PhoneRefresher implements Runnable
{
	final CleanPhone phone;

	PhoneRefresher(CleanPhone phone)
	{
		this.phone = phone;
	}

	@Override
	public void run()
	{
		phone.updateMemoryInfo();
		phone.handler.postDelayed(phone.cleanRunnable, 5000L);
	}
}
