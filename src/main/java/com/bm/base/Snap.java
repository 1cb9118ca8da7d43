/*
 * Pairs a title string with a list of health live items. The constructor stores both references as
 * given, and the getters return them.
 */
package com.bm.base;

import com.bm.entity.FitnessPlanEntity;

import java.util.List;

/**
 * A titled group of health live items.
 */
public class Snap {

	private String mText;

	private List<FitnessPlanEntity.HealthLiveListBean> mApps;

	public Snap(String text, List<FitnessPlanEntity.HealthLiveListBean> apps) {
		mText = text;
		mApps = apps;
	}

	public String getText() {
		return mText;
	}

	public List<FitnessPlanEntity.HealthLiveListBean> getApps() {
		return mApps;
	}
}
