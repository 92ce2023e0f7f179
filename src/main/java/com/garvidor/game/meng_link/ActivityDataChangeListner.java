/*
 * Callback contract telling an implementer that data of the given int type changed.
 */
package com.garvidor.game.meng_link;

public interface ActivityDataChangeListner {
	void change(int datatype);
}
