/*
 * Lets the user edit a receiver's name, phone, postcode, street and region. Fields are prefilled
 * from intent extras, falling back to the stored UserInfo. The region comes from three linked
 * wheels (province, city, district) filled from an XML asset that loadProvinceData parses into two
 * name maps. updateCities refills the city wheel for a province and then calls updateDistricts to
 * refill the district wheel; a shadow overlay and barAnimation show and hide the picker. The
 * confirm, cancel, shadow, city and back views each get their own listener holding this activity.
 */
package com.velbevik.show.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.XmlParserHandler;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.wheel.ArrayWheelAdapter;
import com.velbevik.show.view.wheel.WheelView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ReceiverEditActivity extends BaseActivity {
	
	EditText receiverNameEdit;
	EditText phoneEdit;
	EditText postcodeEdit;
	EditText streetEdit;
	TextView cityView;
	View shadowView;
	View wheelLocation;
	/**
	 * While this is null, showLocationPicker and hideLocationPicker do nothing.
	 */
	BarAnimation barAnimation = null;
	/**
	 * Maps a province name to its city names; filled by loadProvinceData.
	 */
	Map<String, String[]> cityMap;
    /**
     * Maps a city name to its district names. It is keyed by city name alone, so two cities with
     * the same name share one entry, and the later province in the file overwrites the earlier
     * one.
     */
    Map<String, String[]> districtMap;
    /**
     * Province names in file order; a province wheel index is an index into this array, and the
     * name at that index is the key into cityMap.
     */
    String[] provinceNames;
    boolean locationShown = false;
    
    UserInfo userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiver_edit);
		// Read before initViews, which uses it to prefill the fields and the region text.
		userInfo = UserConfig.getInstance().getUserInfo();
		initViews();
		
	}

	private void initViews() {
		
		TextView tvTitle = (TextView) findViewById(R.id.title);
		Intent intent = getIntent();
		String titleName = intent.getStringExtra("extra_edit_title_name");
		if(titleName != null){
			tvTitle.setText(titleName);
		}
		else{
			tvTitle.setText(getString(R.string.personal_improve));
		}
		//find the id and show the current receiver of shopping
		receiverNameEdit = (EditText) findViewById(R.id.ed_receiver_name);
		phoneEdit = (EditText) findViewById(R.id.ed_phone_num);
		postcodeEdit = (EditText) findViewById(R.id.ed_postalcode);
		streetEdit = (EditText) findViewById(R.id.ed_receiver_address);
		
		// Prefill happens only when userInfo is not null. For each field a non-null extra wins
		// over the stored value; with neither, the field keeps its layout text.
		if(userInfo != null){
			if(intent.getStringExtra("extra_receiver_name") != null)
			{
				receiverNameEdit.setText(intent.getStringExtra("extra_receiver_name"));
			}
			else if(userInfo.getName() != null){
				receiverNameEdit.setText(userInfo.getName());
			}
			
			if(intent.getStringExtra("extra_receiver_phone") != null)
			{
				phoneEdit.setText(intent.getStringExtra("extra_receiver_phone"));
			}
			else if(userInfo.getPhoneNum() != null){
				phoneEdit.setText(userInfo.getPhoneNum());
			}
			
			if(intent.getStringExtra("extra_receiver_postcode") != null)
			{
				postcodeEdit.setText(intent.getStringExtra("extra_receiver_postcode"));
			}
			else if(userInfo.getAddressPostcode() != null){
				postcodeEdit.setText(userInfo.getAddressPostcode());
			}
			
			if(intent.getStringExtra("extra_receiver_street") != null)
			{
				streetEdit.setText(intent.getStringExtra("extra_receiver_street"));
			}
			else if(userInfo.getAddressStreet() != null){
				streetEdit.setText(userInfo.getAddressStreet());
			}
		}
		
		wheelLocation = findViewById(R.id.wheel_location);
		cityView = (TextView) findViewById(R.id.tv_receiver_city);
		shadowView = findViewById(R.id.shadow);
		shadowView.setOnClickListener(new ReceiverPickerToggleListener(this));
		cityView.setOnClickListener(new ReceiverPickerOpenListener(this));
		
		findViewById(R.id.btn_back).setOnClickListener(new ReceiverSaveClickListener(this));
		
		// The region text joins province, city and region with no separator. The city is skipped
		// when it equals the province, so province "X", city "X", region "Y" yields "XY". An
		// extra_receiver_city value replaces the whole joined text.
		String cityPath = new String();
		if(userInfo != null){
			if(intent.getStringExtra("extra_receiver_city") != null)
			{
				cityView.setText(intent.getStringExtra("extra_receiver_city"));
			}
			else{
				if(userInfo.getAddressProvince() != null){
					cityPath += userInfo.getAddressProvince();
				}
				if(userInfo.getAddressCity() != null){
					//if city name is just the same as province we filter it out
					if(!userInfo.getAddressCity().equals(userInfo.getAddressProvince()))
						cityPath += userInfo.getAddressCity();
				}
				if(userInfo.getAddressRegion() != null){
					cityPath += userInfo.getAddressRegion();
				}
				// With every part null the path stays empty and the view keeps its layout text.
				if(!cityPath.isEmpty()){
					cityView.setText(cityPath);
				}
			}
		}
		
		//here we init the wheels of locations
		initWheels();
	}
	
	/**
	 * Shows the shadow overlay and animates the picker in; does nothing until both shadowView and
	 * barAnimation are set.
	 */
	final void showLocationPicker() {
        if (shadowView != null && barAnimation != null) {
            shadowView.setVisibility(View.VISIBLE);
            barAnimation.show(true);
        }
    }
	
	final void hideLocationPicker() {
        if (shadowView != null && barAnimation != null) {
            shadowView.setVisibility(View.GONE);
            barAnimation.hide(true);
        }
    }
	
	/**
	 * Hides the soft keyboard tied to editView's window when the input method is active, then asks
	 * for focus on editView.
	 */
	void hideKeyboard(View editView) {
		InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(manager != null) {
			if(manager.isActive()) {
				manager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
			}	
		}
		editView.requestFocus();
		editView.setFocusable(true);
    }
	
	private void initWheels() {
        WheelView provinceWheel = (WheelView) findViewById(R.id.wheel_province);
        WheelView cityWheel = (WheelView) findViewById(R.id.wheel_city);
        WheelView districtWheel = (WheelView) findViewById(R.id.wheel_district);
        TextView cancelBtn = (TextView) findViewById(R.id.location_cancel);
        TextView okBtn = (TextView) findViewById(R.id.location_confirm);
        
        // Must run before the adapter below is built, since it fills provinceNames, cityMap and
        // districtMap.
        loadProvinceData();

        cancelBtn.setOnClickListener(new ReceiverCloseClickListener(this));
        okBtn.setOnClickListener(new RegionConfirmClickListener(this, 
        		provinceWheel, cityWheel, districtWheel));

        ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(this, provinceNames);
        provinceAdapter.setTextSize(18);
        provinceWheel.setAdapter(provinceAdapter);
        provinceWheel.addChangingListener(new RegionWheelChangedListener(this, provinceWheel, 
        		cityWheel, districtWheel));
        provinceWheel.addScrollingListener(new RegionWheelScrollListener(this, provinceWheel, 
        		cityWheel, districtWheel));
        
        // Fills the city and district wheels for whichever province the wheel reports as current,
        // so all three match from the start.
        updateCities(provinceWheel, cityWheel, districtWheel, provinceWheel.getCurrentItem());
    }
	
	final void updateCities(WheelView provinceWheel, WheelView cityWheel, WheelView districtWheel, int newProvinceIndex) {
        // An index past the end of provinceNames leaves every wheel untouched.
        if (newProvinceIndex < provinceNames.length) {
            String provinceName = provinceNames[newProvinceIndex];
            String[] cityNames = cityMap.get(provinceName);
            // A province with no cities gets an empty city wheel, and the method returns before
            // the district wheel is refilled or any city listener is added.
            if (cityNames == null || cityNames.length == 0) {
            	cityWheel.setAdapter(new ArrayWheelAdapter<String>(this, new String[0]));
            	return;
            }
            
            ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(this, cityNames);
            cityAdapter.setTextSize(18);
            cityWheel.setAdapter(cityAdapter);
            // The city wheel is reset to its first item, and the districts are filled for that
            // city.
            cityWheel.setCurrentItem(0);
            updateDistricts(districtWheel, provinceWheel.getCurrentItem(), cityWheel.getCurrentItem());
            cityWheel.addChangingListener(new CityWheelChangedListener(this, districtWheel, 
            		provinceWheel));
            cityWheel.addScrollingListener(new CityWheelScrollListener(this, districtWheel, 
            		provinceWheel, cityWheel));
        }
    }
	
	void updateDistricts(WheelView districtWheel, int newProvinceIndex, int newCityIndex) {
		if (newProvinceIndex < provinceNames.length) {
			String provinceName = provinceNames[newProvinceIndex];
			String[] cityNames = cityMap.get(provinceName);
			// the city index may be out of range for the selected province
			if (cityNames == null || cityNames.length <= newCityIndex)
			{
				districtWheel.setAdapter(new ArrayWheelAdapter<String>(this, new String[0]));
				return;
			}

			// Reached only when newCityIndex < cityNames.length; e.g. with two cities, index 1
			// picks the second, while index 2 would have returned above.
			String cityName = cityNames[newCityIndex];
			// The lookup uses the city name only; see districtMap.
			String[] districtNames = districtMap.get(cityName);
			// A city with no districts gets an empty district wheel; otherwise the wheel starts at
			// its first district.
			if (districtNames == null || districtNames.length == 0) {
				districtWheel.setAdapter(new ArrayWheelAdapter<String>(this, new String[0]));
				return;
			}

			ArrayWheelAdapter<String> districtAdapter = new ArrayWheelAdapter<String>(this, districtNames);
			districtAdapter.setTextSize(18);
			districtWheel.setAdapter(districtAdapter);
			districtWheel.setCurrentItem(0);
		}
	}
	
	private void loadProvinceData() {

        // 省 -> 市、市 -> 区 的对应表
        cityMap = new HashMap<String, String[]>();
        districtMap = new HashMap<String, String[]>();

        try {
            // Parses the asset with SAX through XmlParserHandler, then copies its province, city
            // and district names into provinceNames and the two maps.
            InputStream input = getAssets().open("province/province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            
            List<XmlParserHandler.Province> provinces = handler.getProvinces();
            // Sized to the parsed province count, so provinceNames[i] lines up with
            // provinces.get(i).
            provinceNames = new String[provinces.size()];

            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).getName();
                List<XmlParserHandler.City> cities = provinces.get(i).getCities();
                String[] cityNames = new String[cities.size()];
                for (int j = 0; j < cities.size(); j++) {
                    cityNames[j] = cities.get(j).getName();
                    List<XmlParserHandler.District> districts = cities.get(j).getDistricts();
                    String[] districtNames = new String[districts.size()];
                    XmlParserHandler.District[] districtArrays = new XmlParserHandler.District[districts.size()];
                    for (int k = 0; k < districts.size(); k++) {
                        // District is an inner class of XmlParserHandler, so creating a new one
                        // needs the handler instance; only the new object's name is kept, in
                        // districtNames.
                        XmlParserHandler.District district = handler.new District(districts.get(k).getName());
                        districtArrays[k] = district;
                        districtNames[k] = districtArrays[k].getName();
                    }
                    districtMap.put(cityNames[j], districtNames);
                }
                cityMap.put(provinces.get(i).getName(), cityNames);
            }
        }
        catch (Throwable e) {
            // Any Throwable is caught and printed. The maps keep whatever was added before the
            // failure, and provinceNames stays null if the failure came before it was created.
            e.printStackTrace();
        }

    }
}
