/*
 * Settings page for this home's intercom address: building, unit, floor, family, device code and
 * sync value. These are kept in the default shared preferences under talk.* keys. onCreate obtains
 * the preferences and one editor reused by every save. onCreateView binds the fields, gives the OK
 * button a FamilyConfigClickListener and fills the fields. onResume refills them from storage.
 * saveValues validates the device code before committing.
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
import android.widget.EditText;
import android.widget.Toast;

import com.djh.channelvision.R;

public class FamilyConfigFragment extends Fragment {    
	EditText buildingEdit;
	EditText unitEdit;
	EditText floorEdit;
	EditText familyEdit;
	EditText dcodeEdit;
	EditText syncEdit;
	
    private  SharedPreferences  prefs  = null;
    /**
     * Created once in onCreate; saveValues writes through it, so onCreate must have run first.
     */
    SharedPreferences.Editor    editor = null;
    View			rootView = null;
    Context         appContext = null;
    
    /**
     * Each field shows its stored value, or its string-resource default when the key is absent.
     */
    private void loadValues() {
    	buildingEdit.setText(prefs.getString("talk.building", getString(R.string.default_loudonghao)));
    	unitEdit.setText(prefs.getString("talk.unit", getString(R.string.default_danyuanhao)));
    	floorEdit.setText(prefs.getString("talk.floor", getString(R.string.default_louchenghao)));
    	familyEdit.setText(prefs.getString("talk.family", getString(R.string.default_fangjianhao)));
    	dcodeEdit.setText(prefs.getString("talk.dcode", getString(R.string.default_deviceno)));
    	syncEdit.setText(prefs.getString("talk.sync", getString(R.string.default_synchronizeno)));
    }
    
    // Saves the address fields; the device code must be a positive number
    static void saveValues(FamilyConfigFragment fragment) {
    	// The four address fields are queued before validation. If the code is rejected they stay
    	// pending in the shared editor and are written by the next accepted save.
    	fragment.editor.putString("talk.building", fragment.buildingEdit.getText().toString().trim());
    	fragment.editor.putString("talk.unit", fragment.unitEdit.getText().toString().trim());
    	fragment.editor.putString("talk.floor", fragment.floorEdit.getText().toString().trim());
    	fragment.editor.putString("talk.family", fragment.familyEdit.getText().toString().trim());
    	String dcode = fragment.dcodeEdit.getText().toString().trim();
    	// The code is stored as typed, not as parsed: "007" parses to 7, is accepted, and "007" is
    	// saved.
    	int code = 0;
    	try {
    		code = Integer.parseInt(dcode);
    	} catch (NumberFormatException e) {
    	}
    	// Empty text, text that is not an int, and zero or negative codes are rejected. The sync
    	// value is saved only together with an accepted code.
    	if (code > 0) {
    		fragment.editor.putString("talk.dcode", dcode);
    		fragment.editor.putString("talk.sync", fragment.syncEdit.getText().toString().trim());
    		// commit writes synchronously, so the values are stored before the toast appears.
    		fragment.editor.commit();
    		Toast.makeText(fragment.appContext, fragment.getString(R.string.settingsuccess), Toast.LENGTH_SHORT).show();
    	} else {
    		Toast.makeText(fragment.appContext, fragment.getString(R.string.talk_config_dcode_error), Toast.LENGTH_SHORT).show();
    	}
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getActivity().getApplicationContext();
        prefs  = PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = prefs.edit();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// All fields must be bound before loadValues runs below.
    	rootView = inflater.inflate(R.layout.system_config_family_layout, container, false);
    	buildingEdit = rootView.findViewById(R.id.system_config_talk_loudonghao);
    	unitEdit = rootView.findViewById(R.id.system_config_talk_danyuanhao);
    	floorEdit = rootView.findViewById(R.id.system_config_talk_louchenghao);
    	familyEdit = rootView.findViewById(R.id.system_config_talk_fangjianhao);
    	dcodeEdit = rootView.findViewById(R.id.system_config_talk_deviceno);
    	syncEdit = rootView.findViewById(R.id.system_config_talk_synchronizeno);
    	
    	rootView.findViewById(R.id.system_config_addressno_setting_okBtn).setOnClickListener(new FamilyConfigClickListener(this));
    	
    	loadValues();
    	
    	return rootView;
    }

    /**
     * Reloading on each resume replaces any unsaved edits with the stored values.
     */
    public void onResume() {
    	loadValues();
    	super.onResume();
    }
}
