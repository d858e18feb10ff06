/*
 * Singleton Observable that tells its observers whenever the system broadcasts a connectivity
 * change. The first getInstance call creates it and registers a broadcast receiver on the
 * application context. Each broadcast marks the observable changed and notifies observers with no
 * argument.
 */
package com.sybelio.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sybelio.log.TagLogger;
import com.sybelio.util.AppContext;

import java.util.Observable;

public class NetworkConnectivityObservable extends Observable{
    
    private static NetworkConnectivityObservable instance;
    private ConnectivityReceiver receiver;
    
    private NetworkConnectivityObservable(){
        super();
        register();
    }
    
    /**
     * Each call creates and registers a new receiver and replaces the field reference.
     */
    public void register(){
        receiver = new ConnectivityReceiver();
        AppContext.getContext().registerReceiver(receiver, 
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
    
    public synchronized static NetworkConnectivityObservable getInstance(){
        if(instance == null){
            instance = new NetworkConnectivityObservable();
        }
        return instance;
    }
    
    private class ConnectivityReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            TagLogger.info("NetworkConnectivityObservable.NetworkConnectivityReceiver", "网络环境改变");
            setChanged();
            notifyObservers();
        }
        
    }
}
