package com.fenlevel.lhbz.netentity;

import java.util.List;

/**
 * One page of news and whether the channel had any at that offset.
 */
public class Data {
	private List<General> general;
	private boolean more;

	public List<General> getGeneral() {
		return general;
	}

	public void setGeneral(List<General> general) {
		this.general = general;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}
}
