/*
 * Settings page for the SIP account: user, password, proxy and an on/off switch stored as
 * sip.switch. onCreate creates one editor shared with saveValues. onCreateView wires the OK button
 * to SipConfigClickListener and the switch to SipSwitchCheckListener, then shows the stored
 * values. saveValues stores the three text fields with no validation.
 */
package com.ixdavo.smarthome.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.djh.channelvision.R;

public class SipConfigFragment extends Fragment {    
    private  SharedPreferences  prefs  = null;
    SharedPreferences.Editor    editor = null;
    Context         appContext = null;
    View rootView = null;
    
    /**
     * Every call stores all three fields, shows the success toast and commits; empty text is
     * stored as empty.
     */
    static void saveValues(SipConfigFragment fragment, View view) {
    	fragment.editor.putString("sip.user",
    			((EditText)view.findViewById(R.id.system_config_sip_user)).getText().toString().trim());
    	fragment.editor.putString("sip.password",
    			((EditText)view.findViewById(R.id.system_config_sip_passwd)).getText().toString().trim());
    	// The proxy is trimmed and lowercased in the default locale, so "ABC.Def " is stored as
    	// "abc.def".
    	String proxy = ((EditText)view.findViewById(R.id.system_config_sip_proxy_ip)).getText().toString().trim()
    			.toLowerCase();
    	fragment.editor.putString("sip.proxy.ip", proxy);
    	Toast.makeText(fragment.appContext, fragment.getString(R.string.settingsuccess), Toast.LENGTH_SHORT).show();
    	fragment.editor.commit();
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getActivity().getApplicationContext();
        prefs  = PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = prefs.edit();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.system_config_sip_layout, container, false);
    	// Both listeners are attached before the stored values are shown. Setting the switch from
    	// sip.switch (checked only when its text parses to 1) can therefore call
    	// SipSwitchCheckListener during view creation.
    	rootView.findViewById(R.id.system_config_addressno_setting_okBtn).setOnClickListener(new SipConfigClickListener(this));    	
    	((CheckBox)rootView.findViewById(R.id.sip_switch_cb)).setOnCheckedChangeListener(new SipSwitchCheckListener(this));
    	
    	//显示存储的系统设置配置项
        ((EditText)rootView.findViewById(R.id.system_config_sip_user)).setText(prefs.getString("sip.user", getString(R.string.default_sip_user)));
        ((EditText)rootView.findViewById(R.id.system_config_sip_passwd)).setText(prefs.getString("sip.password", getString(R.string.default_sip_password)));
        ((EditText)rootView.findViewById(R.id.system_config_sip_proxy_ip)).setText(prefs.getString("sip.proxy.ip", getString(R.string.default_sip_proxy)));
        ((CheckBox)rootView.findViewById(R.id.sip_switch_cb)).setChecked(Integer.parseInt(prefs.getString("sip.switch", getString(R.string.default_sip_switch))) == 1);
    	
    	return rootView;
    }

}
