import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;

public class BTGame implements Runnable,DiscoveryListener 
{
    /**
     * Values of the state field; 1 and 2 are also the role codes passed to
     * BTGameListener.connected, and the initial value 0 matches none of them.
     */
    public static final int	CONNECT_AS_CLIENT=1;
    public static final int	CONNECT_AS_SERVER=2;
    public static final int	SEARCH_DEVICES=3;
    public static final int	SEARCH_SERVICES=4;
    public static final int	STOPPED=5;

    /**
     * Shared by the caller, the listening thread and the discovery callbacks; claim is the only
     * writer that holds the lock.
     */
    int		state=0;
    /**
     * Transaction id returned by searchServices, used by stop and serviceSearchCompleted to cancel
     * the running search.
     */
    public int actualServiceID;
    public static final String UUID = "42249B70A08911DAA7460800200C9A66";
    private static final String SERVICE_URL = 
    	"btl2cap://localhost:" + UUID; 
    String	url = SERVICE_URL;
    
    LocalDevice		device			= null;
    /**
     * remoteDevice is the device currently being searched from the devices list; foundDevice
     * outlives setListener calls and is set only after a service record gave a working outgoing
     * connection.
     */
    RemoteDevice 	remoteDevice     = null;
    RemoteDevice 	foundDevice     = null;
    DiscoveryAgent 	agent 			= null;

    BTGameListener	listener=null;
    
    /**
     * Non-null while a listening thread exists; run clears it on exit and setListener starts a new
     * one only when it is null.
     */
    Thread		thread;
    /**
     * Filled by deviceDiscovered in discovery order; deviceNumber is the index of the device under
     * service search.
     */
    public Vector		devices;
    int			deviceNumber;
    
    L2CAPConnectionNotifier connectionNotifier=null;
    
    String	name;
    public BTGame(String gameName)
    {
        this.name = gameName;
        foundDevice = null;
    }
    
    public int getState()
    {
        return state;
    }
    
    /**
     * Each call restarts discovery: it empties the device list and sets state to SEARCH_DEVICES
     * before registering the listener.
     */
    public void setListener(BTGameListener bl)
    {
        device			= null;
        agent 			= null;
        if(devices!=null)
            devices.removeAllElements();
        else
            devices = new Vector();
        
        state	= SEARCH_DEVICES;
        listener=bl;
        // Build the url that is used to open a L2CAP Connection
        url = SERVICE_URL;
        url += ";authenticate=" + false;
        url += ";authorize=" + false;
        url += ";encrypt=" + false;
        url += ";name=" + this.name;
        
        listener.info("Start Client Thread");
        // Keeps one listener thread: while a previous run still waits in acceptAndOpen, no second
        // notifier is opened.
        if(thread==null)
        {
            thread = new Thread(this);
            thread.start();
        }
        // Give Thread the chance to start
        try 
        {
            // The pause lets run open the notifier before this device starts inquiring; an
            // interrupt only shortens the wait.
            Thread.sleep(200);
        } catch (InterruptedException ix) 
        {
        }
    
        // agent was cleared at the top of this method, so initialize runs on every call.
        if(agent==null)
            initialize();
        // initialize has already told the listener why there is no agent
        if(agent==null)
            return;

        // On this path the device list stays empty, so the first serviceSearchCompleted already
        // reaches the no-more-devices branch.
        if(foundDevice==null)
        {
            try 
            {    
                // Results arrive through deviceDiscovered and then inquiryCompleted; on failure no
                // inquiry runs and state stays SEARCH_DEVICES.
                agent.startInquiry(DiscoveryAgent.GIAC, this);
            } catch (BluetoothStateException ex) 
            {
                if(listener!=null)
                    listener.error("BluetoothStateException:"+ex.getMessage());
            }
        }
        else
            searchAtRemoteDevice();
    }
    public String getClientURL()
    {
        return url;
    }
    
    /**
     * Clears the listener before closing the notifier, so the IOException that closing causes in a
     * waiting run is not reported; STOPPED then makes servicesDiscovered ignore late records.
     */
    public void stop()
    {
        listener=null;
        try 
        {
            if(connectionNotifier!=null)
                connectionNotifier.close();
            if(listener!=null)
                listener.info("Close");
        } catch (IOException ex) 
        {
            ex.printStackTrace();
        }    
        // Cancel inquiry or Service search
        if(state==SEARCH_DEVICES && agent!=null)
            agent.cancelInquiry(this);
        else if(state==SEARCH_SERVICES)
            agent.cancelServiceSearch(actualServiceID);
        state	= STOPPED;
    }
    
