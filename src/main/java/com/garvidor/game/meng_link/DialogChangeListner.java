/*
 * Callback reporting a switch from one int dialog type to another.
 */
package com.garvidor.game.meng_link;

public interface DialogChangeListner {

	void change(int fromType, int toType);

}
