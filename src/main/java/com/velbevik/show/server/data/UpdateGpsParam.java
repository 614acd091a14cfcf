/*
 * Request carrying a location entirely as strings: longitude and latitude plus country, province,
 * city, district, route and street number. Because the coordinates are strings, they go through
 * URLEncode like the place names.
 */
package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

public class UpdateGpsParam extends CommonParam {

	private String longitude;
	private String latitude;
	private String country;
	private String province;
	private String city;
	private String district;
	private String route;
	private String streetnumber;

	public UpdateGpsParam(Context context) {
		super(context);
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setStreetnumber(String streetnumber) {
		this.streetnumber = streetnumber;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		longitude = RPCClient.urlEncode(longitude);
		latitude = RPCClient.urlEncode(latitude);
		country = RPCClient.urlEncode(country);
		province = RPCClient.urlEncode(province);
		city = RPCClient.urlEncode(city);
		district = RPCClient.urlEncode(district);
		route = RPCClient.urlEncode(route);
		streetnumber = RPCClient.urlEncode(streetnumber);
	}
}
