/*
 * Settings page for the management server address, video bitrate, talk credentials and auto-start.
 * These are read from and written to the default shared preferences. onCreate creates one editor
 * reused for saves. onCreateView fills the fields, gives the OK button an OtherConfigClickListener
 * and the auto-start box an AutoStartCheckListener. saveValues checks the address and bitrate, and
 * commits only when both pass.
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
import com.ixdavo.smarthome.util.AppUtils;

public class OtherConfigFragment extends Fragment {    
    private  SharedPreferences  prefs  = null;
    SharedPreferences.Editor    editor = null;
    Context         appContext = null;
    View rootView = null;
    
    // Validates and stores the server address, bitrate and talk credentials
    static void saveValues(OtherConfigFragment fragment, View view) {
    	String serverIp = ((EditText)view.findViewById(R.id.system_config_other_manage_server_ip)).getText().toString().trim();
    	String bitrate = ((EditText)view.findViewById(R.id.system_config_other_video_bitrate)).getText().toString().trim();
    	// User and password are queued without any check, ahead of validation.
    	fragment.editor.putString("talk.user",
    			((EditText)view.findViewById(R.id.system_config_talk_user)).getText().toString().trim());
    	fragment.editor.putString("talk.password",
    			((EditText)view.findViewById(R.id.system_config_talk_passwd)).getText().toString().trim());
    	// Every check runs even after an earlier failure, so each bad field shows its own toast.
    	// Nothing is committed unless all checks pass.
    	boolean valid = true;
    	// An invalid address leaves the stored manage.server.ip unchanged.
    	if (!AppUtils.isValidIpAddress(serverIp)) {
    		Toast.makeText(fragment.appContext, fragment.getString(R.string.other_manager_server_error), Toast.LENGTH_SHORT).show();
    		valid = false;
    	} else {
    		fragment.editor.putString("manage.server.ip", serverIp);
    	}
    	// The bitrate must be within 128000 to 512000 inclusive. For example, 256000 is stored as
    	// the string "256000" and 100000 is rejected, as is text that is not an int.
    	if (bitrate.length() > 0) {
    		// Text that is not an int leaves value at 0, which fails the range test and shows the
    		// range error. Empty text takes the else branch and shows bitrate_error instead.
    		Integer value = 0;
    		try {
    			value = Integer.parseInt(bitrate);
    		} catch (NumberFormatException e) {
    		}
    		if (value.intValue() >= 128000 && value.intValue() <= 512000) {
    			// Stored from the parsed number, so input "0256000" is saved as "256000".
    			fragment.editor.putString("video_bitrate", "" + value);
    		} else {
    			Toast.makeText(fragment.appContext, fragment.getString(R.string.bitrate_range_error), Toast.LENGTH_SHORT).show();
    			valid = false;
    		}
    	} else {
    		Toast.makeText(fragment.appContext, fragment.getString(R.string.bitrate_error), Toast.LENGTH_SHORT).show();
    		valid = false;
    	}
    	// The success toast is shown just before commit writes all queued values.
    	if (valid) {
    		Toast.makeText(fragment.appContext, fragment.getString(R.string.settingsuccess), Toast.LENGTH_SHORT).show();
    		fragment.editor.commit();
    	}
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getActivity().getApplicationContext();
        prefs  = PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = prefs.edit();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.system_config_other_layout, container, false);
    	// The check listener is attached before setChecked below, so restoring a stored state that
    	// differs from the layout's initial state calls it during view creation. auto_start
    	// defaults to true.
    	rootView.findViewById(R.id.system_config_addressno_setting_okBtn).setOnClickListener(new OtherConfigClickListener(this));    	
    	((CheckBox)rootView.findViewById(R.id.auto_start)).setOnCheckedChangeListener(new AutoStartCheckListener(this));
    	
    	//显示存储的系统设置配置项
        ((EditText)rootView.findViewById(R.id.system_config_other_manage_server_ip)).setText(prefs.getString("manage.server.ip", getString(R.string.default_manage_server_ip)));
        ((EditText)rootView.findViewById(R.id.system_config_other_video_bitrate)).setText(prefs.getString("video_bitrate", getString(R.string.default_video_bitrate)));
        ((EditText)rootView.findViewById(R.id.system_config_talk_user)).setText(prefs.getString("talk.user", getString(R.string.default_talk_user)));
        ((EditText)rootView.findViewById(R.id.system_config_talk_passwd)).setText(prefs.getString("talk.password", getString(R.string.default_talk_password)));
        ((CheckBox)rootView.findViewById(R.id.auto_start)).setChecked(prefs.getBoolean("auto_start", true));
    	
    	return rootView;
    }

}
