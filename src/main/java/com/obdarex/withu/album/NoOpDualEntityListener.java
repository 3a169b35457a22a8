/*
 * Empty DualEntityListener for callers that need a listener but ignore the loaded pair.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.Contact;

public class NoOpDualEntityListener implements DualEntityLoader.DualEntityListener   {

	@Override
	public void onLoaded(Contact first, Contact second) {
		// no-op
	}
}
