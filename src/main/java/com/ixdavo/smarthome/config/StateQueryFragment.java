/*
 * Status page showing whether the device is connected and whether SIP is registered. Each
 * onCreateView resets ready and starts a new thread running StateQueryPollRunnable. uiHandler is a
 * StateQueryHandler bound to this fragment. updateState reads the two states from AppContextHelper
 * and sets the matching text.
 */
package com.ixdavo.smarthome.config;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.djh.channelvision.R;
import com.ixdavo.smarthome.util.AppContextHelper;

public class StateQueryFragment extends Fragment {
	TextView deviceStateView;
	TextView sipStateView;
	/**
	 * Reset to false every time the view is created.
	 */
	boolean ready;
    private View rootView = null;

    private Runnable queryTask = new StateQueryPollRunnable(this); 	
    
    Handler uiHandler = new StateQueryHandler(this); 
    
    // Shows the current device and SIP registration state
    static void updateState(StateQueryFragment fragment) {
    	if (AppContextHelper.isDeviceConnected()) {
    		fragment.deviceStateView.setText(R.string.state_success);
    	} else {
    		fragment.deviceStateView.setText(R.string.state_fail);
    	}
    	if (AppContextHelper.isSipRegistered()) {
    		fragment.sipStateView.setText(R.string.sip_register);
    	} else {
    		fragment.sipStateView.setText(R.string.sip_unregister);
    	}
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	ready = false;
   	    // A new polling thread starts before the layout is inflated, on every view creation.
   	    new Thread(queryTask).start();
   	    
    	rootView = inflater.inflate(R.layout.system_config_state_layout, container, false);
    	
    	deviceStateView = rootView.findViewById(R.id.device_state);
    	sipStateView = rootView.findViewById(R.id.sip_state);
    	
    	return rootView;
    }

    public void onDestroy() {
       super.onDestroy();
    }

    public void onDestroyView() {
    	super.onDestroyView();
    }
}
