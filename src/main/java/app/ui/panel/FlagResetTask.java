/*
 * Runnable that clears the owner view's flag field each time it runs.
 */
package app.ui.panel;

public class FlagResetTask implements Runnable {
	public final BaseMusicView owner;
	
	public FlagResetTask(BaseMusicView owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.flag = false;
	}
}
