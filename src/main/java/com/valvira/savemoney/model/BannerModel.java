/*
 * Holds two string lists for a banner: images and tips.
 */
package com.valvira.savemoney.model;

import java.util.List;

public class BannerModel {

	public  List<String>imgs;
	public  List<String>tips;

}
