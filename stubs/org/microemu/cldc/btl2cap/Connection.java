package org.microemu.cldc.btl2cap;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in layer between MicroEmulator's Connector and BlueCove for "btl2cap:" URLs.
 * bluecove-emu 2.1.0 gives a connection accepted by a notifier whose URL names no
 * TransmitMTU the transmit MTU -1, so that send() on it fails; this hook names one
 * for such a notifier and hands the URL on to BlueCove unchanged otherwise.
 */
public class Connection implements ClosedConnection
{
    public javax.microedition.io.Connection open(String name) throws IOException
    {
        if (name.indexOf("://localhost") != -1 && name.toLowerCase().indexOf("transmitmtu") == -1)
            name += ";TransmitMTU=672";
        return MicroeditionConnector.open(name);
    }
}
