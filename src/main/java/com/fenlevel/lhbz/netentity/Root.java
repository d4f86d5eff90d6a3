package com.fenlevel.lhbz.netentity;

/**
 * The news reply, read with fastjson: {"data":{...}}.
 */
public class Root {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
}
