/*
 * Callback whose one method receives a seat and whether it is now checked.
 */
package com.lanlenor.view;

import com.lanlenor.Seat;

public interface TheaterListener {
	void checkSeat(Seat seat, boolean checked);
}
