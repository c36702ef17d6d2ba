/*
 * Reads a Bluetooth L2CAP connection on its own thread and passes each packet to a listener, while
 * send writes on the caller's thread. send does nothing until start has set a connection.
 */
import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

public class RemoteObject implements Runnable {
	
	L2CAPConnection connection;
	Thread runner;
	RemoteObjectListener listener;
	byte[] buffer;
	
	public RemoteObject(int size) {
		buffer=new byte[size];
	}
	
	public void start(L2CAPConnection con,RemoteObjectListener l) {
		this.connection=con;
		this.listener=l;
		runner=new Thread(this);
		runner.start();
	}
	
	public void stop() {
		this.listener=null;
		this.runner=null;
		if (connection!=null) {
			try {
				connection.close();
			} catch (IOException iox) {
				iox.printStackTrace();
			}
		}
		connection=null;
	}
	
	public void run() {
		// The loop runs only while runner names this thread, so stop or an error ends it. One
		// buffer is reused, so a listener must read the data before returning.
		while (runner==Thread.currentThread()) {
			try {
				int received = connection.receive(buffer);
				if (listener!=null) listener.receive(buffer,received);
			} catch (Exception iox) {
				// After stop the listener is already null, so the exception from closing is not
				// reported.
				if (listener!=null) listener.remoteError("Connection Lost");
				runner=null;
			}
		}
	}
	
	public void send(byte[] data) {
		if (connection!=null) {
			try {
				connection.send(data);
			} catch (IOException iox) {
				iox.printStackTrace();
			}
		}
	}

}
