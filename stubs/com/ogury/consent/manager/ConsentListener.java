/*
 * Stand-in for Ogury's consent listener: ConsentManager.ask hands its answer here.
 */
package com.ogury.consent.manager;

import com.ogury.consent.manager.util.consent.ConsentException;

public interface ConsentListener {

	void onComplete(ConsentManager.Answer answer);

	void onError(ConsentException e);
}
