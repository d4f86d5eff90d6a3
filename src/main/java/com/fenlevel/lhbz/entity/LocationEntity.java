/*
 * Serializable bean of five place names, so it can travel in an Intent or a Bundle. City, district
 * and sheng have getters, while country and province can only be set.
 */
package com.fenlevel.lhbz.entity;

import java.io.Serializable;

/**
 * One reverse-geocoded place, sent from MyService to MainActivity.
 */
public class LocationEntity implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	private String city;
	private String district;
	private String country;
	private String province;
	private String sheng;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}
}