    // Only one of the two ways, accept or service search, may take the connection
    private synchronized boolean claim(int role)
    {
        // Example: from SEARCH_SERVICES, claim(CONNECT_AS_CLIENT) stores 1 and returns true, and a
        // following claim(CONNECT_AS_SERVER) returns false; the lock stops the listening thread
        // and a discovery callback from both winning.
        if(state==CONNECT_AS_CLIENT||state==CONNECT_AS_SERVER)
            return false;
        state = role;
        return true;
    }
    
    public void run() 
    {
        try 
        {
            // Opening L2CAP Connection
            connectionNotifier=
                (L2CAPConnectionNotifier)Connector.open(url);
            // Waiting for somebody to connect to us
            // This is the client
            Thread.sleep(100);
            if(listener!=null)
                listener.info("Client Listening");
            // Blocks until a peer, after finding this service in its own search, opens a
            // connection to it.
            L2CAPConnection connection=
                    connectionNotifier.acceptAndOpen();
            if(listener!=null)
                listener.info("Connected");

            // Okay we have a connection
            // if state==CONNECT_AS_SERVER we do nothing and let the Thread die
            // This parts of the if statement are only running if this device
            // is connecting as a Client
            if(claim(CONNECT_AS_CLIENT))
            {
                if(listener!=null)
                    listener.info("Connect as Client");
                
                if(listener!=null)
                    listener.connected(connection,CONNECT_AS_CLIENT);
            }
        } catch (InterruptedException ic) 
        {
        } catch (IOException x) 
        {
            x.printStackTrace();
            
            if(listener!=null)
                listener.error("Client IOException:"+x.getMessage());
        } catch (SecurityException sec)
        {
            if(listener!=null)
                listener.error("SecurityException:"+sec.getMessage());
        }
        // Clearing thread lets the next setListener start a fresh listener.
        thread	= null;
    }
    

    /**
     * Making the device discoverable with GIAC lets the peer's inquiry find it; if the stack
     * throws, agent stays null, which setListener checks before starting a search.
     */
    public void initialize()
    {
        device			= null;
        agent 			= null;
        try 
        {
            // Use singleton to get local device
            device = LocalDevice.getLocalDevice();
            device.setDiscoverable(DiscoveryAgent.GIAC); 
            // Use singleton to get agent
            agent = device.getDiscoveryAgent();

        } catch (BluetoothStateException bx) 
        {
            bx.printStackTrace();
            if(listener!=null)
                listener.error("SecurityException:"+bx.getMessage());
        }
    }

    /**
     * The friendly-name lookup can throw, and that is swallowed so the device is still added; the
     * number shown is the position it is about to take.
     */
    public void deviceDiscovered(RemoteDevice r, DeviceClass deviceClass) 
    {
        try
        {
            if(listener!=null)
                listener
                    .info("found #"+
                          (devices.size()+1)+"<"+
                          r.getFriendlyName(false)+">"
                         );
        } catch (Exception e){}
	
        devices.addElement(r);    }

