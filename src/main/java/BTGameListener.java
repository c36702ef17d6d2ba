import javax.bluetooth.L2CAPConnection;

public interface BTGameListener 
{
    // connection is now a open L2CAP connection,
    // it is a server when
    // connector is set to CONNECT_AS_SERVER and this device
    // is now beeing the server for the game or it is a client
    // when connector is set to CONNECT_AS_CLIENT This device
    // is now a client to the server app.
    void connected(L2CAPConnection connection,int connector);
    void info(String message);
    void error(String message);
    void noDeviceFound();
    void noServiceFound();
}
