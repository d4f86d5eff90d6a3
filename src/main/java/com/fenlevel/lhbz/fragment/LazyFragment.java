package com.fenlevel.lhbz.fragment;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its content only once it is shown to the user.
 */
public abstract class LazyFragment extends Fragment {
	/** 是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/** 可见时加载数据 */
	protected abstract void lazyLoad();
}
