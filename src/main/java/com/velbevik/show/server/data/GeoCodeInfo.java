/*
 * Holds one geocoding result: its address components and type strings. URLDecode decodes each
 * component and leaves the types list untouched.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GeoCodeInfo {
	private List<AddressInfo> address_components;
	private List<String> types;

	public List<AddressInfo> getAddress_components() {
		return address_components;
	}

	public void setAddress_components(List<AddressInfo> address_components) {
		this.address_components = address_components;
	}

	public List<String> getTypes() {
		return types;
	}

	public void setTypes(List<String> types) {
		this.types = types;
	}

	public void URLDecode() {
		// A null list is skipped entirely. Otherwise each non-null component is decoded by index,
		// so [x, null] decodes only x.
		if (address_components != null)
			for (int i = 0; i < address_components.size(); i++) {
				AddressInfo info = address_components.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}
}
