/*
 * Holds a shop's name, id, image and app id as public Strings.
 */
package com.bm.entity;

import java.io.Serializable;

/*二维码*/
public class CodeEntity implements Serializable {
	public String shopName;
	public String shopId;
	public String shopImage;
	public String appId;
}