    /**
     * The completion code is not checked; only the device count decides. Example: three devices
     * set state to SEARCH_SERVICES and start the search on device 0.
     */
    public void inquiryCompleted(int complete) 
    {
        if(devices.size()!=0)
        {
            state = SEARCH_SERVICES;
            if(listener!=null)
                listener.info("Inquiry completed #"+devices.size());
            deviceNumber = 0;
            search4Service();
        }
        else
        {
            if(listener!=null)
                listener.info("No BT-Device found");
            if(listener!=null)
                listener.noDeviceFound();
        }
    }
    /**
     * Looks for the game's 128-bit UUID (the false argument selects the long form) with the
     * default attribute set; if starting fails, it calls serviceSearchCompleted itself so the
     * chain still moves to the next device, passing the previous transaction id.
     */
    private void search4Service()
    {
        UUID[] searchList=new UUID[1];
        searchList[0]=new UUID(UUID,false);

        remoteDevice = (RemoteDevice) devices.elementAt(deviceNumber);
        try 
        {
            if(listener!=null)
                listener.info("search @"+remoteDevice.getFriendlyName(false));
            actualServiceID =
                agent.searchServices(null,searchList,remoteDevice,this);
        } catch (BluetoothStateException bx) 
        {
            if(listener!=null)
                listener.info(
                    "BluetoothStateException:"+bx.getMessage()
                    );
            bx.printStackTrace();
            serviceSearchCompleted(actualServiceID,SERVICE_SEARCH_ERROR);
        } catch (IOException iox) 
        {
            if(listener!=null)
                listener.info("IOException:"+iox.getMessage());
            iox.printStackTrace();
            serviceSearchCompleted(actualServiceID,SERVICE_SEARCH_ERROR);
        }
    }
    /**
     * Same search as search4Service, but aimed at foundDevice, and it leaves deviceNumber and the
     * device list alone.
     */
    private void searchAtRemoteDevice()
    {
        UUID[] searchList=new UUID[1];
        searchList[0]=new UUID(UUID,false);

        try 
        {
            if(listener!=null)
                listener.info("search "+foundDevice.getFriendlyName(false));
            actualServiceID =
                agent.searchServices(null,searchList,foundDevice,this);
        } catch (BluetoothStateException bx) 
        {
            if(listener!=null)
                listener.info(
                    "BluetoothStateException:"+bx.getMessage()
                    );
            bx.printStackTrace();
            serviceSearchCompleted(actualServiceID,SERVICE_SEARCH_ERROR);
        } catch (IOException iox) 
        {
            if(listener!=null)
                listener.info("IOException:"+iox.getMessage());
            iox.printStackTrace();
            serviceSearchCompleted(actualServiceID,SERVICE_SEARCH_ERROR);
        }
    }
    
    /**
     * Only the first record is used; 0 is ServiceRecord.NOAUTHENTICATE_NOENCRYPT and false means
     * this side need not be master.
     */
    public void servicesDiscovered(int transId, ServiceRecord[] records) 
    {
        if(listener!=null)
            listener.info("serviceDiscovered");
        if(state==STOPPED)
            return;
        L2CAPConnection connection;
        try 
        {
            connection = (L2CAPConnection) Connector.open(records[0].getConnectionURL(0,false));
            // Clearing thread lets the next setListener start a new listening thread.
            thread = null;
            // Remember the remote device for the next search
            try
            {
                foundDevice = remoteDevice;
            }catch(Exception e){}

            // Check if we are still listening
            // We are only running if state==CONNECT_AS_SERVER
            // no we are still alive
            if(claim(CONNECT_AS_SERVER))
            {
                if(listener!=null)
                    listener.info("Connecte as Server");
                
                // Okay we have a connection to the client and
                // this midlet is beeing now the server.
                
                if(listener!=null)
                    listener.connected(connection,CONNECT_AS_SERVER);
            }
            //
            // The thread can now die and the server
            // side acceptAndOpen returns with a connection
            // to the server when this midlet is a client.
            //
                
        } catch (IOException iox) 
        {
            if(listener!=null)
                listener.error("IOException:"+iox.getMessage());
        }
    }

    /**
     * Reached after each stack-run search and directly after a failed start. Example with three
     * devices: after device 0, deviceNumber becomes 1, the transaction is cancelled and device 1
     * is searched; after device 2, deviceNumber is 3, so noServiceFound fires unless a role was
     * claimed. Once a role is held, no further device is searched.
     */
    public void serviceSearchCompleted(int transId, int complete) 
    {
        if(listener!=null)
            listener.info("Search "+(deviceNumber+1)+"/"
                          +transId+" completed"
                );
        deviceNumber++;
        if(deviceNumber>=devices.size())
        {
            if(state!=CONNECT_AS_SERVER&&
               state!=CONNECT_AS_CLIENT
              )
            {
                if(listener!=null)
                    listener.info("No Service found");
                if(listener!=null)
                    listener.noServiceFound();
            }
        }
        else
        {
            if((state!=CONNECT_AS_CLIENT)&&
               (state!=CONNECT_AS_SERVER)
              )
            {
                // Search the service on the next device
                agent.cancelServiceSearch(transId);
                search4Service();
            }
        }
    }
}
