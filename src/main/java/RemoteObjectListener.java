/**
 * Callback for received packets of length l and for connection errors.
 */
public interface RemoteObjectListener {
	
	public void receive(byte[] data,int l);
	public void remoteError(String msg);

}
