/*
 * Base for full-screen game canvases driven by one thread: subclasses supply run, and startThread
 * starts it at maximum priority. The paint and pause-button hooks do nothing unless overridden.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

abstract class MyCanvas extends GameCanvas implements Runnable {
	
	protected Thread runner;
	
	public MyCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	public void startThread() {
		if (runner == null) {
			runner = new Thread(this);
			runner.setPriority(Thread.MAX_PRIORITY);
			runner.start();
		}
	}
	
	public void stopThread() {
		// Only drops the reference without interrupting the thread, so a later startThread starts
		// a new one.
		runner = null;
	}
	
	public abstract void run();	

	public Graphics startPaint(Graphics g) {
		return g;
	}
	
	public void stopPaint(Graphics g) {
		
	}
	
	public void addPauseButton(String text) {}
	
	public void removePauseButton() {}
	
}
